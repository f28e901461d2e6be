/*
 * Stand-in for the platform's DataType import failure.
 */
package org.zenlevik.core.model.importer.datatype;

public class DataTypeImportException extends Exception {

	private static final long serialVersionUID = 1L;
}
