/*
 * Lets the user pick a database catalog, schema, Hibernate dialect and metadata dialect from a
 * connection profile, then move tables from a source list into a target list for scaffolding.
 * setInput stores the provider and runs populate, which fills the combos in order and loads the
 * source list. Each later combo change passes the selection to the same provider and reloads or
 * clears the lists. Moving items between the lists pushes the target list's contents back into the
 * provider, so the provider always holds the current choices.
 */
package org.zenlevik.integration.data.persistence.ui.controls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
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
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.importer.hibernate.HibernateDialectProvider;
import org.zenlevik.integration.data.persistence.provider.datatype.ITableDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.ui.datatype.wizards.Messages;
import org.zenlevik.ui.controls.IDataTypeSelectionComposite;
import org.zenlevik.ui.controls.SourceTargetListSelectionComposite;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Table-picking page body built on the two-list source/target control; its list viewers hold
 * IDataTypeInput elements and show them by source name.
 */
public class SourceTargetTableSelectionComposite extends
		SourceTargetListSelectionComposite implements
		IDataTypeSelectionComposite {

	/**
	 * Profile cached by populate and compared by hasInputChanged; the other methods read the
	 * profile live from the provider through getConnectionProfile instead.
	 */
	private IConnectionProfileAdapter connectionProfile;
	/**
	 * Null until setInput, which casts whatever provider it is given to this type.
	 */
	private ITableDataTypeInputProvider provider;
	private Composite schemaGroup;
	private Combo metaDataDialectCombo;
	private Combo dialectCombo;
	private Label catalogLabel;
	private Combo catalogCombo;
	private Label schemaLabel;
	private Combo schemaCombo;

	
	public SourceTargetTableSelectionComposite (Composite parent, int style) {
		super(parent, style);
	}
	
	/**
	 * Uses a three-column, equal-width grid with no margins, and builds every child on this
	 * composite rather than on the parent argument: an intro label, the schema group, the two list
	 * boxes from the superclass, then a closing hint label.
	 */
	@Override
	protected void createControls(Composite parent, int style) {
		GridLayout gridLayout = new GridLayout(3, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);

		// widthHint caps the preferred width so the wrapping text breaks into lines instead of
		// widening the whole page.
		Label label = new Label(this, SWT.WRAP);
		label.setText("Select the schema where the desired database tables are located. The dialects will " +
				"be defaulted based on the data connection properties, but they can be overridden.");
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.widthHint = 300;
        label.setLayoutData(gridData);

		
		schemaGroup = createSchemaSelectionComposite(this);
		GridData schemaLayoutData = new GridData();
		schemaLayoutData.verticalAlignment = GridData.BEGINNING;
		schemaLayoutData.horizontalAlignment = GridData.FILL;
		schemaLayoutData.grabExcessHorizontalSpace = true;
		schemaGroup.setLayoutData(schemaLayoutData);
		
		//set label for the boxes
		setSourceText("Tables");
		// Both box captions are set before the superclass call below creates the two list boxes.
		setTargetText("Scaffolding");

		
		//add the two boxes
		super.createControls(this, SWT.NONE);
		
		label = new Label(this, SWT.WRAP);
		label.setText("Select all the tables, including associated tables, that should be used for scaffolding.");
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.widthHint = 300;
        gridData.verticalIndent = 10;
        label.setLayoutData(gridData);
	}
	

	/**
	 * Lays the four label/combo pairs out in two columns. The catalog and schema labels are kept
	 * in fields so updateControlVisibility can hide them with their combos. Each combo routes both
	 * a plain selection and a default selection (such as Enter) to the same handler.
	 */
	private Composite createSchemaSelectionComposite (Composite parent) {
		Composite schemaCompositie = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        schemaCompositie.setLayout( layout );
        
        catalogLabel = createLabel(schemaCompositie, SWT.NONE, "Catalog:");
        catalogCombo = createCombo(schemaCompositie, true);
        catalogCombo.addSelectionListener(new SelectionAdapter() {
		    public void widgetDefaultSelected(SelectionEvent e) {
		        widgetSelected(e);
		    }
		    public void widgetSelected(SelectionEvent e) {
		    	handleCatalogChange ();
		    }
        });

        
        schemaLabel = createLabel(schemaCompositie, SWT.NONE, Messages.SelectTablesWizardPage_schemaLabelText);
        schemaCombo = createCombo(schemaCompositie, true);
        schemaCombo.addSelectionListener(new SelectionAdapter() {
		    public void widgetDefaultSelected(SelectionEvent e) {
		        widgetSelected(e);
		    }
		    public void widgetSelected(SelectionEvent e) {
		    	handleSchemaChange ();
		    }
        });

        
		createLabel(schemaCompositie, SWT.NONE, "Dialect:");
		dialectCombo = createCombo(schemaCompositie, true);
		dialectCombo.addSelectionListener(new SelectionAdapter() {
		    public void widgetDefaultSelected(SelectionEvent e) {
		        widgetSelected(e);
		    }
		    public void widgetSelected(SelectionEvent e) {
		    	handleDialectChange ();
		    }
		});

		
		createLabel(schemaCompositie, SWT.NONE, "MetaData Dialect:");
		metaDataDialectCombo = createCombo(schemaCompositie, true);
		metaDataDialectCombo.addSelectionListener(new SelectionAdapter() {
		    public void widgetDefaultSelected(SelectionEvent e) {
		        widgetSelected(e);
		    }
		    public void widgetSelected(SelectionEvent e) {
		    	handleMetaDataDialectChange ();
		    }
		});
		
		
		return schemaCompositie;
	    
    }

	/**
	 * Right-aligns the label against its combo in the two-column grid; every label gets its own
	 * GridData, which setVisible relies on.
	 */
	private Label createLabel(Composite container, int span, String text) {
		Label label = new Label(container, SWT.NONE);
        label.setText(text);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.END;
        label.setLayoutData(gd);
        return label;
	}

	/**
	 * Read-only combos, so the user can only choose listed entries. Every combo gets a GridData,
	 * so the cast in setVisible holds for them too.
	 */
	private Combo createCombo (Composite container, boolean fillHorizontal) {
        Combo combo = new Combo(container,SWT.BORDER |SWT.READ_ONLY);
        if (fillHorizontal)
        	combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        else
        	combo.setLayoutData(new GridData());
        return combo;
    }

	
	/**
	 * Passing a provider of any other type fails here with a ClassCastException before populate
	 * runs.
	 */
	public void setInput(IDataTypeInputProvider provider) {
		this.provider = (ITableDataTypeInputProvider) provider;
		populate();	
	}
	
	
	/**
	 * Reports a change when no profile has been cached yet, when the new provider has no profile,
	 * or when the profiles are not equal by equals. It also reports a change when anything throws,
	 * including a failed cast. For example, a call made before any setInput returns true because
	 * connectionProfile is still null.
	 */
	public boolean hasInputChanged(IDataTypeInputProvider provider) {
		try {
			ITableDataTypeInputProvider providerToCheck = (ITableDataTypeInputProvider) provider;
			if (this.connectionProfile == null ||
					providerToCheck.getConnectionProfile() == null ||
					!this.connectionProfile.equals(providerToCheck.getConnectionProfile())) {
				return true;
			}
		}
		catch (Exception e) {
			return true;
		}
		return false;
	}
	

	/**
	 * Fills every control from the provider in dependency order: catalog first, then schema (which
	 * depends on the catalog), then the two dialect lists, with auto-detection overriding their
	 * placeholder defaults. If reading the profile fails or yields null, it returns before
	 * touching any control.
	 */
	private void populate() {
		// SafeRunnable catches and reports any exception from getConnectionProfile. Clearing the
		// field first means a throwing call leaves null behind rather than the previous profile,
		// so the null check below stops population.
		SafeRunnable.run(new SafeRunnable() {
			public void run() {
				// Get CP and clear it if it's Broken
				connectionProfile = null;
				connectionProfile = provider.getConnectionProfile();
			}

		});
		if (this.connectionProfile == null) {
			return;
		}
		
		updateControlVisibility();

		populateCatalogCombo();
		handleCatalogChange();
		// Repeats the schema step after the catalog step. When the profile lacks schemas, this
		// clears the schema combo, hands the provider a null schema and reloads the source list.
		populateSchemaCombo();
		handleSchemaChange();
		populateDialectCombo();
		populateMetaDataDialectCombo();
		// Runs after the dialect combos are filled so that a detected name replaces the
		// placeholder selected at index 0.
		this.autoSelectDialect();
		this.autoSelectMetaDataDialect();
		
		EclipseUIUtils.setReadOnly(this, true, new Control[0]);
	}
	
	/**
	 * Hides the catalog and schema rows when the profile does not support them; layout(false)
	 * re-lays out the children without flushing cached sizes.
	 */
	private void updateControlVisibility () {
		boolean supportsCatalogs = this.connectionProfile.supportsCatalogs();
		boolean supportsSchemas = this.connectionProfile.supportsSchemas();
		
		setVisible(catalogLabel, supportsCatalogs);
		setVisible(catalogCombo, supportsCatalogs);
		setVisible(schemaLabel, supportsSchemas);
		setVisible(schemaCombo, supportsSchemas);
		layout(false);
	}

	/**
	 * Setting exclude as well as visibility makes the grid give no space to a hidden control,
	 * instead of leaving an empty gap.
	 */
	private void setVisible (Control control, boolean isVisible) {
		GridData gridData = (GridData) control.getLayoutData();
		gridData.exclude = !isVisible;
		control.setVisible(isVisible);
	}

	/**
	 * Passes the selected catalog to the provider, or null when there is none. With schema
	 * support, it refills the schema combo for the new catalog, and handleSchemaChange then resets
	 * the lists. Without schema support, it reloads the tables directly and gives the target
	 * viewer a fresh empty list, which drops the earlier picks.
	 */
	private void handleCatalogChange () {
		provider.setCurrentCatalog(this.getCurrentCatalog());
		
		if (provider.getConnectionProfile().supportsSchemas()) {
			populateSchemaCombo();
			handleSchemaChange();
		}
		else {
			getSourceViewer().setInput( provider.getDataTypeInputs() );
			getTargetViewer().setInput(new ArrayList());
		}
	}

	/**
	 * The schema is handed to the provider before its inputs are requested. Each schema change
	 * also replaces the target viewer's input with an empty list.
	 */
	private void handleSchemaChange () {
		provider.setCurrentSchema(this.getCurrentSchema());

        getSourceViewer().setInput( provider.getDataTypeInputs() );
		getTargetViewer().setInput(new ArrayList());
	}

	private void handleDialectChange () {
		// The first entry, the placeholder, gives the provider the null that getDialect returns.
		provider.setDialect(getDialect());
	}

	/**
	 * Index 0, the "(Default)" entry, reaches the provider as the null that getMetaDataDialect
	 * returns.
	 */
	private void handleMetaDataDialectChange () {
		provider.setMetaDataDialect(getMetaDataDialect());
	}

	/**
	 * Returns null when the profile lacks catalogs or the combo has no selection; otherwise it
	 * looks up the catalog by the selected item's name.
	 */
	public ICatalogAdapter getCurrentCatalog() {
		ICatalogAdapter catalog = null;
		if (provider.getConnectionProfile().supportsCatalogs() &&
				catalogCombo.getSelectionIndex() >= 0) {
			String currentCatalogName = catalogCombo.getItem(catalogCombo.getSelectionIndex()); 
			catalog = this.getConnectionProfile().getCatalogNamed( currentCatalogName );
		}
		return catalog;
	}

	/**
	 * Returns null in several cases: schemas are unsupported, there is no schema selection, or
	 * catalogs are supported but no catalog is selected, even when a schema is selected.
	 */
	public ISchemaAdapter getCurrentSchema() {
		ISchemaAdapter schema = null;
		
		// If the CP supports schemas and the current selection is valid, obtain the 
		// selected schema model object
		if (provider.getConnectionProfile().supportsSchemas() &&
				schemaCombo.getSelectionIndex() >= 0) {
		
			// Get the name of the current schema
			String currentSchemaName = 
				schemaCombo.getItem(schemaCombo.getSelectionIndex()); 
			
			// If CP supports catalogs then look the schema up in the current catalog
			if (provider.getConnectionProfile().supportsCatalogs()) {
				ICatalogAdapter catalog = getCurrentCatalog();
				if (catalog != null) {
					schema = getSchemaByName(catalog.getSchemas(), currentSchemaName);
				}
			}
			
			// CP does not support catalogs so schema = cp.getSchemaNamed( name )
			else {
				schema = this.getConnectionProfile().getSchemaNamed( currentSchemaName );
			}
		}
		
		return schema;
	}

	/**
	 * Finds the first schema whose name matches exactly, comparing case-sensitively; returns null
	 * when none matches, as with an empty list.
	 */
	private ISchemaAdapter getSchemaByName (List<ISchemaAdapter> schemas, String schemaName) {
		for (ISchemaAdapter schema : schemas) {
			if (schema.getName().equals(schemaName)) {
				return schema;
			}
		}
		return null;
	}
	
    /**
     * Reads the profile from the provider each time, so it can differ from the cached
     * connectionProfile field; returns null while no provider is set.
     */
    private IConnectionProfileAdapter getConnectionProfile(){
    	if (this.provider != null)
    		return this.provider.getConnectionProfile();
    	else
    		return null;
    }

    /**
     * Always returns null, so both HibernateDialectProvider lookups receive no project.
     */
    private Project getProject() {
    	return null;
    }
    
	/**
	 * Clears and refills the catalog names, then selects the profile's default catalog by name. If
	 * the default's name is not in the list, indexOf gives -1, SWT ignores select(-1), and the
	 * combo is left with no selection rather than falling back to the first item.
	 */
	private void populateCatalogCombo() {
        IConnectionProfileAdapter connectionProfile = this.getConnectionProfile();
        
        catalogCombo.deselectAll();
        catalogCombo.removeAll();
        
        if (connectionProfile.supportsCatalogs()) {
			for (ICatalogAdapter catalog : connectionProfile.getCatalogs() ) {
				catalogCombo.add(catalog.getName());
			}
			
			// Initialize it to the default catalog for the connection profile
			ICatalogAdapter defaultCatalog = connectionProfile.getDefaultCatalog();
			if (defaultCatalog != null) {
				catalogCombo.select( catalogCombo.indexOf(defaultCatalog.getName()) );
			}
			else if (catalogCombo.getItemCount() > 0) {
				catalogCombo.select (0);
			}
        }
    }

    /**
     * With catalog support, the list holds the schemas of the currently selected catalog; without
     * it, the list holds the profile's schema names, each cast to String. The default schema is
     * then matched by name as for catalogs. For example, if the default schema is absent from the
     * chosen catalog's list, nothing is selected and getCurrentSchema returns null.
     */
    private void populateSchemaCombo() {
        IConnectionProfileAdapter connectionProfile = this.getConnectionProfile();
        
        schemaCombo.deselectAll();
        schemaCombo.removeAll();
        
        if (connectionProfile.supportsSchemas()) {
        	if (connectionProfile.supportsCatalogs()) {
            	ICatalogAdapter currentCatalog = getCurrentCatalog();
        		// With catalog support, getCurrentCatalog returns null when the catalog combo has
        		// no selection, for example when the profile lists no catalogs, and no schema is
        		// listed then.
        		if (currentCatalog != null) {
        			for (ISchemaAdapter schema : currentCatalog.getSchemas()) {
        				schemaCombo.add(schema.getName());
        			}
        		}
        	}
        	else {
				List schemaNames = connectionProfile.getSchemaNames();
				for (Object schema : schemaNames) {
					schemaCombo.add((String) schema);
				}
        	}
			
			// Initialize it to the default schema for the connection profile
			ISchemaAdapter defaultSchema = connectionProfile.getDefaultSchema();
			if (defaultSchema != null) {
				schemaCombo.select( schemaCombo.indexOf(defaultSchema.getName()) );
			}
			else if (schemaCombo.getItemCount() > 0) {
				schemaCombo.select (0);
			}
        }
    }


	/**
	 * Selects index 0, the "(Auto-Detect)" placeholder. A programmatic select does not run the
	 * selection listener, so the provider is not told here.
	 */
	private void populateDialectCombo () {
		dialectCombo.removeAll();
		
		for (String dialect : getDialects()) {
			dialectCombo.add(dialect);
		}
		
		// Select default item
		if (dialectCombo.getItemCount() > 0) {
			dialectCombo.select(0);
		}
	}

	private void populateMetaDataDialectCombo () {
		metaDataDialectCombo.removeAll();
		
		for (String dialect : getMetaDataDialects()) {
			metaDataDialectCombo.add(dialect);
		}
		
		// Select default item
		if (metaDataDialectCombo.getItemCount() > 0) {
			metaDataDialectCombo.select(0);
		}
	}

	/**
	 * Index 0 is the placeholder that getDialect turns into null; every other entry is a fully
	 * qualified Hibernate dialect class name, 33 entries in total.
	 */
	private List<String> getDialects () {
		ArrayList<String> dialects = new ArrayList<String>();
		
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

	/**
	 * Two entries: the "(Default)" placeholder at index 0 and the Oracle metadata dialect class
	 * name.
	 */
	private List<String> getMetaDataDialects () {
		ArrayList<String> dialects = new ArrayList<String>();
		
		dialects.add("(Default)");
		dialects.add(OracleMetaDataDialect.class.getName());
		
		return dialects;
	}
	
	
	/**
	 * Returns null when the placeholder at index 0 is selected; otherwise it returns the combo's
	 * text, which for a read-only combo is the chosen class name.
	 */
	public String getDialect () {
		String dialect = null;
		if (dialectCombo.getSelectionIndex() == 0) {
			return null;
		}
		
		dialect = dialectCombo.getText();
		if (dialect == null) {
			dialect = dialectCombo.getItem(dialectCombo.getSelectionIndex());
		}
		return dialect;
	}

	public String getMetaDataDialect () {
		String dialect = null;
		if (metaDataDialectCombo.getSelectionIndex() == 0) {
			return null;
		}
		
		dialect = metaDataDialectCombo.getText();
		if (dialect == null) {
			dialect = metaDataDialectCombo.getItem(metaDataDialectCombo.getSelectionIndex());
		}
		return dialect;
	}

	
	/**
	 * Asks HibernateDialectProvider to detect a dialect from the profile and shows the result in
	 * the combo. The provider is told directly rather than through handleDialectChange, because
	 * setting the text programmatically does not pass through the selection listener. A null
	 * result leaves the placeholder selected and the provider unchanged.
	 */
	public void autoSelectDialect() {
		String dialect = HibernateDialectProvider.getHibernateDialect(this.getProject(), this.getConnectionProfile());
		if (dialect != null) {
			dialectCombo.setText(dialect);
			provider.setDialect(dialect);
		}
	}

	/**
	 * Same pattern as autoSelectDialect, applied to the metadata dialect combo and the provider's
	 * metadata dialect.
	 */
	public void autoSelectMetaDataDialect() {
		String dialect = HibernateDialectProvider.getHibernateMetaDataDialect(this.getProject(), this.getConnectionProfile());
		if (dialect != null) {
			metaDataDialectCombo.setText(dialect);
			provider.setMetaDataDialect(dialect);
		}
	}

	
	// DataType model objects
	private class DataTypeInputLabelProvider extends LabelProvider {
		/**
		 * Expects every element to be an IDataTypeInput; any other element type fails the cast.
		 */
		public String getText(Object element) {
			return ((IDataTypeInput) element).getSourceName();
		}
	}

	/**
	 * Whatever is set as a viewer input must be a java.util.List, because getElements casts it and
	 * returns its items as an array.
	 */
	private class DataTypeInputContentProvider implements
			IStructuredContentProvider {

		public DataTypeInputContentProvider() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		public Object[] getElements(Object inputElement) {
			return ((List)inputElement).toArray();
		}
	}

	private class DataTypeInputViewerSorter extends ViewerSorter {
		public DataTypeInputViewerSorter(){
			super();
		}
		/**
		 * Orders elements by String.compareTo on source names, which is case-sensitive: "Zeta"
		 * sorts before "alpha" because uppercase letters have lower char values.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			return ((IDataTypeInput)e1).getSourceName().compareTo(((IDataTypeInput)e2).getSourceName());
		}
	}
	
	/**
	 * After the superclass moves the items, the target list's new contents are pushed to the
	 * provider, so every move updates the provider's selection.
	 */
	@Override
	protected void moveItems(java.util.List from, java.util.List to, Object[] itemsToMove) {
		super.moveItems(from, to, itemsToMove);
		
		updateProvider();
	}

	/**
	 * Copies the target viewer's input, which must be a List, into a new typed list of
	 * IDataTypeInput, casting each element; an empty target gives the provider an empty list.
	 */
	protected void updateProvider() {
		List<IDataTypeInput> dataTypeInputs = new ArrayList<IDataTypeInput>();
		List input = (List) this.getTargetViewer().getInput();
		for (Iterator iter = input.iterator(); iter.hasNext();) {
			Object currentSelection = iter.next();
			dataTypeInputs.add((IDataTypeInput) currentSelection);
		}
		provider.setDataTypeInputs(dataTypeInputs);
	}

	@Override
	protected IBaseLabelProvider createLabelProvider() {
		return new DataTypeInputLabelProvider();
	}

	@Override
	protected IContentProvider createContentProvider() {
		return new DataTypeInputContentProvider();
	}

	@Override
	protected ViewerSorter createSorter() {
		return new DataTypeInputViewerSorter();
	}

	/**
	 * Returns the provider passed to setInput, or null before the first setInput.
	 */
	public IDataTypeInputProvider getSelectionProvider() {
		return provider;
	}
	
	public Combo getCatalogCombo () {
		return catalogCombo;
	}
	
	public Combo getSchemaCombo () {
		return schemaCombo;
	}

}
