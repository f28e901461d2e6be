/*
 * Stand-in for the platform's source/target tree chooser. (skeleton)
 */
package org.zenlevik.ui.controls;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Composite;

public class SourceTargetCommonViewerSelectionComposite extends Composite {

	public SourceTargetCommonViewerSelectionComposite(Composite parent, int style, String viewerId) {
		super(parent, style);
	}

	public StructuredViewer getSourceViewer() {
		return null;
	}

	public StructuredViewer getTargetViewer() {
		return null;
	}

	public void setMoveHandler(ISourceTargetMoveHandler moveHandler) {
	}

	public void addTargetContentListener(IStructuredViewerContentListener listener) {
	}

	protected void updateProvider() {
	}
}
