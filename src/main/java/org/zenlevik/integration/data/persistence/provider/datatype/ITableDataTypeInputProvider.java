package org.zenlevik.integration.data.persistence.provider.datatype;

import org.eclipse.core.resources.IContainer;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.persistence.tools.ICatalogAdapter;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.core.persistence.tools.ISchemaAdapter;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;

/**
 * Provides the tables of a DataStore's database as DataType inputs, with the settings that the
 * model generator reads.
 */
public interface ITableDataTypeInputProvider extends IDataTypeInputProvider {

	DataStore getDataStore();

	IConnectionProfileAdapter getConnectionProfile();

	ICatalogAdapter getCurrentCatalog();

	void setCurrentCatalog(ICatalogAdapter catalog);

	ISchemaAdapter getCurrentSchema();

	void setCurrentSchema(ISchemaAdapter schema);

	/**
	 * @return the Hibernate dialect class name, or null to detect it
	 */
	String getDialect();

	void setDialect(String dialect);

	/**
	 * @return the Hibernate Tools metadata dialect class name, or null for the default
	 */
	String getMetaDataDialect();

	void setMetaDataDialect(String metaDataDialect);

	/**
	 * @return the container where the generated DataTypes are placed
	 */
	IContainer getDataTypeContainer();

	void setDataTypeContainer(IContainer container);
}
