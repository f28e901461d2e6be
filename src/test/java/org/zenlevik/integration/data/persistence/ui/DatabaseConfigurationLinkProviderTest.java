/*
 * Checks that the overview page's hyperlink, activated from the keyboard, switches the editor to
 * the mapping page. Also checks that takeDefaultAction switches pages only when it is given that
 * page.
 */
package org.zenlevik.integration.data.persistence.ui;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.zenlevik.integration.data.persistence.TestSupport.findAll;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.junit.Test;
import org.zenlevik.host.PlatformHost;
import org.zenlevik.integration.data.persistence.TestSupport;

public class DatabaseConfigurationLinkProviderTest {

	@Test
	public void linkAndDefaultActionShowTheDatabaseConfigurationPage() {
		PlatformHost host = TestSupport.openHost();
		try {
			IFormPage overview = host.editor.getActivePageInstance();
			// The editor must open on some page other than the mapping page, or the switch could
			// not be observed.
			assertNotSame(host.mappingPage, overview);
			Event enter = new Event();
			// Enter as a KeyDown activates the hyperlink the same way the keyboard does.
			enter.character = '\r';
			findAll((Composite) overview.getPartControl(), ImageHyperlink.class).get(0).notifyListeners(SWT.KeyDown, enter);
			assertSame(host.mappingPage, host.editor.getActivePageInstance());

			host.editor.setActivePage(overview.getId());
			assertSame(overview, host.editor.getActivePageInstance());
			// a model provider that is no page has no editor to switch
			new DatabaseConfigurationLinkProvider().takeDefaultAction(() -> host.dataStore);
			assertSame(overview, host.editor.getActivePageInstance());
			// Given the mapping page itself, the action activates it.
			new DatabaseConfigurationLinkProvider().takeDefaultAction(host.mappingPage);
			assertSame(host.mappingPage, host.editor.getActivePageInstance());
		} finally {
			host.shell.dispose();
		}
	}
}
