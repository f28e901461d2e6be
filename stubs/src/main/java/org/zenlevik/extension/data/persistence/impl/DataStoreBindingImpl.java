/*
 * Stand-in for the platform's DataStoreBinding implementation: a dynamic EObject of
 * PersistencePackage's DataStoreBinding EClass.
 */
package org.zenlevik.extension.data.persistence.impl;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.zenlevik.extension.data.persistence.DataStoreBinding;
import org.zenlevik.extension.data.persistence.PersistencePackage;

public class DataStoreBindingImpl extends DynamicEObjectImpl implements DataStoreBinding {

	public DataStoreBindingImpl() {
		super(PersistencePackage.eINSTANCE.getDataStoreBinding());
	}

	public String getConnectionName() {
		return (String) eGet(PersistencePackage.eINSTANCE.getDataStoreBinding_ConnectionName());
	}

	public void setAllowTableModifications(boolean allowTableModifications) {
		eSet(eClass().getEStructuralFeature(8), allowTableModifications);
	}
}
