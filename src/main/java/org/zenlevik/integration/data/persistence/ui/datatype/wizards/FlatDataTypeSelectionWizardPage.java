/*
 * Wizard page that lists the objects to be generated in a checkbox table, where the user checks
 * the parent objects and leaves associated ones unchecked. The page is complete only while at
 * least one row is checked. A provider handed in through setProvider is loaded into the table at
 * once if the controls exist. It is loaded again each time this page becomes the selected page,
 * when the container reports page changes. The hint about overriding object names is shown only
 * when the provider holds at least one table-backed input.
 */
package org.zenlevik.integration.data.persistence.ui.datatype.wizards;

import org.eclipse.jface.dialogs.IPageChangeProvider;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.zenlevik.core.persistence.tools.ITableAdapter;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.ui.controls.FlatDataTypeSelectionComposite;
import org.zenlevik.ui.controls.IDataTypeSelectionComposite;
import org.zenlevik.ui.wizard.BrowserTrayContentProvider;

public class FlatDataTypeSelectionWizardPage extends WizardPage implements IPageChangedListener,
  BrowserTrayContentProvider {

 /**
  * Shown under the table only when some input comes from a table; setProvider replaces it with an
  * empty string otherwise.
  */
 private static final String OBJECT_NAME_EDITABLE_MESSAGE = "The object name is automatically derived from the table name, but you can override the object name by clicking on the name and specifying a new name.";

 private FlatDataTypeSelectionComposite selectionComposite;
 /**
  * Set from outside through setProvider; while it is null, page changes leave the table alone.
  */
 private IDataTypeInputProvider provider;
 private Label objectNameEditableLabel;

 public FlatDataTypeSelectionWizardPage() {
  super("Database Scaffolding Options");
  setTitle("Database Scaffolding Options");
  setMessage("Select the parent objects and customize object names.");
  // The page starts incomplete, so the wizard cannot move on before anything is checked.
  setPageComplete(false);
 }

 @Override
 public void createControl(Composite parent) {
  Composite mainComposite = new Composite(parent, SWT.NONE);
  mainComposite.setLayout(new GridLayout(1, false));

  Label label = new Label(mainComposite, SWT.WRAP);
  label
    .setText("The following table lists the objects that are going to be generated. When scaffolding associations (one-to-one or one-to-many) the generated application will enable associated objects to be managed as part of a parent object. Please check the objects that should be treated as parent objects. Unchecked objects will be treated as associated objects.");
  GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
  // The width hint stops the wrapping label from asking for the width of its whole text on one
  // line.
  gridData.widthHint = 300;
  label.setLayoutData(gridData);

  selectionComposite = new FlatDataTypeSelectionComposite(mainComposite, SWT.NONE);
  gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
  gridData.verticalIndent = 10;
  selectionComposite.setLayoutData(gridData);

  selectionComposite.addCheckStateListener(new ICheckStateListener() {

   @Override
   public void checkStateChanged(CheckStateChangedEvent event) {
    handleCheckStateChanged(event);
   }

  });

  objectNameEditableLabel = new Label(mainComposite, SWT.WRAP);
  objectNameEditableLabel.setText(OBJECT_NAME_EDITABLE_MESSAGE);
  gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
  gridData.widthHint = 300;
  gridData.verticalIndent = 10;
  objectNameEditableLabel.setLayoutData(gridData);

  setControl(mainComposite);

  // Only containers that publish page changes can register the page; with any other container
  // pageChanged is never called and the table is filled only through setProvider.
  if (getContainer() instanceof IPageChangeProvider) {
   ((IPageChangeProvider) getContainer()).addPageChangedListener(this);
  }

  setPageComplete(false);
 }

 public IDataTypeSelectionComposite getSelectionComposite() {
  return selectionComposite;
 }

 /**
  * Returns the composite's own selection provider, which is separate from the provider returned by
  * getProvider.
  */
 public IDataTypeInputProvider getSelectionProvider() {
  return selectionComposite.getSelectionProvider();
 }

 /**
  * Completeness follows the checked count of the viewer that fired the event: zero checked rows
  * blocks the page, and one or more allow it.
  */
 protected void handleCheckStateChanged(CheckStateChangedEvent event) {
  setPageComplete(((CheckboxTableViewer) event.getSource()).getCheckedElements().length > 0);
 }

 @Override
 public String getBrowserTrayURL() {
  return "scaffolding5DbOptions.html";
 }

 @Override
 public void pageChanged(PageChangedEvent event) {
  // Reloads the table each time this page is entered, so changes made to the provider on earlier
  // pages show up here.
  if (event.getSelectedPage() == this && provider != null) {
   selectionComposite.setInput(provider);
  }

 }

 public IDataTypeInputProvider getProvider() {
  return provider;
 }

 /**
  * Expects createControl to have run first, because the hint label is used directly; only the
  * composite is checked for null.
  */
 public void setProvider(IDataTypeInputProvider provider) {
  String objectNameEditableMessage = "";
  this.provider = provider;
  if (isNameEditable(provider)) {
   objectNameEditableMessage = OBJECT_NAME_EDITABLE_MESSAGE;
  }
  objectNameEditableLabel.setText(objectNameEditableMessage);
  if (selectionComposite != null) {
   selectionComposite.setInput(this.provider);
  }
 }
 
 /**
  * Returns true at the first input whose original is an ITableAdapter: a provider with two beans
  * and one table gives true, and an empty provider gives false.
  */
 public boolean isNameEditable(IDataTypeInputProvider provider){
  boolean editable = false;
  for (IDataTypeInput dataTypeInput : provider.getDataTypeInputs()) {
   if (dataTypeInput.getOriginal() instanceof ITableAdapter){
    editable = true;
    break;
   }
  }
  return editable;
 }

}
