/*
 * Stand-in for the platform's primary key chooser. (skeleton)
 */
package org.zenlevik.ui.controls;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;

public class PrimaryKeySelectionComposite extends Composite {

	public PrimaryKeySelectionComposite(Composite parent, int style) {
		super(parent, style);
	}

	public void setWizardPage(WizardPage wizardPage) {
	}

	public void setInput(IDataTypeInputProvider provider) {
	}
}
