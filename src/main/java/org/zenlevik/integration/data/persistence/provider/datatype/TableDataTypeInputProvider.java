/*
 * The connection profile is looked up lazily from the DataStore's binding and then kept. Each
 * catalog or schema setter rebuilds the inputs from scratch, while the dialect and container
 * setters only store their values. Set the container before the catalog or schema, because each
 * input takes its package name from the container at the moment the inputs load.
 */
package org.zenlevik.integration.data.persistence.provider.datatype;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.hibernate.cfg.reveng.ReverseEngineeringStrategyUtil;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.extension.ModelExtensionFactory;
import org.zenlevik.core.persistence.tools.ConnectionProfileFactoryRegistry;
import org.zenlevik.core.persistence.tools.ICatalogAdapter;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.core.persistence.tools.ISchemaAdapter;
import org.zenlevik.core.persistence.tools.ITableAdapter;
import org.zenlevik.core.provider.datatype.DataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.extension.data.persistence.DataStoreBinding;

/**
 * Table inputs of the connection profile named by a DataStore's binding: one input per table of the
 * current schema, or of the current catalog where the database has no schemas. The inputs are
 * reloaded whenever the catalog or schema is set.
 */
public class TableDataTypeInputProvider implements ITableDataTypeInputProvider {

	private final DataStore dataStore;
	/**
	 * Cached by the first getConnectionProfile call and never reset, so a later change to the
	 * binding's connection name does not reach this provider.
	 */
	private IConnectionProfileAdapter connectionProfile;
	private ICatalogAdapter currentCatalog;
	private ISchemaAdapter currentSchema;
	private String dialect;
	private String metaDataDialect;
	private IContainer dataTypeContainer;
	/**
	 * Starts empty and is replaced as a whole rather than modified in place.
	 */
	private List<IDataTypeInput> dataTypeInputs = new ArrayList<IDataTypeInput>();

	public TableDataTypeInputProvider(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	public IConnectionProfileAdapter getConnectionProfile() {
		if (connectionProfile == null) {
			DataStoreBinding binding = (DataStoreBinding) ModelExtensionFactory.getModelExtensionManager()
					.getCoreExtensionByType(dataStore, DataStoreBinding.class);
			connectionProfile = ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory()
					.buildConnectionProfile(binding.getConnectionName());
		}
		return connectionProfile;
	}

	public ICatalogAdapter getCurrentCatalog() {
		return currentCatalog;
	}

	public void setCurrentCatalog(ICatalogAdapter catalog) {
		currentCatalog = catalog;
		// Reloads on every call, even when the value is unchanged; setting the catalog and then
		// the schema loads twice.
		loadInputs();
	}

	public ISchemaAdapter getCurrentSchema() {
		return currentSchema;
	}

	public void setCurrentSchema(ISchemaAdapter schema) {
		currentSchema = schema;
		// When the schema is set to null, loading falls back to the catalog rule below.
		loadInputs();
	}

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

	public String getMetaDataDialect() {
		return metaDataDialect;
	}

	public void setMetaDataDialect(String metaDataDialect) {
		this.metaDataDialect = metaDataDialect;
	}

	public IContainer getDataTypeContainer() {
		return dataTypeContainer;
	}

	public void setDataTypeContainer(IContainer container) {
		dataTypeContainer = container;
	}

	public List<IDataTypeInput> getDataTypeInputs() {
		return dataTypeInputs;
	}

	/**
	 * Replaces the list object, so that viewers showing the previous list keep it.
	 */
	public void setDataTypeInputs(List<IDataTypeInput> dataTypeInputs) {
		this.dataTypeInputs = dataTypeInputs;
	}

	private void loadInputs() {
		List<ITableAdapter> tables = new ArrayList<ITableAdapter>();
		// A schema takes precedence over a catalog; catalog tables are used only when the profile
		// has no schemas. A catalog with schemas supported but no schema chosen yields no inputs.
		if (currentSchema != null) {
			tables = currentSchema.getTables();
		} else if (currentCatalog != null && !getConnectionProfile().supportsSchemas()) {
			tables = currentCatalog.getTables();
		}
		List<IDataTypeInput> inputs = new ArrayList<IDataTypeInput>();
		// The object name follows the table name: CUSTOMER_ORDER gives CustomerOrder.
		for (ITableAdapter table : tables) {
			inputs.add(new DataTypeInput(table, table.getName(), ReverseEngineeringStrategyUtil.toUpperCamelCase(table.getName()), getPackageName()));
		}
		setDataTypeInputs(inputs);
	}

	/**
	 * Gives an empty package name until a container is set.
	 */
	private String getPackageName() {
		return dataTypeContainer == null ? "" //$NON-NLS-1$
				: new ModelPackage(dataTypeContainer).getDisplayString();
	}
}
