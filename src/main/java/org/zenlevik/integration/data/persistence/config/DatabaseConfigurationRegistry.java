package org.zenlevik.integration.data.persistence.config;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;

/**
 * Finds the configuration provider of a connection's database by the connection's JDBC driver.
 */
public class DatabaseConfigurationRegistry {

	private static final DatabaseConfigurationRegistry INSTANCE = new DatabaseConfigurationRegistry();

	/** XA data source class by JDBC driver class */
	private final Map<String, String> xaDataSourceClassNames = new HashMap<String, String>();

	private DatabaseConfigurationRegistry() {
		xaDataSourceClassNames.put("org.h2.Driver", "org.h2.jdbcx.JdbcDataSource"); //$NON-NLS-1$ //$NON-NLS-2$
		xaDataSourceClassNames.put("org.postgresql.Driver", "org.postgresql.xa.PGXADataSource"); //$NON-NLS-1$ //$NON-NLS-2$
		xaDataSourceClassNames.put("org.mariadb.jdbc.Driver", "org.mariadb.jdbc.MariaDbDataSource"); //$NON-NLS-1$ //$NON-NLS-2$
		xaDataSourceClassNames.put("com.mysql.cj.jdbc.Driver", "com.mysql.cj.jdbc.MysqlXADataSource"); //$NON-NLS-1$ //$NON-NLS-2$
		xaDataSourceClassNames.put("oracle.jdbc.OracleDriver", "oracle.jdbc.xa.client.OracleXADataSource"); //$NON-NLS-1$ //$NON-NLS-2$
		xaDataSourceClassNames.put("org.hsqldb.jdbc.JDBCDriver", "org.hsqldb.jdbc.pool.JDBCXADataSource"); //$NON-NLS-1$ //$NON-NLS-2$
		xaDataSourceClassNames.put("org.apache.derby.jdbc.ClientDriver", "org.apache.derby.jdbc.ClientXADataSource"); //$NON-NLS-1$ //$NON-NLS-2$
		xaDataSourceClassNames.put("com.microsoft.sqlserver.jdbc.SQLServerDriver", "com.microsoft.sqlserver.jdbc.SQLServerXADataSource"); //$NON-NLS-1$ //$NON-NLS-2$
		xaDataSourceClassNames.put("com.ibm.db2.jcc.DB2Driver", "com.ibm.db2.jcc.DB2XADataSource"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static DatabaseConfigurationRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the provider for the profile's database, or null when its driver is unknown
	 */
	public IDatabaseConfigurationProvider getConfigurationProvider(IProject project, IConnectionProfileAdapter profile) {
		final String xaDataSourceClassName = xaDataSourceClassNames.get(profile.getDriverClassName());
		if (xaDataSourceClassName == null) {
			return null;
		}
		return new IDatabaseConfigurationProvider() {
			public String getDataSourceClassName() {
				return xaDataSourceClassName;
			}
		};
	}
}
