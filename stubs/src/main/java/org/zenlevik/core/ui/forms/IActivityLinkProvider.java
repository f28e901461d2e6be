/*
 * Stand-in for the platform's provider of the activity links an editor's overview page shows.
 */
package org.zenlevik.core.ui.forms;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.zenlevik.eclipse.emf.ModelProvider;

public interface IActivityLinkProvider {

	List<Hyperlink> getLinks(FormToolkit toolkit, Composite parent, ModelProvider modelProvider);

	void takeDefaultAction(ModelProvider modelProvider);
}
