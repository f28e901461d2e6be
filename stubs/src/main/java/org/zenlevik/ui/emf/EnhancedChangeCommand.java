/*
 * Stand-in for the platform's change command: EMF's ChangeCommand that tells whether its run
 * changed anything.
 */
package org.zenlevik.ui.emf;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.edit.command.ChangeCommand;

public abstract class EnhancedChangeCommand extends ChangeCommand {

	public EnhancedChangeCommand(Notifier notifier) {
		super(notifier);
	}

	public boolean hasChanges() {
		ChangeDescription changes = getChangeDescription();
		return changes != null && !(changes.getObjectChanges().isEmpty() && changes.getObjectsToAttach().isEmpty()
				&& changes.getObjectsToDetach().isEmpty() && changes.getResourceChanges().isEmpty());
	}
}
