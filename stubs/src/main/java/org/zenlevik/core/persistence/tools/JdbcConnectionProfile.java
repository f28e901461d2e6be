/*
 * Stand-in for the platform's connection profiles: a profile is a name and a JDBC URL, and every
 * answer is read from the database's DatabaseMetaData over a fresh connection.
 */
package org.zenlevik.core.persistence.tools;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JdbcConnectionProfile implements IConnectionProfileAdapter {

	private final String name;
	private final String url;

	public JdbcConnectionProfile(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getDriverClassName() {
		try {
			return DriverManager.getDriver(url).getClass().getName();
		} catch (SQLException e) {
			return null;
		}
	}

	public boolean supportsCatalogs() {
		return read(connection -> connection.getMetaData().supportsCatalogsInTableDefinitions());
	}

	public boolean supportsSchemas() {
		return read(connection -> connection.getMetaData().supportsSchemasInTableDefinitions());
	}

	public List<ICatalogAdapter> getCatalogs() {
		List<ICatalogAdapter> catalogs = new ArrayList<ICatalogAdapter>();
		for (String catalog : read(connection -> names(connection.getMetaData().getCatalogs(), "TABLE_CAT"))) {
			catalogs.add(new Catalog(catalog));
		}
		return catalogs;
	}

	public ICatalogAdapter getCatalogNamed(String catalogName) {
		for (ICatalogAdapter catalog : getCatalogs()) {
			if (catalog.getName().equals(catalogName)) {
				return catalog;
			}
		}
		return null;
	}

	public ICatalogAdapter getDefaultCatalog() {
		return getCatalogNamed(read(connection -> connection.getCatalog()));
	}

	public List<String> getSchemaNames() {
		return read(connection -> names(connection.getMetaData().getSchemas(), "TABLE_SCHEM"));
	}

	public ISchemaAdapter getSchemaNamed(String schemaName) {
		return getSchemaNames().contains(schemaName) ? new Schema(null, schemaName) : null;
	}

	public ISchemaAdapter getDefaultSchema() {
		return read(connection -> connection.getSchema() == null ? null : new Schema(connection.getCatalog(), connection.getSchema()));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof IConnectionProfileAdapter && name.equals(((IConnectionProfileAdapter) other).getName());
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	private interface MetaDataReader<T> {
		T read(Connection connection) throws SQLException;
	}

	private <T> T read(MetaDataReader<T> reader) {
		try (Connection connection = DriverManager.getConnection(url)) {
			return reader.read(connection);
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot read the database of connection " + name + ": " + e.getMessage(), e);
		}
	}

	private static List<String> names(ResultSet resultSet, String column) throws SQLException {
		List<String> names = new ArrayList<String>();
		try (ResultSet rows = resultSet) {
			while (rows.next()) {
				names.add(rows.getString(column));
			}
		}
		return names;
	}

	private List<ITableAdapter> tables(String catalog, String schema) {
		List<ITableAdapter> tables = new ArrayList<ITableAdapter>();
		for (String table : read(connection -> names(
				connection.getMetaData().getTables(catalog, schema, "%", new String[] { "TABLE" }), "TABLE_NAME"))) {
			tables.add(new Table(table));
		}
		return tables;
	}

	private class Catalog implements ICatalogAdapter {
		private final String catalogName;

		Catalog(String catalogName) {
			this.catalogName = catalogName;
		}

		public String getName() {
			return catalogName;
		}

		public List<ISchemaAdapter> getSchemas() {
			List<ISchemaAdapter> schemas = new ArrayList<ISchemaAdapter>();
			for (String schema : read(connection -> names(connection.getMetaData().getSchemas(catalogName, null), "TABLE_SCHEM"))) {
				schemas.add(new Schema(catalogName, schema));
			}
			return schemas;
		}

		public List<ITableAdapter> getTables() {
			return tables(catalogName, null);
		}
	}

	private class Schema implements ISchemaAdapter {
		private final String catalogName;
		private final String schemaName;

		Schema(String catalogName, String schemaName) {
			this.catalogName = catalogName;
			this.schemaName = schemaName;
		}

		public String getName() {
			return schemaName;
		}

		public List<ITableAdapter> getTables() {
			return tables(catalogName, schemaName);
		}
	}

	private static class Table implements ITableAdapter {
		private final String tableName;

		Table(String tableName) {
			this.tableName = tableName;
		}

		public String getName() {
			return tableName;
		}
	}
}
