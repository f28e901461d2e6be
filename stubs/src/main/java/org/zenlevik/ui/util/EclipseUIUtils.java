/*
 * Stand-in for the platform's UI utilities, with the one member this plug-in calls.
 */
package org.zenlevik.ui.util;

import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EclipseUIUtils {

	/**
	 * Disables (false) or enables (true) every child of the composite but the listed ones.
	 */
	public static void setReadOnly(Composite composite, boolean enabled, Control[] excluded) {
		for (Control child : composite.getChildren()) {
			if (!Arrays.asList(excluded).contains(child)) {
				child.setEnabled(enabled);
			}
		}
	}
}
