/*
 * Stand-in for the platform's image ids, with the one this plug-in shows.
 */
package org.zenlevik.core.ui.images;

public enum ImageId {
	LINKS__DATABASECONFIG
}
