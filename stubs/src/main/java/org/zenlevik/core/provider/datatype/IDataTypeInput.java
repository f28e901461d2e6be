/*
 * Stand-in for the platform's DataType input: something a DataType is or will be made from.
 */
package org.zenlevik.core.provider.datatype;

public interface IDataTypeInput {

	Object getOriginal();

	String getSourceName();

	String getDataTypeName();

	void setDataTypeName(String dataTypeName);

	String getPackageName();
}
