package org.zenlevik.integration.data.persistence;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.util.Policy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plug-in's activator.
 */
public class PersistenceIntegrationPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.zenlevik.integration.data.persistence"; //$NON-NLS-1$

	private static PersistenceIntegrationPlugin plugin;

	public PersistenceIntegrationPlugin() {
		plugin = this;
	}

	public static PersistenceIntegrationPlugin getDefault() {
		return plugin;
	}

	/**
	 * Logs an error through JFace's log: the Eclipse log in the workbench, standard error without
	 * one.
	 */
	public void logError(String message, Throwable exception) {
		Policy.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message, exception));
	}
}
