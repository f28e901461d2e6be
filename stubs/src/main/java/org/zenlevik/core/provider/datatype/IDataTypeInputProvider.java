/*
 * Stand-in for the platform's provider of DataType inputs.
 */
package org.zenlevik.core.provider.datatype;

import java.util.List;

public interface IDataTypeInputProvider {

	List<IDataTypeInput> getDataTypeInputs();

	void setDataTypeInputs(List<IDataTypeInput> dataTypeInputs);
}
