/*
 * Setting up this class creates a temporary directory and sets a system property naming the
 * profiles file inside it, before any test writes profiles. The widget helpers send the same SWT
 * events that user input sends, so the widgets' listeners run. runUntil and whenShellOpens drive
 * the current thread's Display, so they must be called on the UI thread.
 */
package org.zenlevik.integration.data.persistence;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.zenlevik.core.model.CorePackage;
import org.zenlevik.core.model.CoreReference;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.host.PlatformHost;

/**
 * Databases, connection profiles, the host and a way to drive its widgets, for the tests.
 */
public class TestSupport {

	/**
	 * One directory per JVM run, shared by every test; its database files persist, so each test
	 * uses its own database name such as "generator" or "dialects".
	 */
	public static final Path DIRECTORY;

	static {
		try {
			DIRECTORY = Files.createTempDirectory("persistence-test");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// The property points at the file that writeProfiles fills.
		System.setProperty("zenlevik.connectionProfiles", DIRECTORY.resolve("profiles.properties").toString());
	}

	/**
	 * Creates an H2 database file with the statements run, and returns its URL.
	 */
	public static String createDatabase(String name, String... statements) throws SQLException {
		// The returned URL has IFEXISTS=TRUE, so later connections fail instead of creating an
		// empty database when the file is missing. The creating connection omits it so that the
		// file can be made.
		String url = "jdbc:h2:" + DIRECTORY.resolve(name) + ";IFEXISTS=TRUE";
		try (Connection connection = DriverManager.getConnection("jdbc:h2:" + DIRECTORY.resolve(name));
				Statement statement = connection.createStatement()) {
			for (String sql : statements) {
				statement.execute(sql);
			}
		}
		return url;
	}

	public static String createShopDatabase(String name) throws SQLException {
		// CUSTOMER_ORDER.CUSTOMER_ID is a foreign key to CUSTOMER, and PRODUCT has a non-numeric
		// key.
		return createDatabase(name, "CREATE TABLE CUSTOMER(ID INT PRIMARY KEY, NAME VARCHAR(40))",
				"CREATE TABLE CUSTOMER_ORDER(ID INT PRIMARY KEY, CUSTOMER_ID INT REFERENCES CUSTOMER(ID), TOTAL DECIMAL(10,2))",
				"CREATE TABLE PRODUCT(CODE VARCHAR(10) PRIMARY KEY, PRICE DOUBLE)");
	}

	/**
	 * Writes the connection profiles file, one "name=url" line each.
	 */
	public static void writeProfiles(String... lines) throws IOException {
		// Overwrites any earlier profiles file; List.of rejects a null line.
		Files.write(DIRECTORY.resolve("profiles.properties"), List.of(lines));
	}

	public static PlatformHost openHost() {
		// Reuses the thread's Display if there is one, since SWT allows only one Display per
		// thread.
		Display display = Display.getCurrent() == null ? new Display() : Display.getCurrent();
		PlatformHost host = new PlatformHost(display);
		host.shell.open();
		return host;
	}

	/**
	 * A DataType of the host's project with one "id" field, its file at the path below the
	 * project.
	 */
	public static DataType createDataType(PlatformHost host, String name, String path, boolean keyField) {
		DataType dataType = CorePackage.eINSTANCE.createDataType();
		dataType.setName(name);
		// The path is resolved below the host project's folder; keyField becomes the primary-key
		// flag of the single "id" field.
		IProject project = (IProject) host.project.getReference().getAdapter(IProject.class);
		dataType.setReference(new CoreReference(CommonZenlevikTypes.DATATYPE, name, project.getFile(new org.eclipse.core.runtime.Path(path))));
		Field field = CorePackage.eINSTANCE.createField();
		field.setName("id");
		field.setPrimaryKey(keyField);
		dataType.getFields().add(field);
		return dataType;
	}

	public static void runUntil(BooleanSupplier condition) {
		Display display = Display.getCurrent();
		// A 30 s limit; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			if (!display.readAndDispatch()) {
				// With no pending event, a 10 ms timer wakes sleep so the condition is checked
				// again even when it changes without any event.
				display.timerExec(10, () -> { });
				display.sleep();
			}
		}
	}

	/**
	 * Answers the next shell of that title once it opens, from inside its event loop.
	 */
	public static void whenShellOpens(final String title, final Consumer<Shell> answer) {
		final Display display = Display.getCurrent();
		// Polls every 50 ms by rescheduling itself until a visible shell with exactly that title
		// exists, and answers only the first match, once. Schedule it before the call that opens a
		// modal shell, because the timer then fires inside that shell's event loop.
		display.timerExec(50, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && title.equals(shell.getText())) {
						answer.accept(shell);
						return;
					}
				}
				display.timerExec(50, this);
			}
		});
	}

	/**
	 * Depth-first, each child before its descendants, in getChildren order; the root is not
	 * included, and tests index the result, so layout order matters.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Control> List<T> findAll(Composite root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : root.getChildren()) {
			if (type.isInstance(child)) {
				found.add((T) child);
			}
			if (child instanceof Composite) {
				found.addAll(findAll((Composite) child, type));
			}
		}
		return found;
	}

	public static Button findButton(Composite root, String text) {
		for (Button button : findAll(root, Button.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		// Throwing AssertionError makes a missing button fail the test at once.
		throw new AssertionError("no button " + text);
	}

	/**
	 * Clicks a push button, or toggles a check box, as the user does.
	 */
	public static void click(Button button) {
		if ((button.getStyle() & SWT.CHECK) != 0) {
			// Check boxes flip before the event, as a real click does; push buttons only receive
			// the event.
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Selects the combo's item as the user does.
	 */
	public static void select(Combo combo, int index) {
		combo.select(index);
		// select alone sends no event, so without this the combo's listeners would not run.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Checks the table's row of the element as the user does.
	 */
	public static void check(Table table, Object element, boolean checked) {
		for (TableItem item : table.getItems()) {
			// Rows are matched by identity of their data object, and every matching row is
			// changed; detail CHECK marks the event as a check-box change rather than a row
			// selection.
			if (item.getData() == element) {
				item.setChecked(checked);
				Event event = new Event();
				event.item = item;
				event.detail = SWT.CHECK;
				table.notifyListeners(SWT.Selection, event);
			}
		}
	}
}
