/*
 * Table picker for importing database tables, topped by read-only combos for catalog, schema,
 * Hibernate dialect and metadata dialect. setInput takes a table provider and its connection
 * profile and fills the combos in dependency order. It then pre-selects dialects, hides the
 * catalog or schema rows the profile does not support and loads the checkbox table. Catalog and
 * schema changes are written into the provider and reload the table, while dialect changes are
 * only written to the provider. getDialect and getMetaDataDialect read the combos back, mapping
 * the placeholder first entry to null.
 */
package org.zenlevik.integration.data.persistence.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.hibernate.cfg.reveng.dialect.OracleMetaDataDialect;
import org.hibernate.dialect.Cache71Dialect;
import org.hibernate.dialect.DB2390Dialect;
import org.hibernate.dialect.DB2400Dialect;
import org.hibernate.dialect.DB2Dialect;
import org.hibernate.dialect.DataDirectOracle9Dialect;
import org.hibernate.dialect.DerbyDialect;
import org.hibernate.dialect.FirebirdDialect;
import org.hibernate.dialect.FrontBaseDialect;
import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.HSQLDialect;
import org.hibernate.dialect.InformixDialect;
import org.hibernate.dialect.IngresDialect;
import org.hibernate.dialect.InterbaseDialect;
import org.hibernate.dialect.JDataStoreDialect;
import org.hibernate.dialect.MckoiDialect;
import org.hibernate.dialect.MimerSQLDialect;
import org.hibernate.dialect.MySQL5Dialect;
import org.hibernate.dialect.MySQL5InnoDBDialect;
import org.hibernate.dialect.MySQLDialect;
import org.hibernate.dialect.MySQLInnoDBDialect;
import org.hibernate.dialect.MySQLMyISAMDialect;
import org.hibernate.dialect.Oracle10gDialect;
import org.hibernate.dialect.Oracle9iDialect;
import org.hibernate.dialect.PointbaseDialect;
import org.hibernate.dialect.PostgreSQLDialect;
import org.hibernate.dialect.ProgressDialect;
import org.hibernate.dialect.SAPDBDialect;
import org.hibernate.dialect.SQLServerDialect;
import org.hibernate.dialect.Sybase11Dialect;
import org.hibernate.dialect.SybaseAnywhereDialect;
import org.hibernate.dialect.SybaseDialect;
import org.hibernate.dialect.TimesTenDialect;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.persistence.tools.ICatalogAdapter;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.core.persistence.tools.ISchemaAdapter;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.importer.hibernate.HibernateDialectProvider;
import org.zenlevik.integration.data.persistence.provider.datatype.ITableDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.ui.datatype.wizards.Messages;
import org.zenlevik.ui.controls.FlatDataTypeSelectionComposite;
import org.zenlevik.ui.controls.IDataTypeSelectionComposite;

/**
 * Check listeners, the checkbox viewer and the selection provider are all delegated to the
 * embedded flat selection composite.
 */
public class FlatTableSelectionComposite extends Composite implements IDataTypeSelectionComposite {
	private FlatDataTypeSelectionComposite selectionComposite;
	private IConnectionProfileAdapter connectionProfile;
	private ITableDataTypeInputProvider provider;
	private Composite schemaGroup;
	private Combo metaDataDialectCombo;
	private Combo dialectCombo;
	private Label catalogLabel;
	private Combo catalogCombo;
	private Label schemaLabel;
	private Combo schemaCombo;
	
	public FlatTableSelectionComposite(Composite parent, int style) {
		super(parent, style);
		createControl(parent);
	}
	
	/**
	 * All children are created on this composite itself.
	 */
	public void createControl(Composite parent) {
		// One column with no margins: the combo block sits on top at its natural height, and the
		// table below takes all remaining space.
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);
		
		schemaGroup = createSchemaSelectionComposite(this);
		
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.BEGINNING;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		schemaGroup.setLayoutData(gridData);
		
		selectionComposite = new FlatDataTypeSelectionComposite(this, SWT.NONE);

		gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		selectionComposite.setLayoutData(gridData);
    }
	
	private Composite createSchemaSelectionComposite(Composite parent) {
		Composite schemaCompositie = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns pair each right-aligned label with a combo that stretches horizontally.
		layout.numColumns = 2;
		schemaCompositie.setLayout(layout);
		
		catalogLabel = createLabel(schemaCompositie, SWT.NONE, "Catalog:");
		catalogCombo = createCombo(schemaCompositie, true);
		// Default selection (Enter) is routed to the same handler as a normal pick, here and on
		// the three combos below.
		catalogCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			
			public void widgetSelected(SelectionEvent e) {
				handleCatalogChange();
			}
		});
		
		schemaLabel = createLabel(schemaCompositie, SWT.NONE, Messages.SelectTablesWizardPage_schemaLabelText);
		schemaCombo = createCombo(schemaCompositie, true);
		schemaCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			
			public void widgetSelected(SelectionEvent e) {
				handleSchemaChange();
			}
		});
		
		createLabel(schemaCompositie, SWT.NONE, "Dialect:");
		dialectCombo = createCombo(schemaCompositie, true);
		dialectCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			
			public void widgetSelected(SelectionEvent e) {
				handleDialectChange();
			}
		});
		
		createLabel(schemaCompositie, SWT.NONE, "MetaData Dialect:");
		metaDataDialectCombo = createCombo(schemaCompositie, true);
		metaDataDialectCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				handleMetaDataDialectChange();
			}
		});

		return schemaCompositie;
    }
	
	private Label createLabel(Composite container, int span, String text) {
		Label label = new Label(container, SWT.NONE);
		label.setText(text);
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.RIGHT;
		label.setLayoutData(gd);
		return label;
	}

	private Combo createCombo(Composite container, boolean fillHorizontal) {
		// READ_ONLY stops typing, so combo values come only from the items added by the populate
		// methods.
		Combo combo = new Combo(container, SWT.READ_ONLY | SWT.BORDER);
		if (fillHorizontal) {
			combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		else {
			combo.setLayoutData(new GridData());
		}
		return combo;
	}
	
	public void addCheckStateListener(ICheckStateListener listener) {
		// Listeners go straight to the table, so they fire on its checkbox changes.
		selectionComposite.addCheckStateListener(listener);
	}
	
	public void removeCheckStateListener(ICheckStateListener listener) {
		selectionComposite.removeCheckStateListener(listener);
    }
	
	public CheckboxTableViewer getCheckboxTableViewer() {
		return selectionComposite.getCheckboxTableViewer();
    }

	public void setInput(IDataTypeInputProvider provider) {
		// The cast requires a table provider. The profile is cached for updateControlVisibility,
		// while the other methods reread it from the provider.
		this.provider = (ITableDataTypeInputProvider)provider;
		connectionProfile = this.provider.getConnectionProfile();
		
		// Order matters: the catalog must be chosen and pushed to the provider before schemas are
		// listed, because for catalog-based profiles the schema list is read from the selected
		// catalog.
		populateCatalogCombo();
		handleCatalogChange(); 		
		populateSchemaCombo();
		handleSchemaChange();
		
		// Dialect lists are filled before auto-selection, since setText on a read-only combo only
		// selects text that matches an existing item.
		populateDialectCombo();
		populateMetaDataDialectCombo();
		
		autoSelectDialect();
		autoSelectMetaDataDialect();
		
		updateControlVisibility();
		// Final load of the table, with the provider now holding the chosen catalog and schema.
		selectionComposite.setInput(provider);
    }
	
	private void updateControlVisibility() {
		boolean supportsCatalogs = connectionProfile.supportsCatalogs();
		boolean supportsSchemas = connectionProfile.supportsSchemas();

		setVisible(catalogLabel, supportsCatalogs);
		setVisible(catalogCombo, supportsCatalogs);
		setVisible(schemaLabel, supportsSchemas);
		setVisible(schemaCombo, supportsSchemas);
		// Re-lays out the children so excluded rows collapse; false keeps the cached control
		// sizes.
		layout(false);
    }
	private void setVisible(Control control, boolean isVisible) {
		GridData gridData = (GridData)control.getLayoutData();
        // exclude takes the hidden control out of the grid so it leaves no gap. The cast holds
        // because createLabel and createCombo always set GridData.
        gridData.exclude = !isVisible;
        control.setVisible(isVisible);
    }
	
	private void handleCatalogChange() {
		provider.setCurrentCatalog(getCurrentCatalog());
		// With schemas, the schema list depends on the new catalog and is rebuilt, and
		// handleSchemaChange then reloads the table; without schemas the table is reloaded
		// directly.
		if (provider.getConnectionProfile().supportsSchemas()) {
	        populateSchemaCombo();
	        handleSchemaChange();
		} else {
			selectionComposite.setInput(provider);
		}
    }
	
	private void handleSchemaChange() {
		// A null schema (unsupported or unselected) is still pushed, and the table is then
		// reloaded for it.
		provider.setCurrentSchema(getCurrentSchema());
		selectionComposite.setInput(provider);
    }
	
	private void handleDialectChange() {
		// The first entry, the placeholder, gives the provider the null that getDialect returns.
		provider.setDialect(getDialect());
	}
	
	private void handleMetaDataDialectChange() {
		provider.setMetaDataDialect(getMetaDataDialect());
	}
	
	
	public ICatalogAdapter getCurrentCatalog() {
		ICatalogAdapter catalog = null;
		// Null when catalogs are unsupported or nothing is selected; otherwise the profile
		// resolves the selected name.
		if(provider.getConnectionProfile().supportsCatalogs() && catalogCombo.getSelectionIndex() >= 0){
			String currentCatalogName = catalogCombo.getItem(catalogCombo.getSelectionIndex());
			catalog = getConnectionProfile().getCatalogNamed(currentCatalogName);			
		} 
		return catalog;
	}
	
	public ISchemaAdapter getCurrentSchema() {
		ISchemaAdapter schema = null;
		
		if(provider.getConnectionProfile().supportsSchemas() && schemaCombo.getSelectionIndex() >= 0){
			String currentSchemaName = schemaCombo.getItem(schemaCombo.getSelectionIndex());
			// For catalog-based profiles, the name is matched only among the selected catalog's
			// schemas, giving null if no catalog is selected; otherwise the profile resolves it
			// directly.
			if (provider.getConnectionProfile().supportsCatalogs()) {
				ICatalogAdapter catalog = getCurrentCatalog();
				if (catalog != null) {
					schema = getSchemaByName(catalog.getSchemas(), currentSchemaName);
				}
			} else {
				schema = getConnectionProfile().getSchemaNamed(currentSchemaName);
			}
		}
		return schema;
	}
	
	private ISchemaAdapter getSchemaByName(List<ISchemaAdapter> schemas, String schemaName) {
		for (ISchemaAdapter schema: schemas) {
			// Exact, case-sensitive match; the first schema with that name wins, and null means
			// none matched.
			if (schema.getName().equals(schemaName)) {
				return schema; 
			}
		}
		return null;
	}
	
	private IConnectionProfileAdapter getConnectionProfile() {
		if (provider != null) {
			return provider.getConnectionProfile();
		} else {
			return null;
		}
	}
	
	private Project getProject() {
		return null;
	}
	
	private void populateCatalogCombo() {
		IConnectionProfileAdapter connectionProfile = getConnectionProfile();
		
		// Clearing first keeps repeated setInput calls from piling up old catalog names.
		catalogCombo.deselectAll();
		catalogCombo.removeAll();
		
		if (connectionProfile.supportsCatalogs()) {
			for (ICatalogAdapter catalog: connectionProfile.getCatalogs()) {
				catalogCombo.add(catalog.getName());
			}
			ICatalogAdapter defaultCatalog = connectionProfile.getDefaultCatalog();
			// Prefers the profile's default catalog. If its name is not among the items, indexOf
			// gives -1, which SWT's select ignores, leaving nothing selected. Without a default,
			// the first catalog is picked.
			if (defaultCatalog != null) {
				catalogCombo.select(catalogCombo.indexOf(defaultCatalog.getName()));
			} else if (catalogCombo.getItemCount() > 0) {
				catalogCombo.select(0);
			}
		}
	}
	
	private void populateSchemaCombo() {
		IConnectionProfileAdapter connectionProfile = getConnectionProfile();
		
		schemaCombo.deselectAll();
		schemaCombo.removeAll();
		
		if (connectionProfile.supportsSchemas()) {
			// Catalog-based profiles list only the selected catalog's schemas, and none while no
			// catalog is selected.
			if (connectionProfile.supportsCatalogs()) {
				ICatalogAdapter currentCatalog = getCurrentCatalog();
				if (currentCatalog != null) {
					for (ISchemaAdapter schema: currentCatalog.getSchemas()) {
						 schemaCombo.add(schema.getName());
					}
				}
			} else {
				for (String schema: connectionProfile.getSchemaNames()) {
					schemaCombo.add(schema);
				}
			}
			// Same default-then-first rule as for catalogs: with items [A, B], a default of B
			// selects index 1, and no default selects A.
			ISchemaAdapter defaultSchema = connectionProfile.getDefaultSchema();
			if (defaultSchema != null) {
				schemaCombo.select(schemaCombo.indexOf(defaultSchema.getName()));
			} else if (schemaCombo.getItemCount() > 0) {
				schemaCombo.select(0);
			}
		}
    }
	
	private void populateDialectCombo() {
		dialectCombo.removeAll();
		for (String dialect: getDialects()) {
			dialectCombo.add(dialect);
		}
		if (dialectCombo.getItemCount() > 0) {
			// Selects the first entry, the auto-detect placeholder, until autoSelectDialect
			// replaces it.
			dialectCombo.select(0);
		}
    }
	
	private void populateMetaDataDialectCombo() {
		metaDataDialectCombo.removeAll();
		for (String dialect: getMetaDataDialects()) {
			metaDataDialectCombo.add(dialect);
		}
		if (metaDataDialectCombo.getItemCount() > 0) {
			metaDataDialectCombo.select(0);
		}
	}
	
	private List<String> getDialects() {
		ArrayList<String> dialects = new ArrayList<String>();
		
		// Index 0 is the placeholder that getDialect maps to null. Every other entry is a fully
		// qualified Hibernate dialect class name, and this order fixes the combo indices.
		dialects.add("(Auto-Detect)");
		dialects.add(Cache71Dialect.class.getName());
		dialects.add(DataDirectOracle9Dialect.class.getName());
		dialects.add(DB2390Dialect.class.getName());
		dialects.add(DB2400Dialect.class.getName());
		dialects.add(DB2Dialect.class.getName());
		dialects.add(DerbyDialect.class.getName());
		dialects.add(FirebirdDialect.class.getName());
		dialects.add(FrontBaseDialect.class.getName());
		dialects.add(H2Dialect.class.getName());
		dialects.add(HSQLDialect.class.getName());
		dialects.add(InformixDialect.class.getName());
		dialects.add(IngresDialect.class.getName());
		dialects.add(InterbaseDialect.class.getName());
		dialects.add(JDataStoreDialect.class.getName());
		dialects.add(MckoiDialect.class.getName());
		dialects.add(MimerSQLDialect.class.getName());
		dialects.add(MySQL5Dialect.class.getName());
		dialects.add(MySQL5InnoDBDialect.class.getName());
		dialects.add(MySQLDialect.class.getName());
		dialects.add(MySQLInnoDBDialect.class.getName());
		dialects.add(MySQLMyISAMDialect.class.getName());
		dialects.add(Oracle10gDialect.class.getName());
		dialects.add(Oracle9iDialect.class.getName());
		dialects.add(PointbaseDialect.class.getName());
		dialects.add(PostgreSQLDialect.class.getName());
		dialects.add(ProgressDialect.class.getName());
		dialects.add(SAPDBDialect.class.getName());
		dialects.add(SQLServerDialect.class.getName());
		dialects.add(Sybase11Dialect.class.getName());
		dialects.add(SybaseAnywhereDialect.class.getName());
		dialects.add(SybaseDialect.class.getName());
		dialects.add(TimesTenDialect.class.getName());
		
		
		return dialects;
	}
	
	private List<String> getMetaDataDialects() {
		ArrayList<String> dialects = new ArrayList<String>();
	
		// Same layout as getDialects: the placeholder at index 0, then class names.
		dialects.add("(Default)");
		dialects.add(OracleMetaDataDialect.class.getName());
		
		return dialects;
	}
	
	public String getDialect() {
		String dialect = null;
		// index 0 is the "(Auto-Detect)" entry
		if (dialectCombo.getSelectionIndex() == 0) {
			return null;
		} else {
			// On a read-only combo the text is the selected item's text, here the chosen dialect
			// class name.
			dialect = dialectCombo.getText();
			if (dialect == null) {
				dialect = dialectCombo.getItem(dialectCombo.getSelectionIndex());
			}
		}
		return dialect;
	}
	
	public String getMetaDataDialect() {
		String dialect = null;
		// index 0 is the "(Default)" entry
		if (metaDataDialectCombo.getSelectionIndex() == 0) {
			return null;
		} else {
			dialect = metaDataDialectCombo.getText();
			if (dialect == null) {
				dialect = metaDataDialectCombo.getItem(metaDataDialectCombo.getSelectionIndex());
			}
		}
		return dialect;
	}
	
	public void autoSelectDialect() {
		// Asks HibernateDialectProvider for a dialect matching the connection profile. A null
		// answer leaves the placeholder selected, and a name not in the list is not taken by the
		// read-only combo.
		String dialect = HibernateDialectProvider.getHibernateDialect(getProject(), getConnectionProfile());
		if (dialect != null) {
			dialectCombo.setText(dialect);
		}
	}
	public void autoSelectMetaDataDialect() {
		// Same as autoSelectDialect, but for the metadata dialect list.
		String dialect = HibernateDialectProvider.getHibernateMetaDataDialect(getProject(), getConnectionProfile());
		if (dialect != null) {
			metaDataDialectCombo.setText(dialect);
		}
	}

	public IDataTypeInputProvider getSelectionProvider() {
		// Delegates to the embedded table composite rather than returning the provider field.
		return selectionComposite.getSelectionProvider();
	}

}
