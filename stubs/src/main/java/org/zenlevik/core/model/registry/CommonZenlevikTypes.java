/*
 * Stand-in for the platform's registry of model reference types.
 */
package org.zenlevik.core.model.registry;

public class CommonZenlevikTypes {

	public static final String PROJECT = "project";
	public static final String DATATYPE = "datatype";
	public static final String DATASTORE = "datastore";
}
