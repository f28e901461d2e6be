/*
 * Stand-in for the platform's table adapter, read from JDBC metadata.
 */
package org.zenlevik.core.persistence.tools;

public interface ITableAdapter {

	String getName();
}
