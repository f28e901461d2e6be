/*
 * These tests run against real H2 databases: one writes a "shop" profile, opens the host, stores
 * the profile name in the DataStore's binding, and drives the provider and generator end to end.
 * Dialect detection is checked against a reachable database and against one whose file does not
 * exist.
 */
package org.zenlevik.integration.data.persistence.importer.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.hibernate.dialect.H2Dialect;
import org.junit.After;
import org.junit.Test;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.persistence.tools.ConnectionProfileFactoryRegistry;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.host.PlatformHost;
import org.zenlevik.integration.data.persistence.TestSupport;
import org.zenlevik.integration.data.persistence.provider.datatype.TableDataTypeInputProvider;

public class HibernateTest {

	private PlatformHost host;

	private TableDataTypeInputProvider openProvider(String... profiles) throws Exception {
		TestSupport.writeProfiles(profiles);
		host = TestSupport.openHost();
		// The profile name is stored through reflective EMF access by feature index.
		host.binding.eSet(host.binding.eClass().getEStructuralFeature(6), "shop");
		return new TableDataTypeInputProvider(host.dataStore);
	}

	@After
	public void closeHost() {
		// Runs after each test; every test must call openProvider so that host is set.
		host.shell.dispose();
	}

	@Test
	public void unselectedTablesAreLeftOutAndKeysToThemStayColumns() throws Exception {
		TableDataTypeInputProvider provider = openProvider("shop=" + TestSupport.createShopDatabase("generator"));
		// The container is the DataStore file's folder, set before catalog and schema so the
		// inputs receive its package name.
		provider.setDataTypeContainer(((IFile) host.dataStore.getReference().getAdapter(IFile.class)).getParent());
		provider.setCurrentCatalog(provider.getConnectionProfile().getDefaultCatalog());
		// Setting the schema reloads the inputs, leaving the schema's three tables.
		provider.setCurrentSchema(provider.getConnectionProfile().getDefaultSchema());
		List<IDataTypeInput> selected = new ArrayList<IDataTypeInput>();
		for (IDataTypeInput input : provider.getDataTypeInputs()) {
			// Only CUSTOMER_ORDER is kept, renamed Purchase; CUSTOMER is excluded.
			if (input.getSourceName().equals("CUSTOMER_ORDER")) {
				input.setDataTypeName("Purchase");
				selected.add(input);
			}
		}
		provider.setDataTypeInputs(selected);

		HibernateModelGenerator generator = new HibernateModelGenerator(provider);
		// A null monitor is accepted, and true also adds the result to the DataStore.
		generator.generateModel(null, true);

		assertEquals(1, generator.getDataTypes().size());
		DataType purchase = generator.getDataTypes().get(0);
		assertEquals("Purchase", purchase.getName());
		assertEquals("/demo/model/data/Purchase", ((IFile) purchase.getReference().getAdapter(IFile.class)).getFullPath().toString());
		// Index 1 because the key field comes first; the foreign key to the unselected CUSTOMER
		// table stays a plain Integer column named customerId.
		Field customerId = purchase.getFields().get(1);
		assertEquals("customerId", customerId.getName());
		assertEquals(Integer.class.getName(), customerId.getType());
		assertTrue(purchase.getFields().get(0).isPrimaryKey());
		assertSame(purchase, host.dataStore.getDataTypes().get(0));
	}

	@Test
	public void dialectsFollowTheDatabase() throws Exception {
		// "gone" names a file that does not exist, and with IFEXISTS=TRUE the connection fails.
		IConnectionProfileAdapter shop = openProvider("shop=" + TestSupport.createShopDatabase("dialects"),
				"gone=jdbc:h2:" + TestSupport.DIRECTORY.resolve("missing") + ";IFEXISTS=TRUE").getConnectionProfile();
		IConnectionProfileAdapter gone = ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory()
				.buildConnectionProfile("gone");

		// H2 is detected; the metadata dialect is null because the product is not Oracle, and both
		// results are null for the unreachable database.
		assertEquals(H2Dialect.class.getName(), HibernateDialectProvider.getHibernateDialect(null, shop));
		assertNull(HibernateDialectProvider.getHibernateMetaDataDialect(null, shop));
		assertNull(HibernateDialectProvider.getHibernateDialect(null, gone));
		assertNull(HibernateDialectProvider.getHibernateMetaDataDialect(null, gone));
	}
}
