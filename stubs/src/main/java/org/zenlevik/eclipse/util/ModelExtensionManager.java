/*
 * Stand-in for the platform's extension manager. Extensions come from Eclipse's extension
 * registry in its non-OSGi mode, filled from every plugin.xml on the class path; the point
 * org.zenlevik.ui.IDataTypeImporter, which belongs to the platform, is declared here. A core model
 * object's extensions are the objects it contains.
 */
package org.zenlevik.eclipse.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.eclipse.emf.ecore.EObject;

public class ModelExtensionManager {

	private static final String PLATFORM_POINTS = "<plugin><extension-point id=\"IDataTypeImporter\" name=\"DataType importers\"/></plugin>";

	private static IExtensionRegistry registry;

	public static IExtension[] getExtensionDefinitions(String extensionPointId) {
		IExtensionPoint point = getRegistry().getExtensionPoint(extensionPointId);
		return point == null ? new IExtension[0] : point.getExtensions();
	}

	public static Object getExecutableExtension(IExtension extension) throws CoreException {
		return extension.getConfigurationElements()[0].createExecutableExtension("class");
	}

	/**
	 * The first object of the given type that the core object contains, or null.
	 */
	public EObject getCoreExtensionByType(EObject core, Class<?> type) {
		for (EObject extension : core.eContents()) {
			if (type.isInstance(extension)) {
				return extension;
			}
		}
		return null;
	}

	private static synchronized IExtensionRegistry getRegistry() {
		if (registry == null) {
			Object token = new Object();
			registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
			contribute(new ByteArrayInputStream(PLATFORM_POINTS.getBytes(StandardCharsets.UTF_8)), "org.zenlevik.ui", token);
			try {
				Enumeration<URL> plugins = ModelExtensionManager.class.getClassLoader().getResources("plugin.xml");
				while (plugins.hasMoreElements()) {
					URL plugin = plugins.nextElement();
					contribute(plugin.openStream(), plugin.toString(), token);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return registry;
	}

	private static void contribute(InputStream contents, String name, Object token) {
		registry.addContribution(contents, ContributorFactorySimple.createContributor(name), false, name, null, token);
	}
}
