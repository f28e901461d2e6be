/*
 * Stand-in for the IDE's WorkspaceModifyOperation, whose real one needs the IDE's workspace: runs
 * execute directly.
 */
package org.eclipse.ui.actions;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public abstract class WorkspaceModifyOperation implements IRunnableWithProgress {

	protected abstract void execute(IProgressMonitor monitor)
			throws CoreException, InvocationTargetException, InterruptedException;

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try {
			execute(monitor);
		} catch (CoreException e) {
			throw new InvocationTargetException(e);
		}
	}
}
