/*
 * Stand-in for the Eclipse workspace, which needs OSGi: makes IProject, IFolder and IFile handles
 * for a path with java.lang.reflect.Proxy. They answer getName, getFullPath, getParent, getProject,
 * getFile, getAdapter (a project adapts to its model Project), equals, hashCode and toString.
 */
package org.zenlevik.core.resources;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.zenlevik.core.model.Project;

public class WorkspaceResources {

	private static final Map<String, Project> MODELS = new HashMap<String, Project>();

	/**
	 * The project of the given name, adapting to the given model Project.
	 */
	public static IProject getProject(String name, Project model) {
		MODELS.put(name, model);
		return (IProject) create(IProject.class, Path.ROOT.append(name));
	}

	private static IResource create(Class<? extends IResource> kind, IPath path) {
		return (IResource) Proxy.newProxyInstance(WorkspaceResources.class.getClassLoader(), new Class<?>[] { kind },
				new Handler(kind, path));
	}

	private static class Handler implements InvocationHandler {
		private final Class<? extends IResource> kind;
		private final IPath path;

		Handler(Class<? extends IResource> kind, IPath path) {
			this.kind = kind;
			this.path = path;
		}

		public Object invoke(Object proxy, Method method, Object[] args) {
			switch (method.getName()) {
			case "getName":
				return path.lastSegment();
			case "getFullPath":
				return path;
			case "getParent":
				// A project's parent is null in this stub, unlike Eclipse, where
				// IResource.getParent of a project gives the workspace root.
				return path.segmentCount() == 1 ? null
						: create(path.segmentCount() == 2 ? IProject.class : IFolder.class, path.removeLastSegments(1));
			case "getProject":
				return create(IProject.class, path.uptoSegment(1));
			case "getFile":
				return create(IFile.class, path.append(args[0].toString()));
			case "getAdapter":
				return kind == IProject.class && args[0] == Project.class ? MODELS.get(path.segment(0)) : null;
			case "equals":
				return args[0] != null && Proxy.isProxyClass(args[0].getClass())
						&& Proxy.getInvocationHandler(args[0]) instanceof Handler
						&& ((Handler) Proxy.getInvocationHandler(args[0])).kind == kind
						&& ((Handler) Proxy.getInvocationHandler(args[0])).path.equals(path);
			case "hashCode":
				return path.hashCode();
			case "toString":
				return kind.getSimpleName().substring(1) + " " + path;
			default:
				// Any other resource method, such as exists or getLocation, throws here, unlike
				// Eclipse's resource handles, which implement them.
				throw new UnsupportedOperationException(method.getName());
			}
		}
	}
}
