/*
 * Stand-in for the platform's flat DataType input chooser: a checkbox table of the provider's inputs
 * with their source name and their DataType name, the latter editable in place.
 */
package org.zenlevik.ui.controls;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;

public class FlatDataTypeSelectionComposite extends Composite implements IDataTypeSelectionComposite {

	private CheckboxTableViewer viewer;
	private IDataTypeInputProvider provider;

	public FlatDataTypeSelectionComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		viewer = CheckboxTableViewer.newCheckList(this, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		viewer.setContentProvider(ArrayContentProvider.getInstance());

		TableViewerColumn sourceColumn = new TableViewerColumn(viewer, SWT.NONE);
		sourceColumn.getColumn().setText("Source");
		sourceColumn.getColumn().setWidth(200);
		sourceColumn.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				return ((IDataTypeInput) element).getSourceName();
			}
		});

		TableViewerColumn nameColumn = new TableViewerColumn(viewer, SWT.NONE);
		nameColumn.getColumn().setText("Name");
		nameColumn.getColumn().setWidth(200);
		nameColumn.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				return ((IDataTypeInput) element).getDataTypeName();
			}
		});
		final CellEditor nameEditor = new TextCellEditor(viewer.getTable());
		nameColumn.setEditingSupport(new EditingSupport(viewer) {
			protected CellEditor getCellEditor(Object element) {
				return nameEditor;
			}

			protected boolean canEdit(Object element) {
				return true;
			}

			protected Object getValue(Object element) {
				String name = ((IDataTypeInput) element).getDataTypeName();
				return name == null ? "" : name;
			}

			protected void setValue(Object element, Object value) {
				((IDataTypeInput) element).setDataTypeName((String) value);
				viewer.update(element, null);
			}
		});
	}

	public void addCheckStateListener(ICheckStateListener listener) {
		viewer.addCheckStateListener(listener);
	}

	public void removeCheckStateListener(ICheckStateListener listener) {
		viewer.removeCheckStateListener(listener);
	}

	public CheckboxTableViewer getCheckboxTableViewer() {
		return viewer;
	}

	public void setInput(IDataTypeInputProvider provider) {
		this.provider = provider;
		viewer.setInput(provider == null ? null : provider.getDataTypeInputs());
	}

	public IDataTypeInputProvider getSelectionProvider() {
		return provider;
	}
}
