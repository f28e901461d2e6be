/*
 * Filters the tree of a data-type selection viewer so that only nodes leading to the current
 * inputs stay visible. select hands each element to one show method, chosen by the element's kind.
 * Core references and model packages are matched against inputs whose original is a DataType,
 * while package fragment roots, package fragments and compilation units are matched against inputs
 * whose original is a Java IType. Every show method scans the same inputs list, set through
 * setInputs, and an element of any other kind is hidden, so an empty list hides every element.
 */
package org.zenlevik.integration.data.persistence.ui.datatype.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.ui.navigator.ModelPackage;

public class DataTypeInputProviderFilter extends ViewerFilter {

 /**
  * Inputs that decide visibility; the list starts empty, so a filter whose inputs were never set
  * hides everything.
  */
 private List<IDataTypeInput> dataTypeInputs = new ArrayList<IDataTypeInput>();

 public void setInputs(List<IDataTypeInput> dataTypeInputs) {
  // A null argument empties the held list; otherwise the caller's list object itself is kept, so
  // later changes to it take effect on the next viewer refresh.
  if (dataTypeInputs == null) {
   this.dataTypeInputs.clear();
  } else {
   this.dataTypeInputs = dataTypeInputs;
  }
 }

 /**
  * The order of the instanceof checks decides which rule applies to an element that implements
  * several of these types; an element that matches none of them is filtered out.
  */
 @Override
 public boolean select(Viewer viewer, Object parentElement, Object element) {
  if (element instanceof ICoreReference) {
   return showCoreReference((ICoreReference) element);
  }
  if (element instanceof ModelPackage) {
   return showModelPackage((ModelPackage) element);
  }
  if (element instanceof IPackageFragmentRoot) {
   return showPackageFragmentRoot((IPackageFragmentRoot) element);
  }
  if (element instanceof IPackageFragment) {
   return showPackageFragment((IPackageFragment) element);
  }
  if (element instanceof ICompilationUnit) {
   return showCompilationUnit((ICompilationUnit) element);
  }
  return false;
 }

 /**
  * Any project reference is shown as soon as one DataType input exists; a data type reference is
  * shown only when its name equals some input's data type name. Inputs whose original is not a
  * DataType are skipped.
  */
 protected boolean showCoreReference(ICoreReference dataTypeReference) {
  boolean show = false;
  for (IDataTypeInput input : dataTypeInputs) {
   if (!(input.getOriginal() instanceof DataType)) {
    continue;
   }
   if (dataTypeReference.getType().equals(CommonZenlevikTypes.PROJECT)) {
    show = true;
    break;
   } else if (dataTypeReference.getType().equals(CommonZenlevikTypes.DATATYPE)
     && dataTypeReference.getName().equals(input.getDataTypeName())) {
    show = true;
    break;
   }
  }
  return show;
 }

 /**
  * Matches the package's display string exactly against the package name of a DataType input, with
  * no prefix matching: "com.acme.model" matches "com.acme.model" but not "com.acme".
  */
 protected boolean showModelPackage(ModelPackage modelPackage) {
  boolean show = false;
  for (IDataTypeInput input : dataTypeInputs) {
   if (!(input.getOriginal() instanceof DataType)) {
    continue;
   }
   String text = modelPackage.getDisplayString();
   if (input.getPackageName().equals(text)) {
    show = true;
    break;
   }
  }
  return show;
 }

 /**
  * Compares element names between this root and the root holding each IType input's package;
  * archive roots such as jars are always hidden. The loop keeps going after a match, which does
  * not change the result.
  */
 protected boolean showPackageFragmentRoot(IPackageFragmentRoot packageFragmentRoot) {
  boolean show = false;
  if (packageFragmentRoot.isArchive()) {
   return false;
  }
  for (IDataTypeInput input : dataTypeInputs) {
   if (input.getOriginal() instanceof IType) {
    IType inputType = (IType) input.getOriginal();
    IPackageFragment packageFragment = inputType.getPackageFragment();
    // A type without a package fragment cannot lead to a root, so it is passed over.
    if (packageFragment != null) {
     IPackageFragmentRoot inputPackageFragmentRoot = (IPackageFragmentRoot) packageFragment
       .getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);
     if (inputPackageFragmentRoot != null
       && inputPackageFragmentRoot.getElementName().equals(packageFragmentRoot.getElementName())) {
      show = true;
     }
    }
   }
  }
  return show;
 }

 /**
  * Shows a package when some IType input lives in it or below it, which keeps parent packages
  * visible on the path to nested ones.
  */
 protected boolean showPackageFragment(IPackageFragment packageFragment) {
  boolean show = false;
  for (IDataTypeInput input : dataTypeInputs) {
   if (input.getOriginal() instanceof IType) {
    // The fragment's own package or one below it: "com.a" matches "com.a" and "com.a.b", not "com.ab".
    if (input.getPackageName().equals(packageFragment.getElementName())
      || input.getPackageName().startsWith(packageFragment.getElementName() + ".")) {
     show = true;
     break;
    }
   }
  }
  return show;
 }

 /**
  * Each IType input is compared by fully qualified name; a Java model error raised for one input
  * is printed and the scan moves on to the next input.
  */
 protected boolean showCompilationUnit(ICompilationUnit compilationUnit) {
  boolean show = false;
  for (IDataTypeInput input : dataTypeInputs) {
   if (!(input.getOriginal() instanceof IType)) {
    continue;
   }
   try {
    // Only the first type declared in the unit is compared; a unit with no types matches nothing.
    IType[] types = compilationUnit.getTypes();
    if (types.length > 0 && types[0].getFullyQualifiedName().equals(
      ((IType) input.getOriginal()).getFullyQualifiedName())) {
     show = true;
     break;
    }
   } catch (JavaModelException e) {
    e.printStackTrace();
   }
  }
  return show;
 }

}
