/*
 * Stand-in for the platform's Project model object: a thin interface over a dynamic EClass of
 * CorePackage. Its reference's resource is the workspace project.
 */
package org.zenlevik.core.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.zenlevik.core.model.data.DataStore;

public interface Project extends EObject {

	default ICoreReference getReference() {
		return (ICoreReference) eGet(eClass().getEStructuralFeature("reference"));
	}

	@SuppressWarnings("unchecked")
	default EList<DataStore> getDataStores() {
		return (EList<DataStore>) eGet(eClass().getEStructuralFeature("dataStores"));
	}
}
