/*
 * Stand-in for the platform's DataStore model object: a thin interface over a dynamic EClass of
 * CorePackage. It contains its DataTypes and its model extensions, such as the DataStoreBinding.
 */
package org.zenlevik.core.model.data;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.zenlevik.core.model.ICoreReference;

public interface DataStore extends EObject {

	default ICoreReference getReference() {
		return (ICoreReference) eGet(eClass().getEStructuralFeature("reference"));
	}

	@SuppressWarnings("unchecked")
	default EList<DataType> getDataTypes() {
		return (EList<DataType>) eGet(eClass().getEStructuralFeature("dataTypes"));
	}

	@SuppressWarnings("unchecked")
	default EList<EObject> getExtensions() {
		return (EList<EObject>) eGet(eClass().getEStructuralFeature("extensions"));
	}
}
