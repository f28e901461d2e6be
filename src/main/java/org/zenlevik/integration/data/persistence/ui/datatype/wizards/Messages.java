/*
 * Message texts reach the wizard through the static fields, which NLS fills at class load from the
 * bundle key of the same name. Renaming a field means renaming its key as well.
 */
package org.zenlevik.integration.data.persistence.ui.datatype.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the DataType import wizard and the table pages, read from messages.properties beside
 * this class.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.integration.data.persistence.ui.datatype.wizards.messages"; //$NON-NLS-1$
	public static String ImportDataTypesWizard_importErrorDialog_message;
	public static String ImportDataTypesWizard_importErrorDialog_title;
	public static String ImportDataTypesWizard_mainTaskName;
	public static String SelectTablesWizardPage_importTypesWindowDescription;
	public static String SelectTablesWizardPage_importTypesWindowTitle;
	public static String SelectTablesWizardPage_schemaLabelText;
	public static String SelectTablesWizardPage_windowTitle;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
