/*
 * Supplies a single image hyperlink that switches the hosting form editor to its database
 * configuration page. getLinks builds the link and records the editor found from the model
 * provider. The link's listener reads that field only when clicked, so the editor from the latest
 * getLinks call is the one switched. takeDefaultAction does the same switch directly for a given
 * model provider.
 */
package org.zenlevik.integration.data.persistence.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.zenlevik.core.ui.forms.IActivityLinkProvider;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.eclipse.emf.ModelProvider;

/**
 * Provides a link that opens the database configuration page in the editor.
 *
 */
public class DatabaseConfigurationLinkProvider implements IActivityLinkProvider {
	/**
	 * Page id passed to FormEditor.setActivePage(String), which selects the page registered under
	 * this id.
	 */
	private static final String PAGE_ID = "Database Configuration";
	private FormEditor editor;
	public DatabaseConfigurationLinkProvider() {
	}
	
	public List<Hyperlink> getLinks(FormToolkit toolkit, Composite parent, ModelProvider modelProvider) {
		ArrayList<Hyperlink> links = new ArrayList<Hyperlink>();
		final ImageHyperlink zenlevikServiceLink = toolkit.createImageHyperlink(parent, SWT.NONE);
		// Null when the model provider is not a FormPage, in which case clicking the link does
		// nothing.
		editor = getFormEditor(modelProvider);
		zenlevikServiceLink.setText(Messages.DatabaseConfigurationLinkProvider_databaseConfigurationLinkText);
		zenlevikServiceLink.setImage(SharedImages.getInstance().getImage(ImageId.LINKS__DATABASECONFIG));
		zenlevikServiceLink.addHyperlinkListener(new HyperlinkAdapter() {
			
			@Override
			public void linkActivated(HyperlinkEvent e) {
				if (editor != null) {
					editor.setActivePage(PAGE_ID);
				}
			}
			
		});
		
		links.add(zenlevikServiceLink);
		return links;
	}
	
	private FormEditor getFormEditor(ModelProvider modelProvider) {
		// Only a FormPage knows its owning editor; any other model provider yields null.
		if (modelProvider instanceof FormPage) {
			return ((FormPage)modelProvider).getEditor();
		}
		return null;
	}
	
	public void takeDefaultAction(ModelProvider modelProvider) {
		FormEditor editor = getFormEditor(modelProvider);
		if (editor != null) {
			editor.setActivePage(PAGE_ID);
		}
	}
}
