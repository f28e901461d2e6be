/*
 * Stand-in for the platform's model reference class. Two references are equal when their type and
 * resource are; names are ignored.
 */
package org.zenlevik.core.model;

import org.eclipse.core.resources.IResource;

public class CoreReference implements ICoreReference {

	private final String type;
	private final String name;
	private final IResource resource;

	public CoreReference(String type, String name, IResource resource) {
		this.type = type;
		this.name = name;
		this.resource = resource;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public Object getAdapter(Class<?> adapter) {
		return adapter.isInstance(resource) ? resource : null;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CoreReference && type.equals(((CoreReference) other).type)
				&& resource.equals(((CoreReference) other).resource);
	}

	@Override
	public int hashCode() {
		return resource.hashCode();
	}
}
