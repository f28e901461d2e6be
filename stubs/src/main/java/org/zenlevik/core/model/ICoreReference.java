/*
 * Stand-in for the platform's model reference: where a model object lives, by type, name and
 * workspace resource.
 */
package org.zenlevik.core.model;

public interface ICoreReference {

	String getType();

	String getName();

	Object getAdapter(Class<?> adapter);
}
