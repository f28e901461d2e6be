/*
 * Stand-in for the platform's listener told when a selection viewer's content changes.
 */
package org.zenlevik.ui.controls;

public interface IStructuredViewerContentListener {

	void contentChanged();
}
