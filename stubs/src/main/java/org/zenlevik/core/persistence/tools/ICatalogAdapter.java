/*
 * Stand-in for the platform's catalog adapter, read from JDBC metadata.
 */
package org.zenlevik.core.persistence.tools;

import java.util.List;

public interface ICatalogAdapter {

	String getName();

	List<ISchemaAdapter> getSchemas();

	List<ITableAdapter> getTables();
}
