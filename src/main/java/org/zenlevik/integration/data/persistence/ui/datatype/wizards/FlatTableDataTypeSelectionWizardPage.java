/*
 * Wizard page that lists the tables of a table input provider in a checkbox table. The provider
 * comes in through the constructor and is loaded into the composite in createControl. Each check
 * change rebuilds the composite's selection provider from the checked rows, so it holds exactly
 * the checked inputs. The page is complete only while that list is not empty.
 */
package org.zenlevik.integration.data.persistence.ui.datatype.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.provider.datatype.ITableDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.ui.controls.FlatTableSelectionComposite;
import org.zenlevik.ui.controls.IDataTypeSelectionComposite;
import org.zenlevik.ui.wizard.BrowserTrayContentProvider;

public class FlatTableDataTypeSelectionWizardPage extends WizardPage implements BrowserTrayContentProvider {

  private FlatTableSelectionComposite selectionComposite;
  /**
   * Fixed at construction; the table is filled from it once, when the controls are created.
   */
  private ITableDataTypeInputProvider provider;

  public FlatTableDataTypeSelectionWizardPage(ITableDataTypeInputProvider provider) {
    super(Messages.SelectTablesWizardPage_importTypesWindowTitle);
    setTitle(Messages.SelectTablesWizardPage_importTypesWindowTitle);
    setMessage(Messages.SelectTablesWizardPage_importTypesWindowDescription);
    this.provider = provider;
    // The page stays incomplete until at least one table is checked.
    setPageComplete(false);
  }

  @Override
  public void createControl(Composite parent) {
    Composite mainComposite = new Composite(parent, SWT.NONE);
    mainComposite.setLayout(new GridLayout(1, false));

    selectionComposite = new FlatTableSelectionComposite(mainComposite, SWT.NONE);
    selectionComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    selectionComposite.setInput(provider);
    selectionComposite.addCheckStateListener(new ICheckStateListener() {

      @Override
      public void checkStateChanged(CheckStateChangedEvent event) {
        handleCheckStateChanged(event);
      }

    });

    setControl(mainComposite);
    setPageComplete(false);
  }

  public IDataTypeSelectionComposite getSelectionComposite() {
    return selectionComposite;
  }

  /**
   * Returns the composite's selection provider, which handleCheckStateChanged keeps in step with
   * the checked rows.
   */
  public IDataTypeInputProvider getSelectionProvider() {
    return selectionComposite.getSelectionProvider();
  }

  /**
   * Rebuilds the whole list from the viewer rather than adding or removing the changed row, so it
   * always matches the viewer. The cast expects every checked element to be an IDataTypeInput.
   * Checking two tables gives a list of two and completes the page; unchecking both empties the
   * list and blocks the page.
   */
  protected void handleCheckStateChanged(CheckStateChangedEvent event) {
    Object[] checkedElements = ((CheckboxTableViewer) event.getSource()).getCheckedElements();
    List<IDataTypeInput> inputs = new ArrayList<IDataTypeInput>();
    for (Object element : checkedElements) {
      inputs.add((IDataTypeInput) element);
    }
    selectionComposite.getSelectionProvider().setDataTypeInputs(inputs);
    setPageComplete(inputs.size() > 0);
  }

  @Override
  public String getBrowserTrayURL() {
    return "scaffolding5DbOptions.html"; //$NON-NLS-1$
  }

}
