/*
 * Stand-in for the platform's core model package, which no registry serves: dynamic EClasses for
 * Project, DataStore, DataType and Field, so that change recording, commands and adapters work on
 * them. A Project contains DataStores, a DataStore its DataTypes and its model extensions, a
 * DataType its Fields.
 */
package org.zenlevik.core.model;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.resources.WorkspaceResources;

public class CorePackage extends EPackageImpl {

	public static final CorePackage eINSTANCE = new CorePackage();

	private final EClass project = createClass("Project");
	private final EClass dataStore = createClass("DataStore");
	private final EClass dataType = createClass("DataType");
	private final EClass field = createClass("Field");

	private CorePackage() {
		setName("core");
		setNsURI("http://zenlevik.org/core/model");
		addAttribute(project, "reference", EcorePackage.Literals.EJAVA_OBJECT);
		addContainment(project, "dataStores", dataStore);
		addAttribute(dataStore, "reference", EcorePackage.Literals.EJAVA_OBJECT);
		addContainment(dataStore, "dataTypes", dataType);
		addContainment(dataStore, "extensions", EcorePackage.Literals.EOBJECT);
		addAttribute(dataType, "name", EcorePackage.Literals.ESTRING);
		addAttribute(dataType, "reference", EcorePackage.Literals.EJAVA_OBJECT);
		addContainment(dataType, "fields", field);
		addAttribute(field, "name", EcorePackage.Literals.ESTRING);
		addAttribute(field, "type", EcorePackage.Literals.ESTRING);
		addAttribute(field, "primaryKey", EcorePackage.Literals.EBOOLEAN);
		setEFactoryInstance(new EFactoryImpl() {
			public EObject create(EClass eClass) {
				if (eClass == project) {
					return new ProjectImpl(eClass);
				} else if (eClass == dataStore) {
					return new DataStoreImpl(eClass);
				} else if (eClass == dataType) {
					return new DataTypeImpl(eClass);
				}
				return new FieldImpl(eClass);
			}
		});
	}

	/**
	 * A Project whose reference is the workspace project of that name.
	 */
	public Project createProject(String name) {
		Project result = (Project) getEFactoryInstance().create(project);
		result.eSet(project.getEStructuralFeature("reference"),
				new CoreReference(CommonZenlevikTypes.PROJECT, name, WorkspaceResources.getProject(name, result)));
		return result;
	}

	public DataStore createDataStore(ICoreReference reference) {
		DataStore result = (DataStore) getEFactoryInstance().create(dataStore);
		result.eSet(dataStore.getEStructuralFeature("reference"), reference);
		return result;
	}

	public DataType createDataType() {
		return (DataType) getEFactoryInstance().create(dataType);
	}

	public Field createField() {
		return (Field) getEFactoryInstance().create(field);
	}

	private EClass createClass(String name) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		getEClassifiers().add(eClass);
		return eClass;
	}

	private void addAttribute(EClass owner, String name, EClassifier type) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		owner.getEStructuralFeatures().add(attribute);
	}

	private void addContainment(EClass owner, String name, EClass type) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(true);
		reference.setUpperBound(-1);
		owner.getEStructuralFeatures().add(reference);
	}

	private static class ProjectImpl extends DynamicEObjectImpl implements Project {
		ProjectImpl(EClass eClass) {
			super(eClass);
		}
	}

	private static class DataStoreImpl extends DynamicEObjectImpl implements DataStore {
		DataStoreImpl(EClass eClass) {
			super(eClass);
		}
	}

	private static class DataTypeImpl extends DynamicEObjectImpl implements DataType {
		DataTypeImpl(EClass eClass) {
			super(eClass);
		}
	}

	private static class FieldImpl extends DynamicEObjectImpl implements Field {
		FieldImpl(EClass eClass) {
			super(eClass);
		}
	}
}
