/*
 * Stand-in for the platform's interface of the controls that choose DataType inputs.
 */
package org.zenlevik.ui.controls;

import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;

public interface IDataTypeSelectionComposite {

	void setInput(IDataTypeInputProvider provider);

	IDataTypeInputProvider getSelectionProvider();
}
