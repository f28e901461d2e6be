package org.zenlevik.integration.data.persistence.config;

/**
 * Database specific configuration of a DataStore's connection.
 */
public interface IDatabaseConfigurationProvider {

	/**
	 * @return the class name of the database's XA data source
	 */
	String getDataSourceClassName();
}
