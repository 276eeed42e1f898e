package com.elsanex.designer;

import com.elsanex.designer.preferences.DataSourcesPreferencePage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This dialog is used to create or edit custom data sources.
 */
public class DataSourceEditDialog extends TitleAreaDialog
{
	/**
	 * The test button id
	 */
	private final static int TEST_BUTTON_ID = 10;

	/**
	 * The page to which we belong
	 */
	private DataSourcesPreferencePage page;

	/**
	 * The data source we are editing
	 */
	private ManualDataSource dataSource;

	/**
	 * Indicates if a new data source is being edited
	 */
	private boolean isNew;

	/**
	 * Indicates if an error must be displayed for the name field.
	 */
	private boolean nameErrorShown;

	/**
	 * The name field
	 */
	private Text nameText;

	/**
	 * The java project combo
	 */
	private Combo projectCombo;

	/**
	 * Indicates if an error must be displayed for the java project field.
	 */
	private boolean projectErrorShown;

	/**
	 * The provider class name field
	 */
	private Text providerText;

	/**
	 * Indicates if an error must be displayed for the provider class name
	 * field.
	 */
	private boolean providerErrorShown;

	/**
	 * The latest error detected
	 */
	private String errorMessage;

	/**
	 * Constructs a new instance of a DataSourceEditDialog.
	 */
	public DataSourceEditDialog(DataSourcesPreferencePage page, ManualDataSource ds,
			boolean isNew)
	{
		super(page.getShell());
		// Adds resizing to the default dialog style so the fields can be widened.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.page = page;
		dataSource = ds;
		this.isNew = isNew;
		// A new data source will have untouched fields,
		// and hence no errors will be shown.
		// For an edit operation, we show errors right away.
		if (!isNew)
		{
			nameErrorShown = providerErrorShown = projectErrorShown = true;
		}
	}

	/**
	 * Sets the title of the shell.
	 */
	public void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(isNew ? "New Custom Data Source" : "Edit Custom Data Source");
	}

	/**
	 * Creates the dialog area (the area above the button bar)
	 */
	public Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);

		setTitle(isNew ? "Create a new Custom Data Source" : "Edit an existing Custom Data Source");
		setMessage("Enter the data source name, source java project and provider class name");

		Composite fieldGroup;
		fieldGroup = new Composite(composite, SWT.NULL);
		fieldGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		createFields(fieldGroup);

		return composite;
	}

	/**
	 * Creates all fields.
	 */
	private void createFields(Composite parent)
	{
		parent.setLayout(new GridLayout(2, false));

		Label label;

		GridData data;

		label = new Label(parent, SWT.NULL);
		label.setText("Name:");
		nameText = new Text(parent, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		nameText.setLayoutData(data);
		// A null stored name is shown as an empty field.
		nameText.setText(dataSource.getName() == null ? "" : dataSource.getName());
		// Caps typed names at 30 characters.
		nameText.setTextLimit(30);

		label = new Label(parent, SWT.NULL);
		label.setText("Java Project:");
		projectCombo = new Combo(parent, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		projectCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Items are read from the workspace once, at dialog creation. Projects created later
		// appear only when the dialog is reopened.
		projectCombo.setItems(getJavaProjectNames());
		if (dataSource.getJavaProjectName() != null)
		{
			// On a read-only combo, the text is applied only when it matches an item. A stored
			// project that is no longer a Java project in the workspace leaves the combo empty.
			projectCombo.setText(dataSource.getJavaProjectName());
		}

		label = new Label(parent, SWT.NULL);
		label.setText("Provider Class:");
		providerText = new Text(parent, SWT.BORDER);
		providerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		providerText.setText(dataSource.getProviderClassName() == null ? ""
				: dataSource.getProviderClassName());

		nameText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				// Once the user touches a field, its errors become visible. errorMessage is
				// cleared first because every validate method returns false without checking while
				// an earlier error is still recorded.
				nameErrorShown = true;
				errorMessage = null;
				// The changed field is validated first so that its message takes precedence.
				// isValid then checks name, project and provider class.
				setButtonsEnabled(validateName() && isValid());
			}
		});

		projectCombo.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				projectErrorShown = true;
				errorMessage = null;
				setButtonsEnabled(validateProject() && isValid());
			}
		});

		providerText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				providerErrorShown = true;
				errorMessage = null;
				setButtonsEnabled(validateProvider() && isValid());
			}
		});

		// Deferred because the OK and test buttons are created after the dialog area. Run
		// immediately, getButton would not yet find them.
		Display.getCurrent().asyncExec(new Runnable()
		{
			public void run()
			{
				setButtonsEnabled(isValid());
			}
		});
	}

	/**
	 * Enables or disables the OK and test buttons.
	 */
	private void setButtonsEnabled(boolean enabled)
	{
		// Both buttons must already exist; see the deferred call in createFields.
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		getButton(TEST_BUTTON_ID).setEnabled(enabled);
	}

	/**
	 * Tests the data source defined by the field values.
	 */
	public void testDataSource()
	{
		try
		{
			// The test works on a copy, so a failed test, or a Cancel after testing, leaves the
			// edited data source unchanged.
			ManualDataSource ds = (ManualDataSource) dataSource.copy();
			applyFields(ds);
			ds.validate();
			MessageDialog.openInformation(getShell(), "Test Succeeded",
					"Data Source test succeeded");
		}
		catch (DesignerException ex)
		{
			// On failure the dialog stays open, so the user can correct the fields.
			DesignerPlugin.logWarningWithException("Datasource test failed", ex);
			DesignerPlugin.showErrorDialog("Test Failed", "Data Source test failed", ex);
		}
	}

	/**
	 * Determines if the form is valid.
	 * 
	 * @return true if the form is valid, false otherwise.
	 */
	private boolean isValid()
	{
		return validateName() && validateProject() && validateProvider();
	}

	/**
	 * Applies the field values to the edited data source and closes the dialog.
	 */
	public void okPressed()
	{
		// Field values reach the edited instance only on OK. Cancel leaves it untouched.
		applyFields(dataSource);
		super.okPressed();
	}

	/**
	 * Copies the field values into the given data source.
	 */
	private void applyFields(ManualDataSource ds)
	{
		ds.setName(nameText.getText());
		ds.setJavaProjectName(projectCombo.getText());
		ds.setProviderClassName(providerText.getText());
	}

	/**
	 * Validates the data source name.
	 * 
	 * @return true if the name is valid
	 */
	private boolean validateName()
	{
		// The first error found sticks until a modify listener resets errorMessage, so later
		// checks cannot overwrite it.
		if (errorMessage != null)
		{
			return false;
		}
		String text = nameText.getText();
		if (text == null || text.trim().equals(""))
		{
			errorMessage = "Name is required";
		}
		else
		{
			if (!page.isNameAvailable(text, dataSource))
			{
				errorMessage = "Name is already used by another data source";
			}
		}
		// The message is recorded either way. It is displayed only after the field has been
		// touched, or at once when editing an existing source.
		setErrorMessage(nameErrorShown ? errorMessage : null);
		return errorMessage == null;
	}

	/**
	 * Validates the selected project name.
	 * 
	 * @return true if the project name is valid
	 */
	private boolean validateProject()
	{
		if (errorMessage != null)
		{
			return false;
		}
		String text = projectCombo.getText();
		if (text == null || text.trim().equals(""))
		{
			errorMessage = "Java project is required";
		}
		else
		{
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(text);
			// A closed or missing project is reported before the Java project check.
			if (!project.isAccessible())
			{
				errorMessage = "The selected project does not exist";
			}
			else if (!JavaCore.create(project).exists())
			{
				errorMessage = "The selected project is not a java project";
			}
		}
		setErrorMessage(projectErrorShown ? errorMessage : null);
		return errorMessage == null;
	}

	/**
	 * Validates the provider class name.
	 * 
	 * @return true if the provider class name is valid
	 */
	private boolean validateProvider()
	{
		if (errorMessage != null)
		{
			return false;
		}
		String text = providerText.getText();
		if (text == null || text.trim().equals(""))
		{
			errorMessage = "Provider class is required";
		}
		setErrorMessage(providerErrorShown ? errorMessage : null);
		return errorMessage == null;
	}

	/**
	 * Returns the list of java projects in the workspace.
	 * 
	 * @return the list of java projects in the workspace
	 */
	private String[] getJavaProjectNames()
	{
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IJavaProject[] projects;
		try
		{
			projects = JavaCore.create(root).getJavaProjects();
		}
		catch (JavaModelException e)
		{
			// If the Java model fails, the error is logged and the combo gets no items instead of
			// the dialog failing to open.
			DesignerPlugin.logInternalError(e);
			return new String[0];
		}
		String[] names = new String[projects.length];
		for (int i = 0; i < projects.length; i++)
		{
			names[i] = projects[i].getElementName();
		}
		return names;
	}

	/**
	 * The {@link TitleAreaDialog} class calls this method to create the buttons.
	 * This method has been overridden to ensure that the test button appears
	 * first.
	 */
	public void createButtonsForButtonBar(Composite parent)
	{
		// Create a test button
		createButton(parent, TEST_BUTTON_ID, "Test...", false);
		// Adding the test button before calling super places it ahead of OK and Cancel.
		super.createButtonsForButtonBar(parent);
	}

	/**
	 * Handles button actions for this form.
	 */
	public void buttonPressed(int buttonId)
	{
		if (buttonId == TEST_BUTTON_ID)
		{
			testDataSource();
		}
		else
		{
			// All other buttons keep the default handling, including okPressed for OK.
			super.buttonPressed(buttonId);
		}
	}
}
