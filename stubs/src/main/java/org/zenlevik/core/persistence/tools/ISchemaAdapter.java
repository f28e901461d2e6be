/*
 * Stand-in for the platform's schema adapter, read from JDBC metadata.
 */
package org.zenlevik.core.persistence.tools;

import java.util.List;

public interface ISchemaAdapter {

	String getName();

	List<ITableAdapter> getTables();
}
