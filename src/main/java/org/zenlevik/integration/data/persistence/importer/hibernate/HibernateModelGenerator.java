/*
 * Builds a DataType for each table the user selected by reverse-engineering the database with
 * Hibernate Tools. The provider's inputs are keyed by their source name, which is the table name.
 * That one map drives both the table filter given to Hibernate and the lookup that names each
 * resulting DataType. The JDBC metadata must be read before mappings are built, and each class
 * mapping is then turned into a DataType whose key fields come before its other fields. Results
 * stay in a list that each run refills, and they are also added to the DataStore on request.
 */
package org.zenlevik.integration.data.persistence.importer.hibernate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;
import org.hibernate.cfg.Environment;
import org.hibernate.cfg.JDBCMetaDataConfiguration;
import org.hibernate.cfg.reveng.DefaultReverseEngineeringStrategy;
import org.hibernate.cfg.reveng.DelegatingReverseEngineeringStrategy;
import org.hibernate.cfg.reveng.TableIdentifier;
import org.hibernate.mapping.Component;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.hibernate.mapping.SimpleValue;
import org.hibernate.mapping.ToOne;
import org.zenlevik.core.model.CorePackage;
import org.zenlevik.core.model.CoreReference;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.integration.data.persistence.provider.datatype.ITableDataTypeInputProvider;

/**
 * Reverse-engineers the provider's selected tables with Hibernate Tools and makes a DataType of
 * each mapped table.
 */
public class HibernateModelGenerator {

	/**
	 * Property key under which an explicitly chosen metadata dialect goes into the Hibernate Tools
	 * configuration.
	 */
	private static final String METADATA_DIALECT = "hibernatetool.metadatadialect"; //$NON-NLS-1$

	private final ITableDataTypeInputProvider provider;
	/**
	 * Holds the DataTypes of the last generateModel run; the same list object is cleared and
	 * refilled, so a caller holding it sees the newest results.
	 */
	private final List<DataType> dataTypes = new ArrayList<DataType>();

	public HibernateModelGenerator(ITableDataTypeInputProvider provider) {
		this.provider = provider;
	}

	/**
	 * @param addToDataStore whether the DataTypes are also added to the provider's DataStore
	 */
	public void generateModel(IProgressMonitor monitor, boolean addToDataStore) {
		// Three units of work, one each after reading metadata, building mappings and converting;
		// SubMonitor.convert accepts a null monitor, as the tests pass.
		SubMonitor progress = SubMonitor.convert(monitor, 3);
		// Table names must equal source names exactly, including case; a later input with the same
		// source name replaces an earlier one.
		final Map<String, IDataTypeInput> inputs = new HashMap<String, IDataTypeInput>();
		for (IDataTypeInput input : provider.getDataTypeInputs()) {
			inputs.put(input.getSourceName(), input);
		}

		JDBCMetaDataConfiguration configuration = new JDBCMetaDataConfiguration();
		configuration.setProperties(getProperties());
		// unselected tables are left out
		configuration.setReverseEngineeringStrategy(new DelegatingReverseEngineeringStrategy(new DefaultReverseEngineeringStrategy()) {
			public boolean excludeTable(TableIdentifier table) {
				// For example, with one input whose source name is "CUSTOMER_ORDER", table
				// CUSTOMER_ORDER is read and CUSTOMER and PRODUCT are excluded.
				return !inputs.containsKey(table.getName());
			}
		});
		// readFromJDBC has to run first because buildMappings works from the tables it has read;
		// the class mappings iterated below exist only after both calls.
		configuration.readFromJDBC();
		progress.worked(1);
		configuration.buildMappings();
		progress.worked(1);

		// Clearing first keeps a second run from appending duplicates of the first run's
		// DataTypes.
		dataTypes.clear();
		for (Iterator<?> classes = configuration.getClassMappings(); classes.hasNext();) {
			PersistentClass mappedClass = (PersistentClass) classes.next();
			// Only tables that were not excluded produce class mappings, so each mapped table has
			// an input here.
			IDataTypeInput input = inputs.get(mappedClass.getTable().getName());
			DataType dataType = CorePackage.eINSTANCE.createDataType();
			dataType.setName(input.getDataTypeName());
			// The file is the container's child named after the DataType, so a container
			// /demo/model/data and the name "Purchase" give /demo/model/data/Purchase.
			dataType.setReference(new CoreReference(CommonZenlevikTypes.DATATYPE, input.getDataTypeName(),
					provider.getDataTypeContainer().getFile(new Path(input.getDataTypeName()))));
			Property identifier = mappedClass.getIdentifierProperty();
			// A composite identifier adds one key field per part, while a single identifier adds
			// one key field; in both cases key fields precede the other fields, so a single-column
			// key is field 0.
			if (identifier != null && identifier.getValue() instanceof Component) {
				addFields(dataType, ((Component) identifier.getValue()).getPropertyIterator(), true, configuration, inputs);
			} else if (identifier != null) {
				addField(dataType, identifier, true, configuration, inputs);
			}
			// Non-key properties follow and are added with primaryKey false.
			addFields(dataType, mappedClass.getPropertyIterator(), false, configuration, inputs);
			dataTypes.add(dataType);
			if (addToDataStore) {
				provider.getDataStore().getDataTypes().add(dataType);
			}
		}
		progress.worked(1);
	}

	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	/**
	 * URL and driver always come from the profile; the dialect, metadata dialect, catalog and
	 * schema are set only when known, so missing ones are simply absent from the properties.
	 */
	private Properties getProperties() {
		Properties properties = new Properties();
		properties.setProperty(Environment.URL, provider.getConnectionProfile().getUrl());
		properties.setProperty(Environment.DRIVER, provider.getConnectionProfile().getDriverClassName());
		String dialect = provider.getDialect();
		if (dialect == null) {
			// When no dialect was chosen, detection opens its own JDBC connection to the profile's
			// URL; if that fails it returns null and no dialect property is set.
			dialect = HibernateDialectProvider.getHibernateDialect(null, provider.getConnectionProfile());
		}
		if (dialect != null) {
			properties.setProperty(Environment.DIALECT, dialect);
		}
		if (provider.getMetaDataDialect() != null) {
			properties.setProperty(METADATA_DIALECT, provider.getMetaDataDialect());
		}
		if (provider.getCurrentCatalog() != null) {
			properties.setProperty(Environment.DEFAULT_CATALOG, provider.getCurrentCatalog().getName());
		}
		if (provider.getCurrentSchema() != null) {
			properties.setProperty(Environment.DEFAULT_SCHEMA, provider.getCurrentSchema().getName());
		}
		return properties;
	}

	/**
	 * Applies the same primaryKey flag to every qualifying property the iterator yields, in
	 * iterator order.
	 */
	private void addFields(DataType dataType, Iterator<?> properties, boolean primaryKey,
			JDBCMetaDataConfiguration configuration, Map<String, IDataTypeInput> inputs) {
		while (properties.hasNext()) {
			Property property = (Property) properties.next();
			// only properties that stand for columns become fields; collections do not
			if (property.getValue() instanceof SimpleValue) {
				addField(dataType, property, primaryKey, configuration, inputs);
			}
		}
	}

	private void addField(DataType dataType, Property property, boolean primaryKey,
			JDBCMetaDataConfiguration configuration, Map<String, IDataTypeInput> inputs) {
		Field field = CorePackage.eINSTANCE.createField();
		field.setName(property.getName());
		if (property.getValue() instanceof ToOne) {
			// a reference to another imported table is typed by that table's DataType
			String entityName = ((ToOne) property.getValue()).getReferencedEntityName();
			// The referenced entity is resolved to its mapping, then to its table, then to that
			// table's input, so the field's type is the DataType name chosen for the referenced
			// table, for example "Purchase" rather than "CUSTOMER_ORDER".
			field.setType(inputs.get(configuration.getClassMapping(entityName).getTable().getName()).getDataTypeName());
		} else {
			// Other columns are typed by the Java class Hibernate maps them to; an INT column
			// gives java.lang.Integer.
			field.setType(property.getType().getReturnedClass().getName());
		}
		field.setPrimaryKey(primaryKey);
		dataType.getFields().add(field);
	}
}
