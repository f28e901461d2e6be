/*
 * Stand-in for the platform's DataType model object: a thin interface over a dynamic EClass of
 * CorePackage, with a name, a reference and its fields.
 */
package org.zenlevik.core.model.data;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.zenlevik.core.model.ICoreReference;

public interface DataType extends EObject {

	default String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}

	default void setName(String name) {
		eSet(eClass().getEStructuralFeature("name"), name);
	}

	default ICoreReference getReference() {
		return (ICoreReference) eGet(eClass().getEStructuralFeature("reference"));
	}

	default void setReference(ICoreReference reference) {
		eSet(eClass().getEStructuralFeature("reference"), reference);
	}

	@SuppressWarnings("unchecked")
	default EList<Field> getFields() {
		return (EList<Field>) eGet(eClass().getEStructuralFeature("fields"));
	}
}
