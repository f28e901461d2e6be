/*
 * Stand-in for the platform's source/target tree chooser: two trees of a project's model (Project,
 * its model packages, their DataTypes) with the list chooser's buttons; moves go to the move handler.
 */
package org.zenlevik.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.navigator.ModelPackage;

public class SourceTargetCommonViewerSelectionComposite extends Composite {

	private final String viewerId;
	private TreeViewer sourceViewer;
	private TreeViewer targetViewer;
	private ISourceTargetMoveHandler moveHandler;
	private List<IStructuredViewerContentListener> targetContentListeners = new ArrayList<IStructuredViewerContentListener>();

	public SourceTargetCommonViewerSelectionComposite(Composite parent, int style, String viewerId) {
		super(parent, style);
		this.viewerId = viewerId;
		setLayout(new GridLayout(3, false));
		sourceViewer = createViewer();
		Composite buttons = new Composite(this, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		buttons.setLayout(new GridLayout(1, true));
		targetViewer = createViewer();
		createButton(buttons, "Add", 0, false);
		createButton(buttons, "Remove", 1, false);
		createButton(buttons, "Add All", 0, true);
		createButton(buttons, "Remove All", 1, true);
	}

	public StructuredViewer getSourceViewer() {
		return sourceViewer;
	}

	public StructuredViewer getTargetViewer() {
		return targetViewer;
	}

	public void setMoveHandler(ISourceTargetMoveHandler moveHandler) {
		this.moveHandler = moveHandler;
	}

	public void addTargetContentListener(IStructuredViewerContentListener listener) {
		targetContentListeners.add(listener);
	}

	protected void updateProvider() {
	}

	private TreeViewer createViewer() {
		TreeViewer viewer = new TreeViewer(this, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 200;
		gridData.heightHint = 200;
		viewer.getControl().setLayoutData(gridData);
		ModelTreeProvider provider = new ModelTreeProvider();
		viewer.setContentProvider(provider);
		viewer.setLabelProvider(provider);
		return viewer;
	}

	private void createButton(Composite buttons, String text, final int fromType, final boolean all) {
		Button button = new Button(buttons, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				move(fromType, all);
			}
		});
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void move(int fromType, boolean all) {
		TreeViewer from = fromType == 0 ? sourceViewer : targetViewer;
		TreeViewer to = fromType == 0 ? targetViewer : sourceViewer;
		Object[] items = from.getStructuredSelection().toArray();
		if (moveHandler != null) {
			if (all) {
				moveHandler.moveAll(fromType, from, to);
			} else if (items.length > 0) {
				moveHandler.moveItems(fromType, from, to, items);
			} else {
				return;
			}
		} else if (from.getInput() instanceof List && to.getInput() instanceof List) {
			List fromList = (List) from.getInput();
			if (all) {
				items = fromList.toArray();
			}
			if (items.length == 0) {
				return;
			}
			for (Object item : items) {
				fromList.remove(item);
				((List) to.getInput()).add(item);
			}
		} else {
			return;
		}
		for (TreeViewer viewer : new TreeViewer[] { from, to }) {
			viewer.refresh();
			viewer.expandToLevel(viewer.getAutoExpandLevel());
		}
		if (moveHandler == null) {
			updateProvider();
		}
		for (IStructuredViewerContentListener listener : targetContentListeners) {
			listener.contentChanged();
		}
	}

	/**
	 * Project reference, then one model package per folder holding DataType files, then the
	 * DataType references. A List input shows its elements.
	 */
	private static class ModelTreeProvider extends LabelProvider implements ITreeContentProvider {

		private Project model;

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			model = newInput instanceof IProject ? (Project) ((IProject) newInput).getAdapter(Project.class) : null;
		}

		public Object[] getElements(Object input) {
			if (input instanceof List) {
				return ((List<?>) input).toArray();
			}
			if (model == null || model.getReference() == null) {
				return new Object[0];
			}
			return new Object[] { model.getReference() };
		}

		public Object[] getChildren(Object element) {
			List<Object> children = new ArrayList<Object>();
			if (model == null) {
				return children.toArray();
			}
			boolean isProject = element instanceof ICoreReference
					&& CommonZenlevikTypes.PROJECT.equals(((ICoreReference) element).getType());
			if (!isProject && !(element instanceof ModelPackage)) {
				return children.toArray();
			}
			for (DataStore dataStore : model.getDataStores()) {
				for (DataType dataType : dataStore.getDataTypes()) {
					IContainer folder = getFolder(dataType.getReference());
					if (folder == null) {
						continue;
					}
					ModelPackage modelPackage = new ModelPackage(folder);
					if (isProject && !children.contains(modelPackage)) {
						children.add(modelPackage);
					} else if (!isProject && modelPackage.equals(element)) {
						children.add(dataType.getReference());
					}
				}
			}
			return children.toArray();
		}

		public Object getParent(Object element) {
			if (element instanceof ModelPackage) {
				return model == null ? null : model.getReference();
			}
			if (element instanceof ICoreReference
					&& CommonZenlevikTypes.DATATYPE.equals(((ICoreReference) element).getType())) {
				IContainer folder = getFolder((ICoreReference) element);
				return folder == null ? null : new ModelPackage(folder);
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			return getChildren(element).length > 0;
		}

		public String getText(Object element) {
			if (element instanceof ICoreReference) {
				return ((ICoreReference) element).getName();
			}
			if (element instanceof ModelPackage) {
				return ((ModelPackage) element).getDisplayString();
			}
			return super.getText(element);
		}

		private IContainer getFolder(ICoreReference reference) {
			IFile file = reference == null ? null : (IFile) reference.getAdapter(IFile.class);
			return file == null ? null : file.getParent();
		}
	}
}
