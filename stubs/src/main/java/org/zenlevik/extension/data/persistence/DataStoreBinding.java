/*
 * Stand-in for the platform's DataStoreBinding model extension: the database settings of a
 * DataStore. Its features are those of PersistencePackage's DataStoreBinding EClass.
 */
package org.zenlevik.extension.data.persistence;

import org.eclipse.emf.ecore.EObject;

public interface DataStoreBinding extends EObject {

	String getConnectionName();

	void setAllowTableModifications(boolean allowTableModifications);
}
