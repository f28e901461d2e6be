/*
 * Stand-in for the platform's flat DataType input chooser. (skeleton)
 */
package org.zenlevik.ui.controls;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;

public class FlatDataTypeSelectionComposite extends Composite implements IDataTypeSelectionComposite {

	public FlatDataTypeSelectionComposite(Composite parent, int style) {
		super(parent, style);
	}

	public void addCheckStateListener(ICheckStateListener listener) {
	}

	public void removeCheckStateListener(ICheckStateListener listener) {
	}

	public CheckboxTableViewer getCheckboxTableViewer() {
		return null;
	}

	public void setInput(IDataTypeInputProvider provider) {
	}

	public IDataTypeInputProvider getSelectionProvider() {
		return null;
	}
}
