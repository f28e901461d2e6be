/*
 * Dual-list chooser for data type inputs, built on a pair of source and target common viewers.
 * setInput finds the project behind the provider's inputs and feeds it to both viewers. When the
 * target list changes, updateProvider writes that list back into the same provider, which
 * getSelectionProvider then exposes.
 */
package org.zenlevik.integration.data.persistence.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.ui.controls.IDataTypeSelectionComposite;
import org.zenlevik.ui.controls.SourceTargetCommonViewerSelectionComposite;

public class DataTypeSelectionComposite extends SourceTargetCommonViewerSelectionComposite implements IDataTypeSelectionComposite {
	/**
	 * ID of the common viewer used by the source and target viewers of this
	 * selection control.
	 */
	private static final String DATA_TYPE_EXPLORER_VIEWER_ID = "com.zenlevik.scaffolding.crud.DataTypeExplorer";
	
	private IDataTypeInputProvider provider;
	
	public DataTypeSelectionComposite(Composite parent, int style) {
		super(parent, style, DATA_TYPE_EXPLORER_VIEWER_ID);
	}
	
	public void setInput(IDataTypeInputProvider provider) {
		IProject project = getProject(provider);
		this.provider = provider;
		getSourceViewer().setInput(project);
		getTargetViewer().setInput(project);
	}
	
	public IProject getProject(IDataTypeInputProvider provider) {
		// Uses the first input whose original is a Java type or a DataType, skipping inputs of
		// other kinds. Null is returned when none match, and both viewers then get a null input.
		for (IDataTypeInput input: provider.getDataTypeInputs()) {
			if (input.getOriginal() instanceof IType) {
				return ((IType)input.getOriginal()).getJavaProject().getProject();
			} else if (input.getOriginal() instanceof DataType) {
				return ModelUtils.getIProject((DataType)input.getOriginal());				
			}
		}
		return null;
    }

	@Override
	protected void updateProvider() {
		List<IDataTypeInput> dataTypeInputs = new ArrayList<IDataTypeInput>();
		// The target viewer's input is treated as a list holding only IDataTypeInput items; the
		// provider's inputs are replaced by a copy in the same order.
		List input = (List)getTargetViewer().getInput();
		for (Object currentSelection: input) {
			dataTypeInputs.add((IDataTypeInput)currentSelection); 
		}
		provider.setDataTypeInputs(dataTypeInputs);
	}
	
	public IDataTypeInputProvider getSelectionProvider() {
		return provider;
	}
}
