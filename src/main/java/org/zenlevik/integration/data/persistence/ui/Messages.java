/*
 * When the class loads, NLS copies each value in the bundle into the public static String field
 * whose name matches its key. A field name and its key in messages.properties must therefore be
 * renamed together. The widgets read these fields directly.
 */
package org.zenlevik.integration.data.persistence.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the DataStore editor's database configuration page and its link, read from
 * messages.properties beside this class.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.integration.data.persistence.ui.messages"; //$NON-NLS-1$
	public static String DatabaseConfigurationLinkProvider_databaseConfigurationLinkText;
	public static String DataStoreBindingComposite_AllowTableUpdates_label;
	public static String DataStoreBindingComposite_Connection;
	public static String DataStoreBindingComposite_ConnectionPoolSize_label;
	public static String DataStoreBindingComposite_CreateNewConnection;
	public static String DataStoreBindingComposite_EnableSQLLogging_label;
	public static String DataStoreBindingComposite_MaxConnectionPoolSize_label;
	public static String DataStoreMappingPage_DatabaseSection_description;
	public static String DataStoreMappingPage_DatabaseSection_title;
	public static String DataStoreMappingPage_ImportDataTypesCommand_label;
	public static String DataStoreMappingPage_REFRESH_COMMAND_NAME;
	public static String DataStoreMappingPage_title;
	public static String DataStoreMappingPage_XASection_description;
	public static String DataStoreMappingPage_XASection_title;
	public static String XADataSourceComposite_ClassNameLabel;
	public static String XADataSourceComposite_EnableXAButton_label;

	static {
		// This runs once per class load, before any field is read.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Not instantiable; only the static fields are used.
	 */
	private Messages() {
	}
}
