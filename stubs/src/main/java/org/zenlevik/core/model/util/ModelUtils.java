/*
 * Stand-in for the platform's model utilities, with the two members this plug-in calls.
 */
package org.zenlevik.core.model.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.data.DataType;

public class ModelUtils {

	/**
	 * The workspace project of the Project that holds the object, or null outside one.
	 */
	public static IProject getIProject(EObject object) {
		while (object != null && !(object instanceof Project)) {
			object = object.eContainer();
		}
		return object == null ? null : (IProject) ((Project) object).getReference().getAdapter(IProject.class);
	}

	public static boolean representSameObject(DataType first, DataType second) {
		return first.getReference().equals(second.getReference());
	}
}
