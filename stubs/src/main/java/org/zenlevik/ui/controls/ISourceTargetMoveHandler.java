/*
 * Stand-in for the platform's handler of moves between a source and a target viewer. fromType 0
 * moves from source to target, 1 back.
 */
package org.zenlevik.ui.controls;

import org.eclipse.jface.viewers.StructuredViewer;

public interface ISourceTargetMoveHandler {

	void moveItems(int fromType, StructuredViewer from, StructuredViewer to, Object[] itemsToMove);

	void moveAll(int fromType, StructuredViewer from, StructuredViewer to);
}
