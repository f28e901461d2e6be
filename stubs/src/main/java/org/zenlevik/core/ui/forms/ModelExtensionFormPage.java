/*
 * Stand-in for the platform's form page of a model extension. The editor that holds the page gives
 * the core model object (as a ModelProvider) and the editing domain (as an
 * IEditingDomainProvider); the page's model is the core object's extension of
 * getModelExtensionClass(). The form's tool bar has Import and Refresh actions.
 */
package org.zenlevik.core.ui.forms;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.zenlevik.core.model.extension.ModelExtensionFactory;
import org.zenlevik.eclipse.emf.ModelProvider;

public abstract class ModelExtensionFormPage extends FormPage implements ModelProvider {

	private String helpContextID;

	public ModelExtensionFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * Keeps the page's help context id; no help system runs here.
	 */
	protected void setHelpContextID(String helpContextID) {
		this.helpContextID = helpContextID;
	}

	/**
	 * The core model object the editor edits.
	 */
	public EObject getExtendedCore() {
		return ((ModelProvider) getEditor()).getModel();
	}

	public EObject getModel() {
		return ModelExtensionFactory.getModelExtensionManager().getCoreExtensionByType(getExtendedCore(), getModelExtensionClass());
	}

	protected abstract Class<? extends EObject> getModelExtensionClass();

	protected abstract void setWidgetIDs();

	protected abstract DataBindingContext initDataBindings(EditingDomain editingDomain);

	protected void importTypes() {
	}

	protected void refreshTypes() {
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		IToolBarManager toolBar = managedForm.getForm().getToolBarManager();
		toolBar.add(new Action("Import") {
			public void run() {
				importTypes();
			}
		});
		toolBar.add(new Action("Refresh") {
			public void run() {
				refreshTypes();
			}
		});
		managedForm.getForm().updateToolBar();
	}

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		setWidgetIDs();
		initDataBindings(((IEditingDomainProvider) getEditor()).getEditingDomain());
	}
}
