/*
 * Builds the connection section of the DataStore editor: a single-choice list of connection
 * profile names, a link that creates a new profile, two checkboxes and two integer fields for the
 * pool bounds, all in a two-column grid. Widgets are created once, in the constructor. Each
 * setModel call drops the old bindings, refills the profile list and binds every widget to a
 * DataStoreBinding feature id through the inherited helpers. Creating a profile through the link
 * refills the list and selects the new name.
 */
package org.zenlevik.integration.data.persistence.ui.datastore.editor;

import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.zenlevik.core.persistence.tools.ConnectionProfileFactoryRegistry;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.integration.data.persistence.ui.Messages;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.text.IntegerTextVerifier;

/**
 * Controls that allows the user to set database connection properties on
 * a DataStore model object
 */
public class DataStoreBindingComposite extends EMFDataBindingComposite {
	
	/** Toolkit used to paint the widgets */
	private FormToolkit toolkit;
	/**
	 * Held as Control because only layout and binding touch these checkboxes.
	 */
	private Control enableSQL;
	private Control allowTableMods;
	private ImageHyperlink createNewConnectionLink;
	private List connectionList;
	private Text minimumDBConnections;
	private Text maximumDBConnections;
	
	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param toolkit
	 * @param style
	 */
	public DataStoreBindingComposite(Composite parent, FormToolkit toolkit, int style) {
		super(parent, style, false);
		// The toolkit must be stored before initContents runs, because every widget is created
		// through it.
		this.toolkit = toolkit;
		initContents();
	}
	
	/**
	 * Initialize the contents of the composite.
	 */
	protected void initContents() 
	{
		// Two columns: full-width rows use horizontalSpan 2, while each pool-size label and its
		// text field share one row.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;		
		this.setLayout(layout);
		
		Composite comboComp = toolkit.createComposite(this);
		comboComp.setLayout(new GridLayout(2, false));
		GridData cSectionGD = new GridData(GridData.FILL_HORIZONTAL);
		cSectionGD.horizontalSpan = 2;
		comboComp.setLayoutData(cSectionGD);
		
		Label label = toolkit.createLabel(comboComp, Messages.DataStoreBindingComposite_Connection);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 2, 1));

		// SWT.SINGLE allows at most one selected profile. The scroll bars come into play when the
		// names exceed the 50-pixel height hint set below.
		connectionList = new List(comboComp, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// Gives the plain SWT List the form toolkit's look and focus tracking (true), but not
		// keyboard tracking (false).
		toolkit.adapt(connectionList, true, false);
		GridData listGD = new GridData(GridData.FILL_HORIZONTAL);
		listGD.heightHint = 50;
		listGD.horizontalSpan = 2;
		connectionList.setLayoutData(listGD);
		
		createNewConnectionLink = createHyperlink(this, Messages.DataStoreBindingComposite_CreateNewConnection);
		createNewConnectionLink.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent event) {
				openNewConnectionWizard();
			}
		});
		GridData nlinkGD = new GridData(GridData.HORIZONTAL_ALIGN_END);
		nlinkGD.horizontalSpan = 2;
		createNewConnectionLink.setLayoutData(nlinkGD);
		
		// enable / disable SQL logging
		enableSQL = toolkit.createButton(this, Messages.DataStoreBindingComposite_EnableSQLLogging_label, SWT.CHECK);		
		GridData enableSQLGD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		enableSQLGD.horizontalSpan = 2;
		enableSQL.setLayoutData(enableSQLGD);
		
		// spacing 
		enableSQLGD.verticalIndent = 20;
		
		// enable / disable the ability to run table mods
		allowTableMods = toolkit.createButton(this, Messages.DataStoreBindingComposite_AllowTableUpdates_label, SWT.CHECK);		
		GridData allowTableModsGD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		allowTableModsGD.horizontalSpan = 2;
		allowTableMods.setLayoutData(allowTableModsGD);
		
		// Database settings. Min and max db connection pool size
		toolkit.createLabel(this, Messages.DataStoreBindingComposite_ConnectionPoolSize_label);
		minimumDBConnections = toolkit.createText(this, "");
		// A width hint of 30 pixels with the default height.
		minimumDBConnections.setLayoutData(new GridData(30, SWT.DEFAULT));
		// SWT passes each edit to the verify listener before the text changes, so an edit the
		// verifier vetoes never reaches the binding.
		minimumDBConnections.addVerifyListener(new IntegerTextVerifier());
		
		toolkit.createLabel(this, Messages.DataStoreBindingComposite_MaxConnectionPoolSize_label);
		maximumDBConnections = toolkit.createText(this, "");
		maximumDBConnections.setLayoutData(new GridData(30, SWT.DEFAULT));
		maximumDBConnections.addVerifyListener(new IntegerTextVerifier());
	}
	
	/**
	 * Creates a clickable hyperlink label with the given text on the given composite
	 * @param container the composite where the hyperlink is created
	 * @param text the text of the link
	 * @return the link
	 */
	private ImageHyperlink createHyperlink(Composite container, String text) {
		// Created with SWT.NONE. The caller adds the listener and may replace this layout data, as
		// initContents does.
		final ImageHyperlink link = toolkit.createImageHyperlink(container, SWT.NONE);
		link.setText(text);
		link.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		return link;
	}
	
	/**
	 * Utility method to populate the combo box widget
	 * with connection profile names.
	 */
	protected void populateConnectionCombo() {
		// Clearing first keeps repeated calls, on every setModel and every new profile, from
		// listing a name twice.
		connectionList.removeAll();
		java.util.List<String> profileNames = ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory().connectionProfileNames();
		for (String profileName : profileNames) {
			connectionList.add(profileName);
		}	
	}
	
	@Override
	public void setModel(EObject model) {
		// Stores the new model first, so initDataBindings binds against it.
		super.setModel(model);
		initDataBindings();
	}
	
	protected void initDataBindings() {		
		// Drops the bindings to the previous model before new ones are made, so the widgets don't
		// stay tied to the old object.
		disposeBindings();
		
		// ensure combo is populated before binding to the model
		populateConnectionCombo();
		
		// bind widgets to the DataStoreBinding feature ids
		bindSelectControlToModel(connectionList, 6);
		// The checkbox and text bindings that follow need no list contents, so only the connection
		// list depends on the refill above.
		bindSelectControlToModel(enableSQL, 7);
		bindSelectControlToModel(allowTableMods, 8);
		bindTextControlToModel(minimumDBConnections, 9);
		bindTextControlToModel(maximumDBConnections, 12);
	}

	private void openNewConnectionWizard() {
		// If the returned name is blank, nothing else happens and the list is left as it was.
		String addedProfileName = ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory().createNewConnectionProfile();
		if (!StringUtils.isBlank(addedProfileName)) {
			// The list lookup uses the built profile's getName(), so selection works only when
			// that equals an entry listed by connectionProfileNames().
			IConnectionProfileAdapter addedProfile = ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory().buildConnectionProfile(addedProfileName);
			if (addedProfile != null) {
				populateConnectionCombo();
				// If the name is absent, indexOf gives -1 and SWT List.select ignores the
				// out-of-range index, so the selection is left unchanged.
				connectionList.select(connectionList.indexOf(addedProfile.getName()));
				// A selection made by code sends no event, so one is sent for the binding, as a click would.
				connectionList.notifyListeners(SWT.Selection, null);
			}
		}
	}

}
