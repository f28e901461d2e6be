/*
 * Wizard page where the user picks primary key fields for the selected beans, using a
 * PrimaryKeySelectionComposite that is given a reference to this page. The provider can be set
 * before or after the controls exist. It is stored either way, but reaches the composite only when
 * the setter runs after createControl. The page starts incomplete.
 */
package org.zenlevik.integration.data.persistence.ui.datatype.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.ui.controls.PrimaryKeySelectionComposite;
import org.zenlevik.ui.wizard.BrowserTrayContentProvider;

public class PrimaryKeySelectionWizardPage extends WizardPage implements BrowserTrayContentProvider {

 private PrimaryKeySelectionComposite selectionComposite;

 private IDataTypeInputProvider provider;

 public PrimaryKeySelectionWizardPage() {
  super("Select Primary Key(s)");
  setTitle("Select Primary Key(s)");
  setMessage("Select the field(s) you want to be your primary key for the discovered Java Beans");
 }

 @Override
 public void createControl(Composite parent) {
  Composite mainComposite = new Composite(parent, SWT.NONE);
  mainComposite.setLayout(new GridLayout(1, false));

  Label label = new Label(mainComposite, SWT.WRAP);
  label
    .setText("The following Java Beans were selected for scaffolding, and a primary key must be specified for each.  When you select a bean in the left column, all the fields from the bean will be listed in the right column.  Each bean must have at least one primary key field specified.");
  GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
  gridData.widthHint = 300;
  label.setLayoutData(gridData);

  selectionComposite = new PrimaryKeySelectionComposite(mainComposite, SWT.NONE);
  selectionComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
  // Nothing in this page marks it complete later, so completion rests with code that holds the
  // page reference, such as the composite given it here.
  selectionComposite.setWizardPage(this);

  setControl(mainComposite);

  setPageComplete(false);
 }

 /**
  * A provider set before createControl is stored but never pushed, because createControl does not
  * read this field.
  */
 public void setSelectionProvider(IDataTypeInputProvider selectionProvider) {
  this.provider = selectionProvider;
  if (selectionComposite != null) {
   selectionComposite.setInput(selectionProvider);
  }
 }

 /**
  * Returns the stored provider, not anything held by the composite.
  */
 public IDataTypeInputProvider getSelectionProvider() {
  return provider;
 }

 @Override
 public String getBrowserTrayURL() {
  return "scaffolding6SelectArtifacts.html"; //$NON-NLS-1$
 }

}
