/*
 * Shows the XA data source settings of a DataStoreBinding: a checkbox bound to one feature id and
 * a class-name field bound to another. The field is enabled only while the box is checked.
 * Toggling the box, or a SET of the binding's connection name, recomputes the class name. When XA
 * is on, the configuration provider for the connection's profile and project supplies the name;
 * otherwise it becomes empty. The result is written through a SetCommand on the editing domain,
 * and the model listener is added on setModel and removed on dispose.
 */
package org.zenlevik.integration.data.persistence.ui.datastore.editor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.persistence.tools.ConnectionProfileFactoryRegistry;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.extension.data.persistence.DataStoreBinding;
import org.zenlevik.extension.data.persistence.PersistencePackage;
import org.zenlevik.integration.data.persistence.config.DatabaseConfigurationRegistry;
import org.zenlevik.integration.data.persistence.config.IDatabaseConfigurationProvider;
import org.zenlevik.integration.data.persistence.ui.Messages;
import org.zenlevik.ui.controls.EMFDataBindingComposite;

public class XADataSourceComposite extends EMFDataBindingComposite {
	
	/** Toolkit used to paint the widgets */
	private FormToolkit toolkit;
	
	// change listeners
	private AdapterImpl dataStoreBindingChangeListener;

	// widgets
	private Button xaDataSourceEnabled;
	private Text xaDataSourceClassName;
	
	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param toolkit
	 * @param style
	 */
	public XADataSourceComposite(Composite parent, FormToolkit toolkit, int style) {
		super(parent, style, false);
		this.toolkit = toolkit;
		// The toolkit is stored first because initContents creates every widget through it.
		initContents();
	}
	
	/**
	 * Initialize the contents of the composite.
	 */
	protected void initContents() {
		this.setLayout(new GridLayout(2, false));
		
		xaDataSourceEnabled = toolkit.createButton(this, Messages.XADataSourceComposite_EnableXAButton_label, SWT.CHECK);
		xaDataSourceEnabled.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 2, 1));
		xaDataSourceEnabled.addSelectionListener(new XADataSourceEnabledSelectionListener());
		
		toolkit.createLabel(this, Messages.XADataSourceComposite_ClassNameLabel);
		xaDataSourceClassName = toolkit.createText(this, "");
		// Fills the column beside its label and grows horizontally.
		xaDataSourceClassName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
	}
	
	private class XADataSourceEnabledSelectionListener implements SelectionListener {

		public void widgetSelected(SelectionEvent event) {	
			// Enablement is updated before the name is recomputed, and both read the checkbox's
			// new state.
			setXADataSourceClassNameEnabled();
			setXADataSourceClassName();
		}

		public void widgetDefaultSelected(SelectionEvent event) {
			// Default selection is handled the same way as a normal selection.
			widgetSelected(event);
		}
		
	}
	
	@Override
	public void setModel(EObject model) {
		super.setModel(model);
		initDataBindings();
	}
	
	protected void initDataBindings() {
		disposeBindings();
		
		// bind widgets to the DataStoreBinding feature ids
		bindSelectControlToModel(xaDataSourceEnabled, 10);
		bindTextControlToModel(xaDataSourceClassName, 11);
		// Runs after the bindings are set up, so the text's enabled state matches the checkbox
		// once it is bound.
		setXADataSourceClassNameEnabled();
		createDataStoreBindingListener();
	}	
	
	/**
	 * Enable or disable XA Datasource class name text field
	 * based on whether XA is enabled.
	 */
	private void setXADataSourceClassNameEnabled() {
		xaDataSourceClassName.setEnabled(xaDataSourceEnabled.getSelection());
	}
	
	/**
	 * Set XA Datasource class name based on name of selected database connection.
	 */
	protected void setXADataSourceClassName() {
		// The name stays empty when XA is off, when no profile is built for the connection name,
		// or when no provider is found. So unchecking the box clears the stored class name.
		String xaDataSourceClassName = "";
		if (xaDataSourceEnabled.getSelection()) {
			IConnectionProfileAdapter profile = ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory().buildConnectionProfile(((DataStoreBinding) getModel()).getConnectionName());
			if (profile != null) {
				IDatabaseConfigurationProvider provider = DatabaseConfigurationRegistry.getInstance().getConfigurationProvider(ModelUtils.getIProject((DataStoreBinding) getModel()), profile);
				if (provider != null) {
					xaDataSourceClassName = provider.getDataSourceClassName();
				}
			}
		}
		// Going through a SetCommand records the change on the domain's command stack, so it can
		// be undone.
		SetCommand setCommand = new SetCommand(getEditingDomain(), getModel(), PersistencePackage.eINSTANCE.getDataStoreBinding_XaDataSourceClassName(), xaDataSourceClassName);
		getEditingDomain().getCommandStack().execute(setCommand);
	}
	
	/**
	 * Create and register change listener for data store binding model.
	 * Resets the XA datasource class name when the connection name is set.
	 */
	public void createDataStoreBindingListener() {
		dataStoreBindingChangeListener = new AdapterImpl() {
			public void notifyChanged(Notification msg) {
				// Only a SET of the connection name triggers recomputation. Other features and
				// other event types, such as UNSET, are ignored.
				if (PersistencePackage.eINSTANCE.getDataStoreBinding_ConnectionName().equals(msg.getFeature()) 
						&& msg.getEventType() == Notification.SET) {
					setXADataSourceClassName();
				}
			}
		};
		getModel().eAdapters().add(dataStoreBindingChangeListener);
	}
	
	@Override
	public void dispose() {
		// Removes the adapter before disposal, so model changes stop reaching widgets that are
		// being disposed. This is skipped when no model was ever set.
		if (getModel() != null) {
			getModel().eAdapters().remove(dataStoreBindingChangeListener);
		}
		super.dispose();
		// Cleared after super.dispose, so the composite keeps no reference to the adapter.
		dataStoreBindingChangeListener = null;
	}
}
