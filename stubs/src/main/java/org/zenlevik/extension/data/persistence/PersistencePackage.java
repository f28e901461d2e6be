/*
 * Stand-in for the platform's persistence model package: the DataStoreBinding EClass, built
 * dynamically. Feature ids 0 to 5 stand for the inherited features that nothing here names; 6 to
 * 12 are the binding's own.
 */
package org.zenlevik.extension.data.persistence;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.zenlevik.extension.data.persistence.impl.DataStoreBindingImpl;

public class PersistencePackage extends EPackageImpl {

	public static final PersistencePackage eINSTANCE = new PersistencePackage();

	private final EClass dataStoreBinding = EcoreFactory.eINSTANCE.createEClass();

	private PersistencePackage() {
		setName("persistence");
		setNsURI("http://zenlevik.org/extension/data/persistence");
		dataStoreBinding.setName("DataStoreBinding");
		getEClassifiers().add(dataStoreBinding);
		for (int i = 0; i < 6; i++) {
			addAttribute("inherited" + i, EcorePackage.Literals.ESTRING);
		}
		addAttribute("connectionName", EcorePackage.Literals.ESTRING);
		addAttribute("sqlLoggingEnabled", EcorePackage.Literals.EBOOLEAN);
		addAttribute("allowTableModifications", EcorePackage.Literals.EBOOLEAN);
		addAttribute("minimumPoolSize", EcorePackage.Literals.EINT);
		addAttribute("xaDataSourceEnabled", EcorePackage.Literals.EBOOLEAN);
		addAttribute("xaDataSourceClassName", EcorePackage.Literals.ESTRING);
		addAttribute("maximumPoolSize", EcorePackage.Literals.EINT);
		setEFactoryInstance(new EFactoryImpl() {
			public EObject create(EClass eClass) {
				return new DataStoreBindingImpl();
			}
		});
	}

	public EClass getDataStoreBinding() {
		return dataStoreBinding;
	}

	public EAttribute getDataStoreBinding_ConnectionName() {
		return (EAttribute) dataStoreBinding.getEStructuralFeature(6);
	}

	public EAttribute getDataStoreBinding_XaDataSourceClassName() {
		return (EAttribute) dataStoreBinding.getEStructuralFeature(11);
	}

	private void addAttribute(String name, EClassifier type) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		dataStoreBinding.getEStructuralFeatures().add(attribute);
	}
}
