/*
 * Stand-in for the platform's model provider: a part that edits a model object.
 */
package org.zenlevik.eclipse.emf;

import org.eclipse.emf.ecore.EObject;

public interface ModelProvider {

	EObject getModel();
}
