/*
 * Hosts a table-selection composite on a wizard page and keeps the page complete only while the
 * composite's target list holds at least one entry. createControl builds the composite and wires
 * its target-content, catalog and schema listeners to updatePageCompleteFlag. setProvider stores a
 * provider and calls populate, which reloads the composite asynchronously when the input differs.
 * The composite is assigned only in createControl, so setProvider and populate need that call to
 * have happened first.
 */
package org.zenlevik.integration.data.persistence.ui.datatype.wizards;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.provider.datatype.ITableDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.ui.controls.SourceTargetTableSelectionComposite;
import org.zenlevik.ui.controls.IStructuredViewerContentListener;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.zenlevik.ui.wizard.BrowserTrayContentProvider;

public class SourceTargetTableSelectionWizardPage extends WizardPage implements BrowserTrayContentProvider {
	
	private SourceTargetTableSelectionComposite selectionComposite;

	private ITableDataTypeInputProvider provider;

	public SourceTargetTableSelectionWizardPage() {
		super("Select Database Tables");
		this.setTitle("Select Database Tables");
		this.setMessage("Select the database tables to be used for scaffolding.");
		
		// Starting incomplete keeps the wizard's Next and Finish disabled until at least one table
		// has been chosen.
		this.setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayout(new GridLayout(1, false));

		selectionComposite = new SourceTargetTableSelectionComposite(mainComposite, SWT.NONE);
		selectionComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		selectionComposite.addTargetContentListener(new IStructuredViewerContentListener() {
			@Override
			public void contentChanged() {
				updatePageCompleteFlag();
			}
		});

		// Default selection, such as pressing Enter, is routed to widgetSelected so both paths
		// recheck completeness; the schema combo below does the same.
		selectionComposite.getCatalogCombo().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				updatePageCompleteFlag();
			}
		});

		selectionComposite.getSchemaCombo().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				updatePageCompleteFlag();
			}
		});

		this.setControl(mainComposite);
		this.setPageComplete(false);
	}

	public void setProvider(ITableDataTypeInputProvider provider) {
		this.provider = provider;
		populate();
	}
	
	public void populate() {
		// When the provider is unchanged the composite is left untouched, so repeated calls do not
		// reload it.
		if (selectionComposite.hasInputChanged(provider)) {
			this.setPageComplete(false);
			EclipseUIUtils.setReadOnly(selectionComposite, false, new Control[0]);
			
			// Display.getCurrent() returns null off the UI thread, so populate must run on it;
			// setInput is queued for a later turn of the event loop rather than run inline.
			Display.getCurrent().asyncExec(new Runnable() {
				@Override
				public void run() {
					selectionComposite.setInput(provider);
				}
			});
		}
	}
	
	public void updatePageCompleteFlag() {
		// Expects the target viewer's input to be a List: two chosen tables give size 2 and a
		// complete page, while an empty list leaves it incomplete.
		setPageComplete(((List<?>) selectionComposite.getTargetViewer().getInput()).size() > 0);
	}

	public IDataTypeInputProvider getSelectionProvider() {
		return selectionComposite.getSelectionProvider();
	}

	@Override
	public String getBrowserTrayURL() {
		return "scaffolding4SelectSchema.html";
	}
	
}
