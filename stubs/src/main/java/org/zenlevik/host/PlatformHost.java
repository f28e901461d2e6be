/*
 * Stand-in for the platform that loads this plug-in: its DataStore editor and its scaffolding
 * wizard, and no more. It makes a workspace project with a Project model, a DataStore two folders
 * below it with its DataStoreBinding, and an EMF editing domain; then a window with an editor
 * holding an overview page (the plug-in's activity links) and the plug-in's "Database
 * Configuration" page, an Undo button and two scaffolding wizards. Each wizard prints what its
 * provider holds when it finishes, the tables wizard marking the parent objects checked on its
 * options page; the DataStore and its binding are printed when the window closes.
 */
package org.zenlevik.host;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.zenlevik.core.model.CorePackage;
import org.zenlevik.core.model.CoreReference;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.provider.datatype.DataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.eclipse.emf.ModelProvider;
import org.zenlevik.extension.data.persistence.DataStoreBinding;
import org.zenlevik.extension.data.persistence.impl.DataStoreBindingImpl;
import org.zenlevik.integration.data.persistence.PersistenceIntegrationPlugin;
import org.zenlevik.integration.data.persistence.provider.datatype.TableDataTypeInputProvider;
import org.zenlevik.integration.data.persistence.ui.DatabaseConfigurationLinkProvider;
import org.zenlevik.integration.data.persistence.ui.datastore.editor.DataStoreMappingPage;
import org.zenlevik.integration.data.persistence.ui.datatype.wizards.FlatDataTypeSelectionWizardPage;
import org.zenlevik.integration.data.persistence.ui.datatype.wizards.PrimaryKeySelectionWizardPage;
import org.zenlevik.integration.data.persistence.ui.datatype.wizards.SourceTargetDataTypeSelectionWizardPage;
import org.zenlevik.integration.data.persistence.ui.datatype.wizards.SourceTargetTableSelectionWizardPage;
import org.zenlevik.ui.controls.FlatDataTypeSelectionComposite;

public class PlatformHost {

	public static final String DATABASE_CONFIGURATION_PAGE_ID = "Database Configuration";

	public final Project project = CorePackage.eINSTANCE.createProject("demo");
	public final DataStore dataStore;
	public final DataStoreBinding binding = new DataStoreBindingImpl();
	public final EditingDomain editingDomain = new AdapterFactoryEditingDomain(new ReflectiveItemProviderAdapterFactory(),
			new BasicCommandStack());
	public final Shell shell;
	public final Editor editor = new Editor();
	public final DataStoreMappingPage mappingPage;

	public PlatformHost(Display display) {
		new PersistenceIntegrationPlugin();
		IProject workspaceProject = (IProject) project.getReference().getAdapter(IProject.class);
		dataStore = CorePackage.eINSTANCE.createDataStore(new CoreReference(CommonZenlevikTypes.DATASTORE, "Demo",
				workspaceProject.getFile(new Path("model/data/Demo.datastore"))));
		dataStore.getExtensions().add(binding);
		project.getDataStores().add(dataStore);

		shell = new Shell(display);
		shell.setText("Demo.datastore");
		shell.setLayout(new GridLayout(1, false));
		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayout(new RowLayout());
		addButton(buttons, "Undo", () -> editingDomain.getCommandStack().undo());
		addButton(buttons, "Scaffold from Tables...", this::scaffoldFromTables);
		addButton(buttons, "Scaffold from DataTypes...", this::scaffoldFromDataTypes);
		editor.folder = new CTabFolder(shell, SWT.BORDER);
		editor.folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		editor.toolkit = new FormToolkit(display);
		editor.addPage(new OverviewPage());
		mappingPage = new DataStoreMappingPage(editor, DATABASE_CONFIGURATION_PAGE_ID, DATABASE_CONFIGURATION_PAGE_ID);
		editor.addPage(mappingPage);
		editor.folder.setSelection(0);
		shell.setSize(900, 650);
	}

	public static void main(String[] args) {
		Display display = new Display();
		PlatformHost host = new PlatformHost(display);
		host.shell.open();
		while (!host.shell.isDisposed()) {
			try {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			} catch (RuntimeException e) {
				PersistenceIntegrationPlugin.getDefault().logError("Unhandled event loop exception", e);
			}
		}
		host.print(System.out);
		display.dispose();
	}

	/**
	 * Prints the binding's own features and the DataStore's DataTypes.
	 */
	public void print(PrintStream out) {
		out.println("DataStoreBinding:");
		for (EStructuralFeature feature : binding.eClass().getEAllStructuralFeatures()) {
			if (binding.eClass().getFeatureID(feature) >= 6) {
				out.println("  " + feature.getName() + " = " + binding.eGet(feature));
			}
		}
		out.println("DataTypes of " + dataStore.getReference().getName() + ":");
		for (DataType dataType : dataStore.getDataTypes()) {
			out.println("  " + dataType.getName() + " (" + dataType.getReference().getAdapter(IFile.class) + ")");
			for (Field field : dataType.getFields()) {
				out.println("    " + field.getName() + " : " + field.getType() + (field.isPrimaryKey() ? " [key]" : ""));
			}
		}
	}

	/**
	 * The scaffolding wizard on database tables: tables, then parent objects.
	 */
	public WizardDialog scaffoldFromTables() {
		final SourceTargetTableSelectionWizardPage tablePage = new SourceTargetTableSelectionWizardPage();
		final FlatDataTypeSelectionWizardPage objectPage = new FlatDataTypeSelectionWizardPage();
		WizardDialog dialog = openWizard(tablePage, objectPage, () -> objectPage.setProvider(tablePage.getSelectionProvider()),
				() -> objectPage.getSelectionProvider(),
				input -> ((FlatDataTypeSelectionComposite) objectPage.getSelectionComposite()).getCheckboxTableViewer().getChecked(input));
		tablePage.setProvider(new TableDataTypeInputProvider(dataStore));
		return dialog;
	}

	/**
	 * The scaffolding wizard on the DataStore's DataTypes: artifacts, then primary keys.
	 */
	public WizardDialog scaffoldFromDataTypes() {
		final SourceTargetDataTypeSelectionWizardPage artifactPage = new SourceTargetDataTypeSelectionWizardPage();
		final PrimaryKeySelectionWizardPage keyPage = new PrimaryKeySelectionWizardPage();
		WizardDialog dialog = openWizard(artifactPage, keyPage, () -> keyPage.setSelectionProvider(artifactPage.getSelectionProvider()),
				() -> keyPage.getSelectionProvider(), input -> false);
		final List<IDataTypeInput> inputs = new ArrayList<IDataTypeInput>();
		for (DataType dataType : dataStore.getDataTypes()) {
			IFile file = (IFile) dataType.getReference().getAdapter(IFile.class);
			inputs.add(new DataTypeInput(dataType, dataType.getName(), dataType.getName(),
					new ModelPackage(file.getParent()).getDisplayString()));
		}
		artifactPage.setSelectionProvider(new IDataTypeInputProvider() {
			private List<IDataTypeInput> dataTypeInputs = inputs;

			public List<IDataTypeInput> getDataTypeInputs() {
				return dataTypeInputs;
			}

			public void setDataTypeInputs(List<IDataTypeInput> dataTypeInputs) {
				this.dataTypeInputs = dataTypeInputs;
			}
		});
		return dialog;
	}

	/**
	 * Creates a two page wizard dialog, hands the first page's choice on to the second, and opens
	 * it without blocking; Finish prints what the second page's provider holds, marking the inputs
	 * that the second page chose as parents.
	 */
	private WizardDialog openWizard(final IWizardPage first, final IWizardPage second, final Runnable handOn,
			final Supplier<IDataTypeInputProvider> result, final Predicate<IDataTypeInput> parent) {
		Wizard wizard = new Wizard() {
			public void addPages() {
				addPage(first);
				addPage(second);
			}

			public IWizardPage getNextPage(IWizardPage page) {
				if (page == first) {
					handOn.run();
				}
				return super.getNextPage(page);
			}

			public boolean performFinish() {
				System.out.println("Scaffolding inputs:");
				for (IDataTypeInput input : result.get().getDataTypeInputs()) {
					System.out.println("  " + input.getSourceName() + " -> " + input.getDataTypeName()
							+ (parent.test(input) ? " [parent]" : ""));
				}
				return true;
			}
		};
		wizard.setWindowTitle("Scaffolding");
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.setBlockOnOpen(false);
		dialog.create();
		dialog.open();
		return dialog;
	}

	private void addButton(Composite parent, String text, final Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				action.run();
			}
		});
	}

	/**
	 * The editor: its pages are tabs of a folder; it gives the pages the DataStore and the editing
	 * domain.
	 */
	public class Editor extends FormEditor implements ModelProvider, IEditingDomainProvider {
		private CTabFolder folder;
		private FormToolkit toolkit;
		private final List<IFormPage> formPages = new ArrayList<IFormPage>();

		protected void addPages() {
		}

		public void doSave(IProgressMonitor monitor) {
		}

		public void doSaveAs() {
		}

		public boolean isSaveAsAllowed() {
			return false;
		}

		public int addPage(IFormPage page) {
			CTabItem item = new CTabItem(folder, SWT.NONE);
			item.setText(page.getTitle());
			page.createPartControl(folder);
			item.setControl(page.getPartControl());
			formPages.add(page);
			return formPages.size() - 1;
		}

		public FormToolkit getToolkit() {
			return toolkit;
		}

		public IFormPage setActivePage(String pageId) {
			for (int i = 0; i < formPages.size(); i++) {
				if (formPages.get(i).getId().equals(pageId)) {
					folder.setSelection(i);
					return formPages.get(i);
				}
			}
			return null;
		}

		/**
		 * With no tab selected, the folder's selection index is -1 and the list lookup throws
		 * IndexOutOfBoundsException, unlike FormEditor, which returns null when there is no active
		 * page.
		 */
		public IFormPage getActivePageInstance() {
			return formPages.get(folder.getSelectionIndex());
		}

		public EObject getModel() {
			return dataStore;
		}

		public EditingDomain getEditingDomain() {
			return editingDomain;
		}
	}

	/**
	 * The editor's overview page, showing the plug-in's activity links.
	 */
	private class OverviewPage extends FormPage implements ModelProvider {
		OverviewPage() {
			super(editor, "Overview", "Overview");
		}

		protected void createFormContent(IManagedForm managedForm) {
			managedForm.getForm().setText("Overview");
			managedForm.getForm().getBody().setLayout(new GridLayout(1, false));
			for (Hyperlink link : new DatabaseConfigurationLinkProvider().getLinks(managedForm.getToolkit(),
					managedForm.getForm().getBody(), this)) {
				link.setLayoutData(new GridData());
			}
		}

		public EObject getModel() {
			return dataStore;
		}
	}
}
