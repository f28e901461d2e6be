package org.zenlevik.integration.data.persistence.importer.hibernate;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.cfg.reveng.dialect.OracleMetaDataDialect;
import org.hibernate.dialect.resolver.DialectFactory;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;

/**
 * Detects the Hibernate dialects for the database a connection profile reaches.
 */
public class HibernateDialectProvider {

	/**
	 * @return the class name of the dialect Hibernate picks for the profile's database, or null
	 *         when it can't tell
	 */
	public static String getHibernateDialect(Project project, IConnectionProfileAdapter connectionProfile) {
		try (Connection connection = DriverManager.getConnection(connectionProfile.getUrl())) {
			return DialectFactory.buildDialect(new Properties(), connection).getClass().getName();
		} catch (SQLException e) {
			return null;
		} catch (HibernateException e) {
			return null;
		}
	}

	/**
	 * @return the Oracle metadata dialect for Oracle databases, else null
	 */
	public static String getHibernateMetaDataDialect(Project project, IConnectionProfileAdapter connectionProfile) {
		try (Connection connection = DriverManager.getConnection(connectionProfile.getUrl())) {
			if (connection.getMetaData().getDatabaseProductName().toLowerCase().startsWith("oracle")) { //$NON-NLS-1$
				return OracleMetaDataDialect.class.getName();
			}
		} catch (SQLException e) {
			// an unreachable database gets the default metadata dialect
		}
		return null;
	}
}
