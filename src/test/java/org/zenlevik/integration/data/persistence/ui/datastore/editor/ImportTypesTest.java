/*
 * Runs the mapping page's table import and refresh against real H2 databases, answering the modal
 * import wizard through a handler registered beforehand. answerWizard checks exactly the named
 * tables, runs an extra step on the dialog, then presses Finish. openHost gives each test its own
 * database and turns table modifications on, so the tests can see import clear that flag. The
 * checks cover the created DataTypes and fields, one undoable command, re-import without
 * duplicates, refresh, and the error dialog shown for a database removed mid-wizard.
 */
package org.zenlevik.integration.data.persistence.ui.datastore.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zenlevik.integration.data.persistence.TestSupport.check;
import static org.zenlevik.integration.data.persistence.TestSupport.click;
import static org.zenlevik.integration.data.persistence.TestSupport.findAll;
import static org.zenlevik.integration.data.persistence.TestSupport.select;
import static org.zenlevik.integration.data.persistence.TestSupport.findButton;
import static org.zenlevik.integration.data.persistence.TestSupport.whenShellOpens;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Test;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.host.PlatformHost;
import org.zenlevik.integration.data.persistence.TestSupport;
import org.zenlevik.integration.data.persistence.ui.controls.FlatTableSelectionComposite;
import org.zenlevik.integration.data.persistence.ui.datatype.wizards.FlatTableDataTypeSelectionWizardPage;
import org.zenlevik.integration.data.persistence.ui.datatype.wizards.Messages;

public class ImportTypesTest {

	private PlatformHost host;

	/**
	 * Each test passes its own database name, so the databases on disk never collide. The
	 * connection is bound and table modifications enabled before any import runs.
	 */
	private void openHost(String database) throws Exception {
		TestSupport.writeProfiles("shop=" + TestSupport.createShopDatabase(database));
		host = TestSupport.openHost();
		host.binding.eSet(host.binding.eClass().getEStructuralFeature(6), "shop");
		host.binding.setAllowTableModifications(true);
	}

	@After
	public void closeHost() {
		host.shell.dispose();
	}

	/**
	 * Answers the import wizard: checks the named tables, runs the step, then presses Finish.
	 */
	private void answerWizard(final Consumer<Shell> beforeFinish, final String... tables) {
		// Must be called before importTypes or refreshTypes, because those open the wizard modally
		// and only return once the handler has pressed Finish.
		whenShellOpens(Messages.SelectTablesWizardPage_windowTitle, shell -> {
			FlatTableDataTypeSelectionWizardPage page = (FlatTableDataTypeSelectionWizardPage) ((WizardDialog) shell.getData())
					.getCurrentPage();
			Table table = ((FlatTableSelectionComposite) page.getSelectionComposite()).getCheckboxTableViewer().getTable();
			// Loops over a copy of the provider's input list, so the loop is unaffected if
			// checking a row changes that list. Every table not named is explicitly unchecked.
			for (IDataTypeInput input : new ArrayList<IDataTypeInput>(page.getSelectionProvider().getDataTypeInputs())) {
				check(table, input, Arrays.asList(tables).contains(input.getSourceName()));
			}
			beforeFinish.accept(shell);
			click(findButton(shell, IDialogConstants.FINISH_LABEL));
		});
	}

	/**
	 * Sorted so the assertions do not depend on the order in which the data store lists its types.
	 */
	private List<String> typeNames() {
		List<String> names = new ArrayList<String>();
		for (DataType dataType : host.dataStore.getDataTypes()) {
			names.add(dataType.getName());
		}
		Collections.sort(names);
		return names;
	}

	private Object allowTableModifications() {
		return host.binding.eGet(host.binding.eClass().getEStructuralFeature(8));
	}

	@Test
	public void importAddsTheCheckedTablesInOneUndoableCommand() throws Exception {
		openHost("import");
		answerWizard(shell -> {
			// another dialect, then the "(Auto-Detect)" placeholder again
			Combo dialects = findAll(shell, Combo.class).get(2);
			assertEquals("org.hibernate.dialect.H2Dialect", dialects.getText());
			select(dialects, dialects.indexOf("org.hibernate.dialect.HSQLDialect"));
			select(dialects, 0);
		}, "CUSTOMER", "CUSTOMER_ORDER");
		host.mappingPage.importTypes();

		assertEquals(Arrays.asList("Customer", "CustomerOrder"), typeNames());
		// The data store's order of types is not relied on, so the CustomerOrder type is picked by
		// name.
		DataType order = host.dataStore.getDataTypes().get(0);
		if (!order.getName().equals("CustomerOrder")) {
			order = host.dataStore.getDataTypes().get(1);
		}
		// Columns become fields in table order. The customer column refers to the CUSTOMER table,
		// so its field type is the imported Customer type.
		assertEquals(Arrays.asList("id", "customer", "total"), Arrays.asList(order.getFields().stream().map(Field::getName).toArray()));
		assertTrue(order.getFields().get(0).isPrimaryKey());
		assertFalse(order.getFields().get(1).isPrimaryKey());
		assertEquals("Customer", order.getFields().get(1).getType());
		// Importing turned off the table-modification flag that openHost set.
		assertEquals(false, allowTableModifications());

		// A single undo removes both types and restores the flag, so the whole import was one
		// command.
		host.editingDomain.getCommandStack().undo();
		assertEquals(0, host.dataStore.getDataTypes().size());
		assertEquals(true, allowTableModifications());
		host.editingDomain.getCommandStack().redo();

		// After redo both types exist again, and a second import of the same tables leaves the
		// names unchanged, so existing types are not added twice.
		answerWizard(shell -> { }, "CUSTOMER", "CUSTOMER_ORDER");
		host.mappingPage.importTypes();
		assertEquals(Arrays.asList("Customer", "CustomerOrder"), typeNames());
	}

	@Test
	public void refreshAddsOnlyNewTablesAndKeepsTableModifications() throws Exception {
		openHost("refresh");
		answerWizard(shell -> { }, "CUSTOMER");
		host.mappingPage.importTypes();
		host.binding.setAllowTableModifications(true);
		// Adds a table straight through JDBC to the same H2 file the profile points at, so only
		// the refresh can discover it.
		try (Connection connection = DriverManager.getConnection("jdbc:h2:" + TestSupport.DIRECTORY.resolve("refresh"))) {
			connection.createStatement().execute("CREATE TABLE SUPPLIER(ID INT PRIMARY KEY)");
		}

		answerWizard(shell -> { }, "CUSTOMER", "SUPPLIER");
		// Refresh adds only SUPPLIER: Customer is not duplicated, and unlike import it leaves the
		// table-modification flag as set just before.
		host.mappingPage.refreshTypes();

		assertEquals(Arrays.asList("Customer", "Supplier"), typeNames());
		assertEquals(true, allowTableModifications());
	}

	@Test
	public void importFromAnUnreachableDatabaseEndsInTheErrorDialog() throws Exception {
		openHost("gone");
		final List<String> errorDialogs = new ArrayList<String>();
		// Answers the error dialog by its title and records each one it sees, so the test can
		// check exactly one appeared.
		whenShellOpens(Messages.ImportDataTypesWizard_importErrorDialog_title, shell -> {
			errorDialogs.add(shell.getText());
			click(findButton(shell, IDialogConstants.OK_LABEL));
		});
		answerWizard(shell -> {
			try {
				// Deletes the H2 database file while the wizard is still open, so the connection
				// fails only when Finish starts the import.
				Files.delete(TestSupport.DIRECTORY.resolve("gone.mv.db"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, "PRODUCT");
		host.mappingPage.importTypes();

		assertEquals(1, errorDialogs.size());
		// The failed import adds no types to the data store.
		assertEquals(0, host.dataStore.getDataTypes().size());
	}
}
