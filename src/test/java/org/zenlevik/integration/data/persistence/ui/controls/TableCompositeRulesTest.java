/*
 * Each rule is checked on both composites, each with a fresh provider whose profile is a fake
 * Profile, so no database is needed. The found combos are, in order, catalog, schema, dialect and
 * metadata dialect. The tests check which rows are visible, which tables become inputs, and that
 * index 0 of the dialect combos clears the provider's value.
 */
package org.zenlevik.integration.data.persistence.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.zenlevik.integration.data.persistence.TestSupport.findAll;
import static org.zenlevik.integration.data.persistence.TestSupport.select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.hibernate.cfg.reveng.dialect.OracleMetaDataDialect;
import org.hibernate.dialect.H2Dialect;
import org.junit.After;
import org.junit.Test;
import org.zenlevik.core.persistence.tools.ICatalogAdapter;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.core.persistence.tools.ISchemaAdapter;
import org.zenlevik.core.persistence.tools.ITableAdapter;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.integration.data.persistence.provider.datatype.TableDataTypeInputProvider;
import org.zenlevik.ui.controls.IDataTypeSelectionComposite;

/**
 * The catalog, schema and dialect rules that both table composites follow.
 */
public class TableCompositeRulesTest {

	/**
	 * JUnit creates one instance per test, so each test gets a new shell, which is disposed in
	 * closeShell; the thread's Display is reused.
	 */
	private final Shell shell = new Shell(Display.getCurrent() == null ? new Display() : Display.getCurrent());

	/**
	 * Factories, so each round builds a new composite on the shared shell.
	 */
	private static final List<Function<Shell, IDataTypeSelectionComposite>> COMPOSITES = Arrays.asList(
			parent -> new FlatTableSelectionComposite(parent, SWT.NONE),
			parent -> new SourceTargetTableSelectionComposite(parent, SWT.NONE));

	@After
	public void closeShell() {
		shell.dispose();
	}

	/**
	 * Opens each composite on the profile; checks which rows show and which tables become inputs.
	 */
	private void assertBranch(Profile profile, boolean catalogShown, boolean schemaShown, String... tables) {
		for (Function<Shell, IDataTypeSelectionComposite> kind : COMPOSITES) {
			// A new provider per composite, because setInput sets its catalog and schema and so
			// replaces its inputs.
			TableDataTypeInputProvider provider = provider(profile);
			IDataTypeSelectionComposite composite = kind.apply(shell);
			composite.setInput(provider);
			List<Combo> combos = findAll((Composite) composite, Combo.class);
			assertEquals(catalogShown, combos.get(0).getVisible());
			assertEquals(schemaShown, combos.get(1).getVisible());
			List<String> names = new ArrayList<String>();
			for (IDataTypeInput input : provider.getDataTypeInputs()) {
				names.add(input.getSourceName());
			}
			// The composite's class name in the message shows which of the two broke the rule.
			assertEquals(composite.getClass().getSimpleName(), Arrays.asList(tables), names);
		}
	}

	@Test
	public void catalogAndSchemaBranches() {
		// With catalogs and schemas both supported and default schema B, both rows are shown and
		// the inputs come from schema B: "B_TABLE".
		assertBranch(new Profile(true, true, "B"), true, true, "B_TABLE");
		// Without catalogs the catalog row is hidden and schema A supplies "A_TABLE".
		assertBranch(new Profile(false, true, "A"), false, true, "A_TABLE");
		// Without schemas the schema row is hidden and the provider falls back to catalog CAT's
		// "CAT_TABLE".
		assertBranch(new Profile(true, false, null), true, false, "CAT_TABLE");
		// A default schema outside A and B yields no inputs.
		assertBranch(new Profile(true, true, "ELSEWHERE"), true, true);
		// the default catalog is not listed, so no catalog is selected and no schema listed
		assertBranch(new Profile(true, true, "A") {
			public List<ICatalogAdapter> getCatalogs() {
				return Arrays.asList();
			}
		}, true, true);
	}

	@Test
	public void placeholdersGiveTheProviderNoDialect() {
		for (Function<Shell, IDataTypeSelectionComposite> kind : COMPOSITES) {
			TableDataTypeInputProvider provider = provider(new Profile(true, true, "A"));
			IDataTypeSelectionComposite composite = kind.apply(shell);
			composite.setInput(provider);
			List<Combo> combos = findAll((Composite) composite, Combo.class);
			// The dialect combo opens on the placeholder, which stands for detection.
			assertEquals("(Auto-Detect)", combos.get(2).getText());

			select(combos.get(2), combos.get(2).indexOf(H2Dialect.class.getName()));
			select(combos.get(3), combos.get(3).indexOf(OracleMetaDataDialect.class.getName()));
			assertEquals(H2Dialect.class.getName(), provider.getDialect());
			assertEquals(OracleMetaDataDialect.class.getName(), provider.getMetaDataDialect());

			// Index 0 is the placeholder; choosing it sets the provider's dialect back to null, so
			// the generator detects the dialect.
			select(combos.get(2), 0);
			select(combos.get(3), 0);
			assertNull(provider.getDialect());
			assertNull(provider.getMetaDataDialect());
		}
	}

	/**
	 * A null DataStore works because the overridden getConnectionProfile never reads the binding.
	 */
	private static TableDataTypeInputProvider provider(final IConnectionProfileAdapter profile) {
		return new TableDataTypeInputProvider(null) {
			public IConnectionProfileAdapter getConnectionProfile() {
				return profile;
			}
		};
	}

	private static ITableAdapter table(final String name) {
		return new ITableAdapter() {
			public String getName() {
				return name;
			}
		};
	}

	private static ISchemaAdapter schema(final String name) {
		return new ISchemaAdapter() {
			public String getName() {
				return name;
			}

			public List<ITableAdapter> getTables() {
				// Each schema has one table named after it, so "A" gives "A_TABLE".
				return Arrays.asList(table(name + "_TABLE"));
			}
		};
	}

	/**
	 * A profile of no real database: one catalog CAT with schemas A and B.
	 */
	private static class Profile implements IConnectionProfileAdapter {
		/**
		 * These flags are returned by supportsCatalogs and supportsSchemas, and choose which
		 * branch a composite takes.
		 */
		private final boolean catalogs;
		private final boolean schemas;
		private final String defaultSchema;
		private final ICatalogAdapter catalog = new ICatalogAdapter() {
			public String getName() {
				return "CAT";
			}

			public List<ISchemaAdapter> getSchemas() {
				return Arrays.asList(schema("A"), schema("B"));
			}

			public List<ITableAdapter> getTables() {
				return Arrays.asList(table("CAT_TABLE"));
			}
		};

		Profile(boolean catalogs, boolean schemas, String defaultSchema) {
			this.catalogs = catalogs;
			this.schemas = schemas;
			this.defaultSchema = defaultSchema;
		}

		public String getName() {
			return "profile";
		}

		public String getUrl() {
			return "jdbc:none:profile";
		}

		public String getDriverClassName() {
			return null;
		}

		public boolean supportsCatalogs() {
			return catalogs;
		}

		public boolean supportsSchemas() {
			return schemas;
		}

		public List<ICatalogAdapter> getCatalogs() {
			return Arrays.asList(catalog);
		}

		public ICatalogAdapter getCatalogNamed(String name) {
			// Only "CAT" resolves; any other name gives null.
			return "CAT".equals(name) ? catalog : null;
		}

		public ICatalogAdapter getDefaultCatalog() {
			return catalog;
		}

		public List<String> getSchemaNames() {
			return Arrays.asList("A", "B");
		}

		public ISchemaAdapter getSchemaNamed(String name) {
			// A new adapter is built on each call, so two lookups of "A" return different objects.
			return getSchemaNames().contains(name) ? schema(name) : null;
		}

		public ISchemaAdapter getDefaultSchema() {
			// Builds a schema even for an unlisted name such as "ELSEWHERE"; null means there is
			// no default schema.
			return defaultSchema == null ? null : schema(defaultSchema);
		}
	}
}
