/*
 * Stand-in for the platform's interface of wizard pages that name a help page for the browser
 * tray.
 */
package org.zenlevik.ui.wizard;

public interface BrowserTrayContentProvider {

	String getBrowserTrayURL();
}
