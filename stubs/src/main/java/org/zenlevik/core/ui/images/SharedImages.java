/*
 * Stand-in for the platform's shared images: every id gives one blank 16x16 placeholder.
 */
package org.zenlevik.core.ui.images;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SharedImages {

	private static final SharedImages INSTANCE = new SharedImages();

	private Image blank;

	public static SharedImages getInstance() {
		return INSTANCE;
	}

	public Image getImage(ImageId id) {
		if (blank == null) {
			blank = new Image(Display.getCurrent(), 16, 16);
		}
		return blank;
	}
}
