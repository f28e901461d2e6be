/*
 * Stand-in for the platform's DataType field: a thin interface over a dynamic EClass of
 * CorePackage, with a name, a type and a primary key flag.
 */
package org.zenlevik.core.model.data;

import org.eclipse.emf.ecore.EObject;

public interface Field extends EObject {

	default String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}

	default void setName(String name) {
		eSet(eClass().getEStructuralFeature("name"), name);
	}

	default String getType() {
		return (String) eGet(eClass().getEStructuralFeature("type"));
	}

	default void setType(String type) {
		eSet(eClass().getEStructuralFeature("type"), type);
	}

	default boolean isPrimaryKey() {
		return (Boolean) eGet(eClass().getEStructuralFeature("primaryKey"));
	}

	default void setPrimaryKey(boolean primaryKey) {
		eSet(eClass().getEStructuralFeature("primaryKey"), primaryKey);
	}
}
