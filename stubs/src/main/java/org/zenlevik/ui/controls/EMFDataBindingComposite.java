/*
 * Stand-in for the platform's data binding composite: binds widgets to features of an EMF model
 * object by feature id, with JFace and EMF data binding, every edit going through the editing
 * domain's command stack so that it can be undone.
 */
package org.zenlevik.ui.controls;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class EMFDataBindingComposite extends Composite {

	/** The widget data key under which setID stores the composite's id. */
	public static final String WIDGET_ID_KEY = "org.zenlevik.ui.widgetId";

	private EditingDomain editingDomain;
	private EObject model;
	private DataBindingContext bindingContext;

	/**
	 * @param initContents whether the constructor calls initContents itself
	 */
	public EMFDataBindingComposite(Composite parent, int style, boolean initContents) {
		super(parent, style);
		if (initContents) {
			initContents();
		}
	}

	protected abstract void initContents();

	public void init(EditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public void setModel(EObject model) {
		this.model = model;
	}

	public EObject getModel() {
		return model;
	}

	/**
	 * Binds a check box's state, or a list's selected item, to the feature.
	 */
	protected void bindSelectControlToModel(Control control, int featureId) {
		bind(WidgetProperties.widgetSelection().observe(control), featureId, null, null);
	}

	/**
	 * Binds a text to the feature, converting between the text and the feature's type.
	 */
	protected void bindTextControlToModel(Text text, int featureId) {
		final EDataType type = (EDataType) getFeature(featureId).getEType();
		bind(WidgetProperties.text(SWT.Modify).observe(text), featureId,
				UpdateValueStrategy.create(IConverter.create(value -> EcoreUtil.createFromString(type, (String) value))),
				UpdateValueStrategy.create(IConverter.create(value -> value == null ? "" : EcoreUtil.convertToString(type, value))));
	}

	public void disposeBindings() {
		if (bindingContext != null) {
			bindingContext.dispose();
			bindingContext = null;
		}
	}

	public void adaptWith(FormToolkit toolkit) {
		toolkit.adapt(this);
		toolkit.paintBordersFor(this);
	}

	public void setID(String id) {
		setData(WIDGET_ID_KEY, id);
	}

	@Override
	public void dispose() {
		disposeBindings();
		super.dispose();
	}

	private EStructuralFeature getFeature(int featureId) {
		return model.eClass().getEStructuralFeature(featureId);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void bind(IObservableValue target, int featureId, UpdateValueStrategy toModel, UpdateValueStrategy toTarget) {
		if (bindingContext == null) {
			bindingContext = new DataBindingContext(DisplayRealm.getRealm(getDisplay()));
		}
		IObservableValue modelValue = EMFEditProperties.value(editingDomain, getFeature(featureId))
				.observe(DisplayRealm.getRealm(getDisplay()), model);
		bindingContext.bindValue(target, modelValue, toModel, toTarget);
	}
}
