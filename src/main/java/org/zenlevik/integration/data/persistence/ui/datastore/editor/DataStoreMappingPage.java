/*
 * A form page that shows a DataStore's database binding in two side-by-side sections, one hosting
 * DataStoreBindingComposite and one hosting XADataSourceComposite. createFormContent builds the
 * widgets. initDataBindings then hands both composites the editing domain and the DataStoreBinding
 * model, and keeps the domain for later commands. importTypes and refreshTypes fetch DataTypes
 * from a lazily loaded importer extension and add those whose reference isn't already on the
 * DataStore, inside one undoable command. Importing a new type also turns off table modifications, and
 * containsType supplies the reference-based duplicate check that both use.
 */
package org.zenlevik.integration.data.persistence.ui.datastore.editor;

import java.util.List;
import java.util.Set;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.importer.datatype.DataTypeImportException;
import org.zenlevik.core.model.importer.datatype.IDataTypeImporter;
import org.zenlevik.core.ui.forms.ModelExtensionFormPage;
import org.zenlevik.eclipse.util.ModelExtensionManager;
import org.zenlevik.extension.data.persistence.DataStoreBinding;
import org.zenlevik.integration.data.persistence.PersistenceIntegrationPlugin;
import org.zenlevik.integration.data.persistence.ui.Messages;
import org.zenlevik.ui.emf.EnhancedChangeCommand;

/**
 * Form page for editing the database binding of a DataStore
 */
public class DataStoreMappingPage extends ModelExtensionFormPage {

	/**
	 * Assigned to the database composite in setWidgetIDs.
	 */
	public static final String DBCOMPOSITE_WIDGET_ID = 
		"DataStoreBindingEditor.DatabaseComposite";
	
	/**
	 * Assigned to the XA composite in setWidgetIDs.
	 */
	public static final String XACOMPOSITE_WIDGET_ID = 
		"DataStoreBindingEditor.XAComposite";
	
	// Elements
	private DataStoreBindingComposite dsBindingComposite = null;
	/**
	 * Both composites stay null until createFormContent runs. setWidgetIDs and initDataBindings
	 * dereference them, so those must run after it.
	 */
	private XADataSourceComposite xaDataSourceComposite = null;
	
	// Keep reference to editing domain for command execution
	private EditingDomain editingDomain;
	
	// secondary extension for importing domain objects on a DataStore object 
	private IDataTypeImporter importer = null;
	
	
	/**
	 * Constructor
	 * @param editor
	 * @param id
	 * @param title
	 */
	public DataStoreMappingPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
		setHelpContextID("org.zenlevik.core.doc.H183");
	}
	
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		// Calls super first so the managed form is set up before its body is filled.
		super.createFormContent(managedForm);
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm sForm = managedForm.getForm();			
		sForm.setText(Messages.DataStoreMappingPage_title);		
		final Composite formBody = sForm.getBody();
		// Passing true makes both columns equal width, so the two sections split the page evenly.
		// verticalSpacing puts 20 pixels between rows.
		GridLayout  mainLayout  = new GridLayout(2, true);
		mainLayout.verticalSpacing = 20;
		formBody.setLayout(mainLayout);	
		toolkit.paintBordersFor(formBody);
		
		Section dataStoreBindingSection =  toolkit.createSection(formBody, Section.DESCRIPTION | Section.TITLE_BAR);
		dataStoreBindingSection.setText(Messages.DataStoreMappingPage_DatabaseSection_title);
		dataStoreBindingSection.setDescription(Messages.DataStoreMappingPage_DatabaseSection_description);
		dataStoreBindingSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// The composite is created as a child of the section and then set as its client, so the
		// section lays it out below its title and description.
		dsBindingComposite = new DataStoreBindingComposite(dataStoreBindingSection, toolkit, SWT.NONE);
		dsBindingComposite.adaptWith(toolkit);
		dataStoreBindingSection.setClient(dsBindingComposite);
		
		Section xaDataSourceSection =  toolkit.createSection(formBody, Section.DESCRIPTION | Section.TITLE_BAR);
		xaDataSourceSection.setText(Messages.DataStoreMappingPage_XASection_title);
		xaDataSourceSection.setDescription(Messages.DataStoreMappingPage_XASection_description);
		xaDataSourceSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		xaDataSourceComposite = new XADataSourceComposite(xaDataSourceSection, toolkit, SWT.NONE);
		xaDataSourceComposite.adaptWith(toolkit);
		xaDataSourceSection.setClient(xaDataSourceComposite);
	}
	
	protected void setWidgetIDs() {
		dsBindingComposite.setID(DBCOMPOSITE_WIDGET_ID);
		xaDataSourceComposite.setID(XACOMPOSITE_WIDGET_ID);
	}
	
	/**
	 * Each composite gets init before setModel, because setModel rebinds its widgets at once.
	 */
	protected DataBindingContext initDataBindings(EditingDomain editDomain) {
		editingDomain = editDomain;
		dsBindingComposite.init(editingDomain);
		dsBindingComposite.setModel(getModel());
		xaDataSourceComposite.init(editingDomain);
		xaDataSourceComposite.setModel(getModel());
		// Returns no page-level binding context, since each composite keeps its own bindings.
		return null;
	}
	
	/**
	 * Tells the base page which model extension it edits. importTypes later casts getModel() to
	 * this type.
	 */
	protected Class<DataStoreBinding> getModelExtensionClass() {
		return DataStoreBinding.class;
	}
	
	/**
	 * Retrieves the model for this page, which is a DataStore.
	 * @return DataStore
	 */
	public DataStore getDataStore() {
		// The cast assumes the core object behind this page is a DataStore.
		return (DataStore)getExtendedCore();
	}
	
	/**
	 * Compare type with types by type reference to check for
	 * binary type matches.
	 * <p> Names are ignored when checking DataTypes, in case types have
	 * different names but the same reference.
	 * @param types The types to compare against
	 * @param type The DataType to compare to the list
	 * @return True if the reference of type matches the reference of one of
	 * the DataTypes in types.
	 */
	protected final boolean containsType(List<DataType> types, DataType type) {
		// Only references are compared, so a type named Order and one named OrderType with equal
		// references count as a match. An empty list gives false.
		ICoreReference ref = type.getReference();
		for (DataType current : types) {
			ICoreReference testRef = current.getReference();
			if (testRef.equals(ref))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Importing domain objects creates an editor dependency on specific
	 * technology extensions, so the importing is broken out into its own method
	 * so that editor can work readily without this extension being installed.
	 */
	protected void importTypes() {
		final DataStore dataStore;
		final Set<DataType> importedTypes;
		// The locals are final so the anonymous command below can read them.
		try {
			dataStore = getDataStore();
			if (getDefaultImporterExtension() == null) {
				return; // the failure to load the importer is already logged
			}
			importedTypes = getDefaultImporterExtension().importDataTypes(getDataStore());		
			// The DataStore is changed inside doExecute so the command stack can undo the
			// additions as one step.
			EnhancedChangeCommand syncCommand = new EnhancedChangeCommand(getDataStore()){							
				protected void doExecute() {
					// keep track of whether we've imported anything
					boolean disallowTableModification = false;					
					
					// Example: the importer returns A and B, and the store already holds a type
					// with A's reference. Only B is added, and that sets the flag; had both been
					// there already, table modifications would stay as they are.
					for (DataType dataType : importedTypes) {						
						// add the types if they don't already exist
						if (!containsType(dataStore.getDataTypes(), dataType)) {						
							dataStore.getDataTypes().add(dataType);
							// indicate that we've added data type
							disallowTableModification |= (dataType != null);
						}
					}
					
					// if we've added any data types, disallow table modification
					if (disallowTableModification) {
						((DataStoreBinding) DataStoreMappingPage.this.getModel()).setAllowTableModifications(false);	
					}
				}
			};
			
			syncCommand.setLabel(Messages.DataStoreMappingPage_ImportDataTypesCommand_label);			
			editingDomain.getCommandStack().execute(syncCommand);
			// A command whose doExecute changed nothing is still pushed on the stack, so it is
			// undone right away to remove that empty entry.
			if (!syncCommand.hasChanges()) {
				// Make sure dirty state is correctly known
				editingDomain.getCommandStack().undo();
			}
		} catch (DataTypeImportException ex) {
			// Import failures are logged, not rethrown, so the caller gets no signal.
			PersistenceIntegrationPlugin.getDefault().logError("Error importing domain objects", ex);
		}
	}
	
	/**
	 * Refreshes the DataTypes of the DataStore through the importer extension
	 * and adds the types that don't exist yet.
	 */
	protected void refreshTypes() {
		final DataStore dataStore;
		final Set<DataType> importedTypes;
		try {
			dataStore = getDataStore();
			if (getDefaultImporterExtension() == null) {
				return; // the failure to load the importer is already logged
			}
			// Follows the same flow as importTypes, but asks the importer to refresh and never
			// touches allowTableModifications.
			importedTypes = getDefaultImporterExtension().refreshTypes(getDataStore());		
			EnhancedChangeCommand syncCommand = new EnhancedChangeCommand(getDataStore()){							
				protected void doExecute() {
					for (DataType dataType : importedTypes) {						
						// add the types if they don't already exist
						if (!containsType(dataStore.getDataTypes(), dataType)) {						
							dataStore.getDataTypes().add(dataType);
						}						
					}
				}
			};
			
			syncCommand.setLabel(Messages.DataStoreMappingPage_REFRESH_COMMAND_NAME);			
			editingDomain.getCommandStack().execute(syncCommand);
			// As in importTypes, an entry that changed nothing is undone at once.
			if (!syncCommand.hasChanges()) {
				// Make sure dirty state is correctly known
				editingDomain.getCommandStack().undo();
			}
		} catch (DataTypeImportException ex) {
			PersistenceIntegrationPlugin.getDefault().logError("Error importing domain objects", ex);
		}
	}
	
	/**
	 * Cache the extension used for importing DataTypes.
	 * @return the extension for the importing DataObjects.
	 */
	protected IDataTypeImporter getDefaultImporterExtension() {
	
		try {
			if (importer == null) {
				// Only the first extension registered under this id is used.
				IExtension[] extensions = ModelExtensionManager.getExtensionDefinitions("org.zenlevik.ui.IDataTypeImporter");
				importer = (IDataTypeImporter)ModelExtensionManager.getExecutableExtension(extensions[0]);  	
			}      		 
		} catch (CoreException ex) {
			// The field stays null here, so null is returned (importTypes and refreshTypes then
			// stop) and the next call tries the lookup again.
			PersistenceIntegrationPlugin.getDefault().logError("Error loading Domain Object import extension", ex);
		}
		return importer;
	}

	
}
