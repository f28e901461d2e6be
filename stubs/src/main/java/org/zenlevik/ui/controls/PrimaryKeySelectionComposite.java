/*
 * Stand-in for the platform's primary key chooser: the provider's DataTypes on the left, the chosen
 * one's fields on the right, checked when primary keys; the page completes when each has a key.
 */
package org.zenlevik.ui.controls;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;

public class PrimaryKeySelectionComposite extends Composite {

	private TableViewer inputViewer;
	private CheckboxTableViewer fieldViewer;
	private WizardPage wizardPage;
	private IDataTypeInputProvider provider;

	public PrimaryKeySelectionComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, true));

		inputViewer = new TableViewer(this, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		inputViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		inputViewer.setContentProvider(ArrayContentProvider.getInstance());
		inputViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((IDataTypeInput) element).getDataTypeName();
			}
		});
		inputViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object input = inputViewer.getStructuredSelection().getFirstElement();
				Object original = input == null ? null : ((IDataTypeInput) input).getOriginal();
				fieldViewer.setInput(original instanceof DataType ? ((DataType) original).getFields() : null);
			}
		});

		fieldViewer = CheckboxTableViewer.newCheckList(this, SWT.BORDER | SWT.FULL_SELECTION);
		fieldViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		fieldViewer.setContentProvider(ArrayContentProvider.getInstance());
		fieldViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((Field) element).getName() + " : " + ((Field) element).getType();
			}
		});
		fieldViewer.setCheckStateProvider(new ICheckStateProvider() {
			public boolean isChecked(Object element) {
				return ((Field) element).isPrimaryKey();
			}

			public boolean isGrayed(Object element) {
				return false;
			}
		});
		fieldViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				((Field) event.getElement()).setPrimaryKey(event.getChecked());
				updatePageComplete();
			}
		});
	}

	public void setWizardPage(WizardPage wizardPage) {
		this.wizardPage = wizardPage;
	}

	public void setInput(IDataTypeInputProvider provider) {
		this.provider = provider;
		inputViewer.setInput(provider == null ? null : provider.getDataTypeInputs());
		Object first = inputViewer.getElementAt(0);
		if (first != null) {
			inputViewer.setSelection(new StructuredSelection(first), true);
		} else {
			fieldViewer.setInput(null);
		}
		updatePageComplete();
	}

	private void updatePageComplete() {
		if (wizardPage == null) {
			return;
		}
		boolean complete = provider != null && !provider.getDataTypeInputs().isEmpty();
		for (int i = 0; complete && i < provider.getDataTypeInputs().size(); i++) {
			complete = hasPrimaryKey(provider.getDataTypeInputs().get(i).getOriginal());
		}
		wizardPage.setPageComplete(complete);
	}

	private boolean hasPrimaryKey(Object original) {
		if (original instanceof DataType) {
			for (Field field : ((DataType) original).getFields()) {
				if (field.isPrimaryKey()) {
					return true;
				}
			}
		}
		return false;
	}
}
