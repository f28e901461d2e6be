/*
 * Lets the user pick database tables in a wizard and turns the result into data types for a given
 * data store. Both entry points store the data store and then run the same modal wizard, whose
 * result replaces the held set. getImportedDataTypes returns whatever the last run produced. The
 * wizard's provider is seeded with the data store and a default target container. Everything must
 * run on the UI thread, because the dialog's parent shell comes from the current display.
 */
package org.zenlevik.integration.data.persistence.importer;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.extension.ModelExtensionFactory;
import org.zenlevik.core.model.importer.datatype.IDataTypeImporter;
import org.zenlevik.extension.data.persistence.DataStoreBinding;
import org.zenlevik.extension.data.persistence.impl.DataStoreBindingImpl;
import org.zenlevik.integration.data.persistence.provider.datatype.ITableDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.provider.datatype.TableDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.ui.datatype.wizards.ImportDataTypesWizard;

public class RDBMSDataTypeImporter implements IDataTypeImporter {
	/**
	 * Starts empty so getImportedDataTypes has a set before any import; each wizard run replaces
	 * this reference rather than adding to it.
	 */
	private Set<DataType> importedTypes = new HashSet<DataType>();
	private DataStore dataStore;
	
	public Set<DataType> importDataTypes(DataStore dataStore) {
		this.dataStore = dataStore;
		generateDataTypes();
		return importedTypes;
	}
	
	public Set<DataType> refreshTypes(DataStore dataStore) {
		this.dataStore = dataStore;
		generateDataTypes();
		return importedTypes;
	}
	
	public Set<DataType> getImportedDataTypes() {
		return importedTypes;
	}
	
	protected void generateDataTypes() {
		ITableDataTypeInputProvider provider = new TableDataTypeInputProvider(dataStore);
		provider.setDataTypeContainer(getDefaultImportLocation());
		ImportDataTypesWizard wizard = new ImportDataTypesWizard(provider);
		WizardDialog dialog = new WizardDialog(getCurrentShell(), wizard);
		dialog.setMinimumPageSize(600, 400);
		// WizardDialog blocks here until the user closes it, so the set read below is what the
		// wizard ended with.
		dialog.open();
		importedTypes = wizard.getImportedDataTypes();
	}
	
	protected DataStoreBinding getDataStoreBinding() {
		return (DataStoreBinding) ModelExtensionFactory.getModelExtensionManager().getCoreExtensionByType(dataStore, DataStoreBindingImpl.class);
	}
	
	protected IContainer getDefaultImportLocation() {
		IFile dsFile = (IFile)dataStore.getReference().getAdapter(IFile.class);
		// Goes two levels up from the data store's file: for a file at p/a/b/ds the container is
		// p/a.
		return dsFile.getParent().getParent();
	}
	
	private Shell getCurrentShell() {
		// Display.getCurrent() is null off the UI thread, so callers must already be on it.
		return Display.getCurrent().getActiveShell();
	}
}
