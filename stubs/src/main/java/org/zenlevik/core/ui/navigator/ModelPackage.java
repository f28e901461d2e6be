/*
 * Stand-in for the platform's navigator model package: a folder of a project that holds
 * DataTypes, shown by its path below the project with dots.
 */
package org.zenlevik.core.ui.navigator;

import org.eclipse.core.resources.IContainer;

public class ModelPackage {

	private final IContainer folder;

	public ModelPackage(IContainer folder) {
		this.folder = folder;
	}

	public String getDisplayString() {
		return folder.getFullPath().removeFirstSegments(1).toString().replace('/', '.');
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ModelPackage && folder.equals(((ModelPackage) other).folder);
	}

	@Override
	public int hashCode() {
		return folder.hashCode();
	}
}
