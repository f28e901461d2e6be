/*
 * Wizard page with source and target trees, where the user moves discovered artifacts into the
 * target tree to choose what is scaffolded. setSelectionProvider builds a
 * TreeSourceTargetMoveHandler for the provider and attaches one filter to each tree, fed with the
 * handler's source and target inputs. It then loads the provider into the composite. Each change
 * in the target tree copies the handler's target inputs back into the provider, and the page is
 * complete once at least one target input exists. createControl must run before
 * setSelectionProvider, which uses the composite directly.
 */
package org.zenlevik.integration.data.persistence.ui.datatype.wizards;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.ui.controls.DataTypeSelectionComposite;
import org.zenlevik.ui.controls.IStructuredViewerContentListener;
import org.zenlevik.ui.wizard.BrowserTrayContentProvider;

public class SourceTargetDataTypeSelectionWizardPage extends WizardPage implements BrowserTrayContentProvider {

 private DataTypeSelectionComposite selectionComposite;

 private DataTypeInputProviderFilter sourceFilter;
 private DataTypeInputProviderFilter targetFilter;

 private TreeSourceTargetMoveHandler moveHandler;

 /**
  * Shared with the content listener, which writes the current target inputs into it.
  */
 private IDataTypeInputProvider provider;

 public SourceTargetDataTypeSelectionWizardPage() {
  super("Select Artifacts for Scaffolding");
  setTitle("Select Artifacts for Scaffolding");
  setMessage("Select the artifacts that will be used as the specification for CRUD scaffolding");
  setPageComplete(false);
 }

 @Override
 public void createControl(Composite parent) {
  Composite mainComposite = new Composite(parent, SWT.NONE);
  mainComposite.setLayout(new GridLayout(1, false));

  Label label = new Label(mainComposite, SWT.WRAP);
  label
    .setText("The following artifacts have been discovered.  Select the artifacts that should be used as the specification for CRUD scaffolding.");
  GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
  gridData.widthHint = 300;
  label.setLayoutData(gridData);

  selectionComposite = new DataTypeSelectionComposite(mainComposite, SWT.NONE);
  selectionComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

  selectionComposite.addTargetContentListener(new IStructuredViewerContentListener() {

   @Override
   public void contentChanged() {
    // Relies on setSelectionProvider having set both provider and moveHandler before the target
    // tree first changes.
    provider.setDataTypeInputs(moveHandler.getTargetInputs());
    setPageComplete(moveHandler.getTargetInputs().size() > 0);
   }
  });

  // expand all the trees
  ((TreeViewer) selectionComposite.getSourceViewer()).setAutoExpandLevel(TreeViewer.ALL_LEVELS);
  ((TreeViewer) selectionComposite.getTargetViewer()).setAutoExpandLevel(TreeViewer.ALL_LEVELS);

  setControl(mainComposite);
  setPageComplete(false);
 }

 public void setSelectionProvider(IDataTypeInputProvider provider) {
  // Passing the same provider again does nothing, which keeps the existing move handler and its
  // split between source and target.
  if (this.provider == provider) {
   return;
  }
  this.provider = provider;
  moveHandler = new TreeSourceTargetMoveHandler(provider);

  // Each viewer gets its filter once; later providers only swap the filter's inputs, so filters
  // never pile up on a viewer.
  if (sourceFilter == null) {
   sourceFilter = new DataTypeInputProviderFilter();
   selectionComposite.getSourceViewer().addFilter(sourceFilter);
  }
  sourceFilter.setInputs(moveHandler.getSourceInputs());

  if (targetFilter == null) {
   targetFilter = new DataTypeInputProviderFilter();
   selectionComposite.getTargetViewer().addFilter(targetFilter);
  }
  targetFilter.setInputs(moveHandler.getTargetInputs());
  selectionComposite.setMoveHandler(moveHandler);

  selectionComposite.setInput(provider);

  // A provider whose handler already has target inputs makes the page complete at once.
  setPageComplete(moveHandler.getTargetInputs().size() > 0);
 }

 /**
  * Reads the selection provider from the composite rather than returning the provider field.
  */
 public IDataTypeInputProvider getSelectionProvider() {
  return selectionComposite.getSelectionProvider();
 }

 @Override
 public String getBrowserTrayURL() {
  return "scaffolding6SelectArtifacts.html";
 }

}
