/*
 * Stand-in for the platform's plain DataType input.
 */
package org.zenlevik.core.provider.datatype;

public class DataTypeInput implements IDataTypeInput {

	private final Object original;
	private final String sourceName;
	private String dataTypeName;
	private final String packageName;

	public DataTypeInput(Object original, String sourceName, String dataTypeName, String packageName) {
		this.original = original;
		this.sourceName = sourceName;
		this.dataTypeName = dataTypeName;
		this.packageName = packageName;
	}

	public Object getOriginal() {
		return original;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

	public String getPackageName() {
		return packageName;
	}
}
