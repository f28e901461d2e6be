/*
 * Stand-in for the platform's source/target list chooser. (skeleton)
 */
package org.zenlevik.ui.controls;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.widgets.Composite;

public class SourceTargetListSelectionComposite extends Composite {

	public SourceTargetListSelectionComposite(Composite parent, int style) {
		super(parent, style);
		createControls(this, style);
	}

	protected void createControls(Composite parent, int style) {
	}

	public void setSourceText(String text) {
	}

	public void setTargetText(String text) {
	}

	public StructuredViewer getSourceViewer() {
		return null;
	}

	public StructuredViewer getTargetViewer() {
		return null;
	}

	public void addTargetContentListener(IStructuredViewerContentListener listener) {
	}

	@SuppressWarnings({ "rawtypes" })
	protected void moveItems(java.util.List from, java.util.List to, Object[] itemsToMove) {
	}

	protected IBaseLabelProvider createLabelProvider() {
		return null;
	}

	protected IContentProvider createContentProvider() {
		return null;
	}

	protected ViewerSorter createSorter() {
		return null;
	}
}
