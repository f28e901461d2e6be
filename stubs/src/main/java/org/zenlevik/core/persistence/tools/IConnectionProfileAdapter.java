/*
 * Stand-in for the platform's connection profile adapter, over JDBC: a named JDBC URL whose
 * catalogs and schemas are read from the database's own metadata. Profiles are equal by name.
 */
package org.zenlevik.core.persistence.tools;

import java.util.List;

public interface IConnectionProfileAdapter {

	String getName();

	String getUrl();

	/**
	 * The class name of the JDBC driver that takes the URL, or null when none does.
	 */
	String getDriverClassName();

	boolean supportsCatalogs();

	boolean supportsSchemas();

	List<ICatalogAdapter> getCatalogs();

	ICatalogAdapter getCatalogNamed(String name);

	ICatalogAdapter getDefaultCatalog();

	List<String> getSchemaNames();

	ISchemaAdapter getSchemaNamed(String name);

	ISchemaAdapter getDefaultSchema();
}
