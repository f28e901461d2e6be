/*
 * Single-page wizard that lets the user pick tables and, on finish, runs a Hibernate-based
 * generator that turns them into data types. performFinish calls generateModels, which runs a
 * workspace-modifying operation in the wizard container with progress and cancel enabled. After
 * each successful run the generator's data types replace the importedTypes set, which callers read
 * through getImportedDataTypes. A cancel keeps the wizard open, while any other failure is logged
 * and shown in an error dialog before the wizard closes. addDataTypeToDataStore adds a type to the
 * provider's data store unless an equivalent type is already there.
 */
package org.zenlevik.integration.data.persistence.ui.datatype.wizards;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.extension.ModelExtensionFactory;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.extension.data.persistence.DataStoreBinding;
import org.zenlevik.extension.data.persistence.impl.DataStoreBindingImpl;
import org.zenlevik.integration.data.persistence.PersistenceIntegrationPlugin;
import org.zenlevik.integration.data.persistence.importer.hibernate.HibernateModelGenerator;
import org.zenlevik.integration.data.persistence.provider.datatype.ITableDataTypeInputProvider;

public class ImportDataTypesWizard extends Wizard {

 /**
  * Replaced as a whole after each successful generation, and left as it was if the generator
  * throws.
  */
 private Set<DataType> importedTypes = new HashSet<DataType>();

 private FlatTableDataTypeSelectionWizardPage tableSelectionWizardPage;
 private ITableDataTypeInputProvider provider;

 public ImportDataTypesWizard(ITableDataTypeInputProvider provider) {
  setWindowTitle(Messages.SelectTablesWizardPage_windowTitle);
  this.provider = provider;
  // Progress monitor support is needed because generateModels runs its work through the
  // container's run method.
  setNeedsProgressMonitor(true);
 }

 public void addPages() {
  super.addPages();
  tableSelectionWizardPage = new FlatTableDataTypeSelectionWizardPage(provider);
  addPage(tableSelectionWizardPage);
 }

 /**
  * An InterruptedException, raised when the user cancels, returns false so the wizard stays open.
  * Any other Throwable is logged, unwrapped one level to its cause when there is one, and shown in
  * an ErrorDialog, after which true is returned.
  */
 @Override
 public boolean performFinish() {
  try {
   generateModels();
  } catch (InterruptedException e) {
   return false;
  } catch (Throwable e) {
   PersistenceIntegrationPlugin.getDefault().logError("Error importing domain objects", e); //$NON-NLS-1$
   if (e.getCause() != null) {
    e = e.getCause();
   }
   IStatus status = new Status(IStatus.ERROR, "org.zenlevik.integration.data.persistence", e.getLocalizedMessage(), e); //$NON-NLS-1$
   ErrorDialog
     .openError(
       getShell(),
       Messages.ImportDataTypesWizard_importErrorDialog_title, 
       Messages.ImportDataTypesWizard_importErrorDialog_message,
       status);
  }

  return true;
 }

 protected void generateModels() throws InterruptedException {
  IRunnableWithProgress operation = new WorkspaceModifyOperation() {

   @Override
   protected void execute(IProgressMonitor monitor) throws CoreException {
    // The total work is 500 units, and the generator gets a child monitor of 400 of them.
    final SubMonitor progress = SubMonitor.convert(monitor, Messages.ImportDataTypesWizard_mainTaskName, 500);
    try {
     HibernateModelGenerator genTool = new HibernateModelGenerator(provider);
     genTool.generateModel(progress.newChild(400), false);
     // Clearing after generation rather than before means a generator that throws leaves the
     // earlier results in place.
     importedTypes.clear();
     importedTypes.addAll(genTool.getDataTypes());

    } finally {
     // done is called in finally so the progress display ends even when the generator fails.
     monitor.done();
    }
   }
  };
  try {
   // Runs forked with cancel allowed; exceptions from execute arrive wrapped in
   // InvocationTargetException and are rethrown unchecked, so the Throwable handler in
   // performFinish reports them.
   getContainer().run(true, true, operation);
  } catch (InvocationTargetException ex) {
   throw new RuntimeException(ex.getTargetException());
  }
 }

 public Set<DataType> getImportedDataTypes() {
  return importedTypes;
 }

 /**
  * Skips null and any type that ModelUtils.representSameObject reports as matching an existing
  * entry, so calling this twice with the same type adds it only once.
  */
 public void addDataTypeToDataStore(DataType dt) {
  if (dt == null) {
   return;
  }
  for (DataType existing : provider.getDataStore().getDataTypes()) {
   if (ModelUtils.representSameObject(existing, dt)) {
    return;
   }
  }
  provider.getDataStore().getDataTypes().add(dt);
 }

 /**
  * Looks up the DataStoreBindingImpl extension attached to the data store and casts it to the
  * binding interface.
  */
 protected DataStoreBinding getDataStoreBinding(final DataStore dataStore) {
  return (DataStoreBinding) ModelExtensionFactory.getModelExtensionManager().getCoreExtensionByType(dataStore,
    DataStoreBindingImpl.class);
 }
}
