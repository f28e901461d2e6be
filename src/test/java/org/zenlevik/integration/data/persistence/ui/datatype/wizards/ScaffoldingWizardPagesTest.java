/*
 * Walks the scaffolding wizards page by page through their widgets and checks each page's inputs
 * and completion state. Each test binds a fresh shop database, then opens either the table wizard
 * or the DataType wizard through the host. Tables or DataTypes move between source and target
 * lists with the Add and Remove buttons, and the target list becomes the page's selection
 * provider. The later pages, options and primary keys, read that selection after Next is pressed.
 * The helpers re-read the current page's control each time, because pressing Next swaps it.
 */
package org.zenlevik.integration.data.persistence.ui.datatype.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zenlevik.integration.data.persistence.TestSupport.check;
import static org.zenlevik.integration.data.persistence.TestSupport.click;
import static org.zenlevik.integration.data.persistence.TestSupport.findAll;
import static org.zenlevik.integration.data.persistence.TestSupport.findButton;
import static org.zenlevik.integration.data.persistence.TestSupport.runUntil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.host.PlatformHost;
import org.zenlevik.integration.data.persistence.TestSupport;
import org.zenlevik.ui.controls.FlatDataTypeSelectionComposite;

public class ScaffoldingWizardPagesTest {

	private PlatformHost host;
	private WizardDialog dialog;

	@Before
	public void openHost() throws Exception {
		// A nanosecond suffix gives each test a new database name, so no test sees another's
		// schema.
		TestSupport.writeProfiles("shop=" + TestSupport.createShopDatabase("scaffold" + System.nanoTime()));
		host = TestSupport.openHost();
		host.binding.eSet(host.binding.eClass().getEStructuralFeature(6), "shop");
	}

	@After
	public void closeHost() {
		host.shell.dispose();
	}

	/**
	 * Read anew on each call because the current page changes after Next.
	 */
	private Composite pageControl() {
		return (Composite) dialog.getCurrentPage().getControl();
	}

	private List<String> sourceNames(List<IDataTypeInput> inputs) {
		List<String> names = new ArrayList<String>();
		for (IDataTypeInput input : inputs) {
			names.add(input.getSourceName());
		}
		return names;
	}

	/**
	 * Opens the table wizard and moves the named table to the target list.
	 */
	private SourceTargetTableSelectionWizardPage moveTable(String table) {
		dialog = host.scaffoldFromTables();
		final org.eclipse.swt.widgets.List tables = findAll(pageControl(), org.eclipse.swt.widgets.List.class).get(0);
		// Waits until the table list contains the name, since the tables may appear only after the
		// wizard has opened.
		runUntil(() -> tables.indexOf(table) >= 0);
		tables.setSelection(tables.indexOf(table));
		click(findButton(pageControl(), "Add"));
		return (SourceTargetTableSelectionWizardPage) dialog.getCurrentPage();
	}

	@Test
	public void movingTablesSetsTheInputsAndTheCompletion() {
		SourceTargetTableSelectionWizardPage page = moveTable("PRODUCT");
		// The moved table becomes the page's only input, which completes the page. Remove All
		// empties the inputs and makes the page incomplete again.
		assertEquals(List.of("PRODUCT"), sourceNames(page.getSelectionProvider().getDataTypeInputs()));
		assertTrue(page.isPageComplete());

		click(findButton(pageControl(), "Remove All"));
		assertEquals(List.of(), page.getSelectionProvider().getDataTypeInputs());
		assertFalse(page.isPageComplete());
	}

	@Test
	public void checkingAParentObjectCompletesTheOptionsPage() {
		moveTable("CUSTOMER");
		// Next leads from the table page to the options page, which stays incomplete until an
		// input is checked.
		click(findButton(dialog.getShell(), IDialogConstants.NEXT_LABEL));
		FlatDataTypeSelectionWizardPage page = (FlatDataTypeSelectionWizardPage) dialog.getCurrentPage();
		List<Label> labels = findAll(pageControl(), Label.class);
		assertFalse(page.isPageComplete());
		// The last label on the options page is the name hint, which is filled for table inputs.
		assertFalse("the name hint shows for tables", labels.get(labels.size() - 1).getText().isEmpty());

		FlatDataTypeSelectionComposite composite = (FlatDataTypeSelectionComposite) page.getSelectionComposite();
		check(composite.getCheckboxTableViewer().getTable(), page.getProvider().getDataTypeInputs().get(0), true);
		assertTrue(page.isPageComplete());

		// The page switches to the provider of a DataType wizard. The label captured before is the
		// same widget, and now the hint is empty.
		addDataType("Customer", true);
		WizardDialog dataTypeWizard = host.scaffoldFromDataTypes();
		page.setProvider(((SourceTargetDataTypeSelectionWizardPage) dataTypeWizard.getCurrentPage()).getSelectionProvider());
		assertEquals("no name hint for DataTypes", "", labels.get(labels.size() - 1).getText());
	}

	private DataType addDataType(String name, boolean withKey) {
		DataType dataType = TestSupport.createDataType(host, name, "model/" + name, withKey);
		host.dataStore.getDataTypes().add(dataType);
		return dataType;
	}

	/**
	 * Looks among the items under the tree's first item's first child and selects the last one
	 * with the given text. If none matches, the button acts on whatever is already selected.
	 */
	private void moveInTree(int treeIndex, String itemText, String button) {
		Tree tree = findAll(pageControl(), Tree.class).get(treeIndex);
		TreeItem item = tree.getItem(0).getItem(0);
		for (TreeItem candidate : item.getItems()) {
			if (candidate.getText().equals(itemText)) {
				tree.setSelection(candidate);
			}
		}
		click(findButton(pageControl(), button));
	}

	@Test
	public void movingADataTypeToTheTargetAndBack() {
		addDataType("Customer", true);
		addDataType("Product", true);
		dialog = host.scaffoldFromDataTypes();
		SourceTargetDataTypeSelectionWizardPage page = (SourceTargetDataTypeSelectionWizardPage) dialog.getCurrentPage();
		assertFalse(page.isPageComplete());

		moveInTree(0, "Product", "Add");
		assertEquals(List.of("Product"), sourceNames(page.getSelectionProvider().getDataTypeInputs()));
		assertTrue(page.isPageComplete());
		// The target tree now holds exactly the moved DataType under the same two levels.
		assertEquals(1, findAll(pageControl(), Tree.class).get(1).getItem(0).getItem(0).getItemCount());

		moveInTree(1, "Product", "Remove");
		assertEquals(List.of(), page.getSelectionProvider().getDataTypeInputs());
		assertFalse(page.isPageComplete());
	}

	@Test
	public void everyDataTypeNeedsAKeyField() {
		addDataType("Customer", true);
		DataType product = addDataType("Product", false);
		dialog = host.scaffoldFromDataTypes();
		// Add All moves both DataTypes, and the key page stays incomplete because Product was
		// created without a key field.
		click(findButton(pageControl(), "Add All"));
		click(findButton(dialog.getShell(), IDialogConstants.NEXT_LABEL));
		PrimaryKeySelectionWizardPage page = (PrimaryKeySelectionWizardPage) dialog.getCurrentPage();
		assertFalse(page.isPageComplete());

		Table inputs = findAll(pageControl(), Table.class).get(0);
		// Selects Product's row wherever the table sorted it, then fires Selection so the second
		// table shows Product's fields.
		inputs.setSelection(inputs.getItem(0).getText().equals("Product") ? 0 : 1);
		inputs.notifyListeners(SWT.Selection, new Event());
		// Checking the field marks it as the primary key in the model, which is what completes the
		// page.
		check(findAll(pageControl(), Table.class).get(1), product.getFields().get(0), true);

		assertTrue(product.getFields().get(0).isPrimaryKey());
		assertTrue(page.isPageComplete());
	}
}
