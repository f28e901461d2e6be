/*
 * Moves data type inputs between a source list and a target list in response to selections in a
 * source/target tree picker. The source list comes from the provider at construction and the
 * target list starts empty; moveItems and moveAll shift entries between them in place, and the
 * getters return those same lists. For moveItems each selected tree element is tested against
 * inputs through isMatch, which picks a rule by the element's kind. Core references and model
 * packages match inputs whose original is a DataType, while Java package roots, packages and
 * compilation units match IType originals.
 */
package org.zenlevik.integration.data.persistence.ui.datatype.wizards;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.StructuredViewer;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.ui.controls.ISourceTargetMoveHandler;

@SuppressWarnings("restriction")
public class TreeSourceTargetMoveHandler implements ISourceTargetMoveHandler {

	/**
	 * Holds the very list returned by getDataTypeInputs, so moves remove entries from that list
	 * itself.
	 */
	private List<IDataTypeInput> sourceInputs;
	private List<IDataTypeInput> targetInputs;

	public TreeSourceTargetMoveHandler(IDataTypeInputProvider provider) {
		this.sourceInputs = provider.getDataTypeInputs();
		this.targetInputs = new ArrayList<IDataTypeInput>();
	}

	public List<IDataTypeInput> getSourceInputs() {
		return sourceInputs;
	}

	public List<IDataTypeInput> getTargetInputs() {
		return targetInputs;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void moveItems(int fromType, StructuredViewer from, StructuredViewer to, Object[] itemsToMove) {
		// fromType 0 moves source to target, 1 moves target to source
		List<IDataTypeInput> fromInputs = fromType == 0 ? sourceInputs : targetInputs;
		List<IDataTypeInput> toInputs = fromType == 1 ? sourceInputs : targetInputs;

		// Each input is checked against every selected element and moves on its first match, so
		// one broad element can carry many inputs: selecting a project reference with three
		// DataType inputs in the source list moves all three. Removing through the iterator keeps
		// the traversal valid while the list shrinks, and moved entries are appended in their
		// original order.
		for (Iterator<IDataTypeInput> iterator = fromInputs.listIterator(); iterator.hasNext();) {
			IDataTypeInput input = iterator.next();
			for (Object element : itemsToMove) {
				if (isMatch(element, input)) {
					toInputs.add(input);
					iterator.remove();
					break;
				}
			}
		}
	}

	@Override
	public void moveAll(int fromType, StructuredViewer from, StructuredViewer to) {
		List<IDataTypeInput> fromInputs = fromType == 0 ? sourceInputs : targetInputs;
		List<IDataTypeInput> toInputs = fromType == 1 ? sourceInputs : targetInputs;

		// Every entry is appended in its current order and the from list ends empty; iterator
		// removal avoids a ConcurrentModificationException.
		for (Iterator<IDataTypeInput> iterator = fromInputs.listIterator(); iterator.hasNext();) {
			IDataTypeInput input = iterator.next();
			toInputs.add(input);
			iterator.remove();
		}
	}

	/**
	 * Checks run in this order, so an element of several of these kinds is judged by the first
	 * matching rule; any other kind of element never matches.
	 */
	protected boolean isMatch(Object element, IDataTypeInput input) {
		if (element instanceof ICoreReference) {
			ICoreReference reference = (ICoreReference) element;
			return isCoreReferenceMatch(reference, input);
		}

		if (element instanceof ModelPackage) {
			ModelPackage modelPackage = (ModelPackage) element;
			return isModelPackageMatch(modelPackage, input);
		}

		if (element instanceof IPackageFragmentRoot) {
			IPackageFragmentRoot packageFragmentRoot = (IPackageFragmentRoot) element;
			return isPackageFragmentRootMatch(packageFragmentRoot, input);
		}

		if (element instanceof IPackageFragment) {
			IPackageFragment packageFragment = (IPackageFragment) element;
			return isPackageFragmentMatch(packageFragment, input);
		}

		if (element instanceof ICompilationUnit) {
			ICompilationUnit compilationUnit = (ICompilationUnit) element;
			return isCompilationUnitMatch(compilationUnit, input);
		}

		return false;
	}

	/**
	 * Inputs whose original is not a DataType never match a core reference, and references of
	 * other types fall through to false.
	 */
	private boolean isCoreReferenceMatch(ICoreReference element, IDataTypeInput input) {
		if (input.getOriginal() instanceof DataType) {
			if (element.getType().equals(CommonZenlevikTypes.PROJECT)) {
				// A project contains DataTypes, so a match
				return true;
			}

			if (element.getType().equals(CommonZenlevikTypes.DATATYPE)) {
				// Input is a DataType, so is this the right DataType?
				if (element.getName().equals(input.getDataTypeName())) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean isModelPackageMatch(ModelPackage element, IDataTypeInput input) {
		if (input.getOriginal() instanceof DataType) {
			// The package matches only when its display string equals the input's package name
			// exactly.
			String text = element.getDisplayString();
			if (input.getPackageName().equals(text)) {
				return true;
			}
				
		}

		return false;
	}

	private boolean isCompilationUnitMatch(ICompilationUnit element, IDataTypeInput input) {
		if (input.getOriginal() instanceof IType) {
			try {
				// Only the first top-level type of the unit is compared; a unit with no types
				// matches nothing.
				IType[] types = element.getTypes();
				if (types.length > 0 && types[0].getFullyQualifiedName().equals(((IType) input.getOriginal()).getFullyQualifiedName())) {
					return true;
				}
			} catch (JavaModelException e) {
				// A Java model failure is printed and treated as no match.
				e.printStackTrace();
			}
		}

		return false;
	}

	private boolean isPackageFragmentMatch(IPackageFragment element, IDataTypeInput input) {
		// Only the bare package name is compared, so same-named packages under different roots all
		// match the input.
		if ((input.getOriginal() instanceof IType) && element.getElementName().equals(input.getPackageName())) {
			return true;
		}

		return false;
	}

	private boolean isPackageFragmentRootMatch(IPackageFragmentRoot element, IDataTypeInput input) {
		if (input.getOriginal() instanceof IType) {
			IType inputType = (IType) input.getOriginal();
			IPackageFragment packageFragment = inputType.getPackageFragment();
			if (packageFragment != null) {
				// Finds the root containing the input type's package; roots are compared by
				// element name only, not by path or project.
				IPackageFragmentRoot inputPackageFragmentRoot = (IPackageFragmentRoot) packageFragment.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);
				if ((inputPackageFragmentRoot != null) && inputPackageFragmentRoot.getElementName().equals(element.getElementName())) {
					return true;
				}
			}
		}

		return false;
	}

}
