/*
 * Drives the data store mapping page through its SWT widgets and checks what lands in the host's
 * binding object and on its command stack. Each test gets a fresh host from profiles that name the
 * shared H2 "shop" database and an "odd" entry with an unknown JDBC subprotocol. The tests change
 * widgets by firing the events a user would cause. They then read binding features by their index
 * in the binding's EClass. Dialogs are answered by handlers registered with whenShellOpens before
 * the action that opens them.
 */
package org.zenlevik.integration.data.persistence.ui.datastore.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zenlevik.integration.data.persistence.TestSupport.click;
import static org.zenlevik.integration.data.persistence.TestSupport.findAll;
import static org.zenlevik.integration.data.persistence.TestSupport.findButton;
import static org.zenlevik.integration.data.persistence.TestSupport.runUntil;
import static org.zenlevik.integration.data.persistence.TestSupport.whenShellOpens;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.host.PlatformHost;
import org.zenlevik.integration.data.persistence.TestSupport;
import org.zenlevik.integration.data.persistence.ui.Messages;

public class DataStoreMappingPageTest {

	/**
	 * Created once for the class by createDatabases, so every test points its "shop" profile at
	 * the same database.
	 */
	private static String shopUrl;
	private PlatformHost host;
	private Composite page;
	private org.eclipse.swt.widgets.List connections;

	@BeforeClass
	public static void createDatabases() throws Exception {
		shopUrl = TestSupport.createShopDatabase("page");
	}

	@Before
	public void openPage() throws Exception {
		// Profiles are written before openHost, so the page builds its connection list from this
		// file, in this order.
		TestSupport.writeProfiles("shop=" + shopUrl, "odd=jdbc:nosuch:db");
		host = TestSupport.openHost();
		page = (Composite) host.mappingPage.getPartControl();
		// The first SWT List on the page is taken to be the connection list, which
		// chooseConnection relies on.
		connections = findAll(page, org.eclipse.swt.widgets.List.class).get(0);
	}

	@After
	public void closePage() {
		host.shell.dispose();
	}

	/**
	 * setSelection alone fires no Selection event in SWT, so the listener notification is what
	 * makes the page write the chosen name into the binding.
	 */
	private void chooseConnection(String name) {
		connections.setSelection(connections.indexOf(name));
		connections.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Looks the feature up by numeric ID in the binding's EClass. In the tests, choosing a
	 * connection shows up in feature 6, the two checkboxes in 7 and 8, and the first and second
	 * text fields in 9 and 12.
	 */
	private Object bindingValue(int featureId) {
		return host.binding.eGet(host.binding.eClass().getEStructuralFeature(featureId));
	}

	@Test
	public void widgetsEditTheBindingUndoably() {
		assertArrayEquals(new String[] { "shop", "odd" }, connections.getItems());
		chooseConnection("shop");
		click(findButton(page, Messages.DataStoreBindingComposite_EnableSQLLogging_label));
		click(findButton(page, Messages.DataStoreBindingComposite_AllowTableUpdates_label));
		List<Text> texts = findAll(page, Text.class);
		texts.get(0).setText("5");
		texts.get(1).setText("20");
		// This edit has letters in it, so the page rejects it and both the text and feature 12
		// stay at 20, as the assertion below checks.
		texts.get(1).setText("2x");

		assertEquals("shop", bindingValue(6));
		assertEquals(true, bindingValue(7));
		assertEquals(true, bindingValue(8));
		assertEquals(5, bindingValue(9));
		assertEquals(20, bindingValue(12));
		assertEquals("letters are refused", "20", texts.get(1).getText());

		// Undo takes back only the last accepted edit (the "20"), and the text widget follows the
		// model back to "0". So the refused "2x" put no command on the stack.
		host.editingDomain.getCommandStack().undo();
		assertEquals(0, bindingValue(12));
		assertEquals("0", texts.get(1).getText());
		// A second undo reverts only the first text edit: feature 8 stays true, so each widget
		// change is a separate command.
		host.editingDomain.getCommandStack().undo();
		assertEquals(0, bindingValue(9));
		assertEquals(true, bindingValue(8));
	}

	/**
	 * Fires an Enter KeyDown on every hyperlink whose text matches, instead of a mouse click. If
	 * no link matches, nothing happens and the test's later assertions fail.
	 */
	private void activateNewConnectionLink() {
		for (ImageHyperlink link : findAll(page, ImageHyperlink.class)) {
			if (link.getText().equals(Messages.DataStoreBindingComposite_CreateNewConnection)) {
				Event enter = new Event();
				enter.character = '\r';
				link.notifyListeners(SWT.KeyDown, enter);
			}
		}
	}

	@Test
	public void newConnectionIsSavedAndSelected() throws Exception {
		final String url = TestSupport.createDatabase("third", "CREATE TABLE T(ID INT PRIMARY KEY)");
		// Registered before the link is activated because the dialog is modal and blocks the
		// calling code until it closes.
		whenShellOpens("New Connection", shell -> {
			findAll(shell, Text.class).get(0).setText("third");
			findAll(shell, Text.class).get(1).setText(url);
			click(findButton(shell, "OK"));
		});
		activateNewConnectionLink();

		// The new profile is appended to profiles.properties as name=url, after the two written in
		// openPage.
		assertTrue(Files.readAllLines(TestSupport.DIRECTORY.resolve("profiles.properties")).contains("third=" + url));
		assertArrayEquals(new String[] { "shop", "odd", "third" }, connections.getItems());
		assertArrayEquals(new String[] { "third" }, connections.getSelection());
		assertEquals("third", bindingValue(6));
	}

	@Test
	public void cancelledNewConnectionChangesNothing() throws Exception {
		chooseConnection("odd");
		whenShellOpens("New Connection", shell -> click(findButton(shell, "Cancel")));
		activateNewConnectionLink();

		// Still the two profiles from openPage: Cancel writes nothing, and the earlier "odd"
		// selection and binding value survive.
		assertEquals(2, Files.readAllLines(TestSupport.DIRECTORY.resolve("profiles.properties")).size());
		assertArrayEquals(new String[] { "odd" }, connections.getSelection());
		assertEquals("odd", bindingValue(6));
	}

	@Test
	public void xaDataSourceFollowsTheConnectionsDriver() {
		chooseConnection("shop");
		click(findButton(page, Messages.XADataSourceComposite_EnableXAButton_label));
		// The XA class comes from the chosen connection's driver. An H2 URL gives the H2 XA data
		// source, shown also in the third text field.
		assertEquals("org.h2.jdbcx.JdbcDataSource", bindingValue(11));
		assertEquals("org.h2.jdbcx.JdbcDataSource", findAll(page, Text.class).get(2).getText());

		chooseConnection("odd");
		// Switching to the "odd" URL, whose driver is unknown, empties the class, and switching
		// back to "shop" fills it again while XA stays enabled.
		assertEquals("an unknown driver has no XA class", "", bindingValue(11));
		chooseConnection("shop");
		assertEquals("org.h2.jdbcx.JdbcDataSource", bindingValue(11));

		// Clicking the checkbox a second time turns XA off: feature 10 goes false and the class is
		// cleared.
		click(findButton(page, Messages.XADataSourceComposite_EnableXAButton_label));
		assertEquals("", bindingValue(11));
		assertEquals(false, bindingValue(10));
	}

	@Test
	public void typesAreMatchedByReferenceNotByName() {
		DataType order = TestSupport.createDataType(host, "Order", "model/Order", true);
		// A type matches when its reference path is the same, here "model/Order", even though the
		// name differs. The same name under "sales/Order" does not match, and an empty list
		// matches nothing.
		assertTrue(host.mappingPage.containsType(Arrays.asList(order), TestSupport.createDataType(host, "OrderType", "model/Order", false)));
		assertFalse(host.mappingPage.containsType(Arrays.asList(order), TestSupport.createDataType(host, "Order", "sales/Order", true)));
		assertFalse(host.mappingPage.containsType(new ArrayList<DataType>(), order));
	}
}
