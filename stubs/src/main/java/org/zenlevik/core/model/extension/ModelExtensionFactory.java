/*
 * Stand-in for the platform's model extension factory: hands out the one extension manager.
 */
package org.zenlevik.core.model.extension;

import org.zenlevik.eclipse.util.ModelExtensionManager;

public class ModelExtensionFactory {

	private static final ModelExtensionManager MANAGER = new ModelExtensionManager();

	public static ModelExtensionManager getModelExtensionManager() {
		return MANAGER;
	}
}
