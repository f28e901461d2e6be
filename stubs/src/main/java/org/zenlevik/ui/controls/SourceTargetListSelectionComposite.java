/*
 * Stand-in for the platform's source/target list chooser: a titled source list, Add, Remove, Add All
 * and Remove All buttons, and a titled target list; moves go through moveItems on the List inputs.
 */
package org.zenlevik.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SourceTargetListSelectionComposite extends Composite {

	private String sourceText = "";
	private String targetText = "";
	private Label sourceLabel;
	private Label targetLabel;
	private StructuredViewer sourceViewer;
	private StructuredViewer targetViewer;
	private List<IStructuredViewerContentListener> targetContentListeners = new ArrayList<IStructuredViewerContentListener>();

	public SourceTargetListSelectionComposite(Composite parent, int style) {
		super(parent, style);
		createControls(this, style);
	}

	protected void createControls(Composite parent, int style) {
		if (parent.getLayout() == null) {
			parent.setLayout(new FillLayout());
		}
		Composite composite = new Composite(parent, SWT.NONE);
		if (parent.getLayout() instanceof GridLayout) {
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		composite.setLayout(new GridLayout(3, false));

		sourceLabel = new Label(composite, SWT.NONE);
		sourceLabel.setText(sourceText);
		new Label(composite, SWT.NONE);
		targetLabel = new Label(composite, SWT.NONE);
		targetLabel.setText(targetText);

		sourceViewer = createViewer(composite);
		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		buttons.setLayout(new GridLayout(1, true));
		targetViewer = createViewer(composite);

		createButton(buttons, "Add", sourceViewer, targetViewer, false);
		createButton(buttons, "Remove", targetViewer, sourceViewer, false);
		createButton(buttons, "Add All", sourceViewer, targetViewer, true);
		createButton(buttons, "Remove All", targetViewer, sourceViewer, true);
		addDoubleClickMove(sourceViewer, targetViewer);
		addDoubleClickMove(targetViewer, sourceViewer);
	}

	public void setSourceText(String text) {
		sourceText = text == null ? "" : text;
		if (sourceLabel != null && !sourceLabel.isDisposed()) {
			sourceLabel.setText(sourceText);
		}
	}

	public void setTargetText(String text) {
		targetText = text == null ? "" : text;
		if (targetLabel != null && !targetLabel.isDisposed()) {
			targetLabel.setText(targetText);
		}
	}

	public StructuredViewer getSourceViewer() {
		return sourceViewer;
	}

	public StructuredViewer getTargetViewer() {
		return targetViewer;
	}

	public void addTargetContentListener(IStructuredViewerContentListener listener) {
		targetContentListeners.add(listener);
	}

	@SuppressWarnings({ "rawtypes" })
	protected void moveItems(java.util.List from, java.util.List to, Object[] itemsToMove) {
		for (Object item : itemsToMove) {
			from.remove(item);
			to.add(item);
		}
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

	private StructuredViewer createViewer(Composite composite) {
		ListViewer viewer = new ListViewer(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 150;
		gridData.heightHint = 150;
		viewer.getControl().setLayoutData(gridData);
		IContentProvider contentProvider = createContentProvider();
		viewer.setContentProvider(contentProvider == null ? ArrayContentProvider.getInstance() : contentProvider);
		IBaseLabelProvider labelProvider = createLabelProvider();
		viewer.setLabelProvider(labelProvider == null ? new LabelProvider() : labelProvider);
		ViewerSorter sorter = createSorter();
		if (sorter != null) {
			viewer.setComparator(sorter);
		}
		return viewer;
	}

	private void createButton(Composite buttons, String text, final StructuredViewer from, final StructuredViewer to,
			final boolean all) {
		Button button = new Button(buttons, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				move(from, to, all);
			}
		});
	}

	private void addDoubleClickMove(final StructuredViewer from, final StructuredViewer to) {
		from.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				move(from, to, false);
			}
		});
	}

	@SuppressWarnings({ "rawtypes" })
	private void move(StructuredViewer from, StructuredViewer to, boolean all) {
		if (!(from.getInput() instanceof List) || !(to.getInput() instanceof List)) {
			return;
		}
		List fromList = (List) from.getInput();
		Object[] items = all ? fromList.toArray() : from.getStructuredSelection().toArray();
		if (items.length == 0) {
			return;
		}
		moveItems(fromList, (List) to.getInput(), items);
		from.refresh();
		to.refresh();
		for (IStructuredViewerContentListener listener : targetContentListeners) {
			listener.contentChanged();
		}
	}
}
