/*
 * Collects a name, a Java project and a provider class name for a ManualDataSource, validates them
 * on each edit, and writes them back only when OK is pressed. Each field listener clears the
 * shared errorMessage, validates its own field and then all fields. The first check that fails
 * leaves its message in errorMessage, and the validators after it return false without checking.
 * Each errorShown flag decides whether a failure appears in the title area or only disables the OK
 * and Test buttons. Test applies the current fields to a copy of the data source and calls its
 * validate method.
 */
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
import org.eclipse.swt.custom.BusyIndicator;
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
 * A dialog to create, edit and test a Custom Data Source.
 */

public class DataSourceDialog extends TitleAreaDialog
{

	/**
	 * Custom button id, created in createButtonsForButtonBar and routed to testDataSource by
	 * buttonPressed.
	 */
	private static final int TEST_BUTTON_ID = 10;

	private DataSourcesPreferencePage preferencePage;
	private ManualDataSource dataSource;
	/**
	 * True when a new data source is being made; it picks the shell and title wording and decides
	 * whether errors show at once.
	 */
	private boolean creating;
	private Text nameText;
	/**
	 * Each errorShown flag is set once its field has been edited, or from the start when editing;
	 * until then a failure of that field disables the buttons without a message.
	 */
	private boolean nameErrorShown;
	private Combo projectCombo;
	private boolean projectErrorShown;
	private Text providerText;
	private boolean providerErrorShown;
	/**
	 * Message of the first failed check in the current validation pass; null means nothing has
	 * failed so far.
	 */
	private String errorMessage;

	public DataSourceDialog(
			DataSourcesPreferencePage preferencePage,
			ManualDataSource dataSource,
			boolean creating)
	{
		super(preferencePage.getShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.preferencePage = preferencePage;
		this.dataSource = dataSource;
		this.creating = creating;
		// When editing an existing source, problems in its stored values are shown immediately,
		// not after the first edit.
		if (!creating)
		{
			providerErrorShown = true;
			projectErrorShown = true;
			nameErrorShown = true;
		}
	}

	@Override
	public void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText((creating ? "New " : "Edit ") + "Custom Data Source");
	}

	@Override
	public Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		setTitle((creating ? "Create a new " : "Edit an existing ") + "Custom Data Source");
		setMessage("Enter the data source name, source java project and provider class name");
		Composite container = new Composite(composite, SWT.NONE);
		container.setLayoutData(new GridData(
			GridData.FILL_HORIZONTAL |
			GridData.VERTICAL_ALIGN_FILL |
			GridData.GRAB_VERTICAL));
		createControls(container);
		return composite;
	}

	private void createControls(Composite comp)
	{
		GridLayout layout = new GridLayout(2, false);
		comp.setLayout(layout);

		Label nameLabel = new Label(comp, SWT.NONE);
		nameLabel.setText("Name:");
		nameText = new Text(comp, SWT.BORDER);
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		nameText.setLayoutData(layoutData);
		// A null stored name shows as an empty field.
		nameText.setText((dataSource.getName() == null
							? ""
							: dataSource.getName()));
		// Names longer than 30 characters cannot be typed.
		nameText.setTextLimit(30);

		Label projectLabel = new Label(comp, SWT.NONE);
		projectLabel.setText("Java project:");
		// Read-only, so the project can only be one of the workspace Java project names listed
		// below.
		projectCombo = new Combo(comp, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		projectCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		projectCombo.setItems(getJavaProjectNames());
		if (dataSource.getJavaProjectName() != null)
		{
			// If the stored name is not among the listed projects, the read-only combo keeps empty
			// text and validation reports the project as required.
			projectCombo.setText(dataSource.getJavaProjectName());
		}

		Label providerLabel = new Label(comp, SWT.NONE);
		providerLabel.setText("Provider class:");
		providerText = new Text(comp, SWT.BORDER);
		providerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		providerText.setText((dataSource.getProviderClassName() == null
							   ? ""
							   : dataSource.getProviderClassName()));

		nameText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent ev)
			{
				nameErrorShown = true;
				errorMessage = null;
				// The edited field is checked first so that its own message wins; validateAll runs
				// only if it passed and re-checks every field from the name on. Example: with a
				// valid name, an empty provider and a project just picked, validateProject passes,
				// then validateAll fails on the provider with "Provider class is required".
				setButtonsEnabled(validateName() && validateAll());
			}
		});

		projectCombo.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent ev)
			{
				projectErrorShown = true;
				errorMessage = null;
				setButtonsEnabled(validateProject() && validateAll());
			}
		});

		providerText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent ev)
			{
				providerErrorShown = true;
				errorMessage = null;
				setButtonsEnabled(validateProvider() && validateAll());
			}
		});

		// Deferred because createDialogArea runs before the button bar exists, so getButton would
		// return null here; the first pass sets the initial button state.
		Display.getCurrent().asyncExec(new Runnable()
		{
			public void run()
			{
				setButtonsEnabled(validateAll());
			}
		});
	}

	/**
	 * OK and Test are enabled or disabled together, so neither acts on invalid fields.
	 */
	private void setButtonsEnabled(boolean valid)
	{
		getButton(IDialogConstants.OK_ID).setEnabled(valid);
		getButton(TEST_BUTTON_ID).setEnabled(valid);
	}

	public void testDataSource()
	{
		// Test a copy carrying the current field values, leaving the edited data source untouched
		final ManualDataSource source = (ManualDataSource) dataSource.copy();
		applyFields(source);
		// The one-element array lets the Runnable hand the exception back, since it cannot assign
		// a local variable.
		final DesignerException[] failures = new DesignerException[1];
		// validate runs on the UI thread under a busy cursor, and this method waits for it to
		// finish.
		BusyIndicator.showWhile(null, new Runnable()
		{
			public void run()
			{
				try
				{
					source.validate();
				}
				catch (DesignerException ex)
				{
					failures[0] = ex;
				}
			}
		});
		// No captured exception means validate returned normally.
		if (failures[0] == null)
		{
			MessageDialog.openInformation(
				getShell(),
				"Test Succeeded",
				"Data Source test succeeded");
		}
		else
		{
			// Log the original failure and then show the
			// error dialog
			DesignerPlugin.logError("Datasource test failed", failures[0]);

			DesignerPlugin.showErrorDialog(
				"Test Failed",
				"Data Source test failed",
				failures[0]);
		}
	}

	/**
	 * Checks run in the order name, project, provider; && stops at the first failure, whose
	 * message stays in errorMessage.
	 */
	private boolean validateAll()
	{
		return validateName() && validateProject() && validateProvider();
	}

	public void okPressed()
	{
		// Fields are copied into the edited data source only on OK, so cancelling leaves it
		// unchanged.
		applyFields(dataSource);
		super.okPressed();
	}

	private void applyFields(ManualDataSource dataSource)
	{
		dataSource.setName(nameText.getText());
		dataSource.setJavaProjectName(projectCombo.getText());
		dataSource.setProviderClassName(providerText.getText());
	}

	private boolean validateName()
	{
		// A failure found earlier in this pass stops this check, so only the first error is
		// reported.
		if (errorMessage != null)
		{
			return false;
		}

		String value = nameText.getText();
		// A name of only whitespace counts as empty.
		if ((value == null) || (value.trim().equals("")))
		{
			errorMessage = "Name is required";
		}
		else if (!preferencePage.isNameAvailable(value, dataSource))
		{
			errorMessage = "Name is already used by another data source";
		}

		// The message stays hidden until the field has been touched, but errorMessage stays set,
		// so the return value still reports the failure.
		setErrorMessage(nameErrorShown
						 ? errorMessage
						 : null);
		return errorMessage == null;
	}

	private boolean validateProject()
	{
		if (errorMessage != null)
		{
			return false;
		}

		String name = projectCombo.getText();
		if ((name == null) || (name.trim().equals("")))
		{
			errorMessage = "Java project is required";
		}
		else
		{
			// getProject returns a handle even for a name with no project behind it, so
			// accessibility is checked next.
			IProject project = ResourcesPlugin.getWorkspace()
				.getRoot()
				.getProject(name);
			// isAccessible is false for a project that is missing or closed.
			if (!project.isAccessible())
			{
				errorMessage = "The selected project does not exist";
			}
			else
			{
				// JavaCore.create wraps any project; exists tells whether it is really a Java
				// project.
				IJavaProject javaProject = JavaCore.create(project);
				if (!javaProject.exists())
				{
					errorMessage = "The selected project is not a java project";
				}
			}
		}

		setErrorMessage(projectErrorShown
						 ? errorMessage
						 : null);
		return errorMessage == null;
	}

	private boolean validateProvider()
	{
		if (errorMessage != null)
		{
			return false;
		}

		String value = providerText.getText();
		// The provider only has to be non-blank here.
		if ((value == null) || (value.trim().equals("")))
		{
			errorMessage = "Provider class is required";
		}

		setErrorMessage(providerErrorShown
						 ? errorMessage
						 : null);
		return errorMessage == null;
	}

	private String[] getJavaProjectNames()
	{
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IJavaProject[] projects = null;

		try
		{
			projects = JavaCore.create(root).getJavaProjects();
		}
		catch (JavaModelException ex)
		{
			// If the Java model fails, the error is logged and the combo gets no items.
			DesignerPlugin.logInternalError(ex);
			return new String[0];
		}

		// Names keep the order returned by getJavaProjects.
		String[] projectNames = new String[projects.length];
		for (int ndx = 0; ndx < projects.length; ndx += 1)
		{
			projectNames[ndx] = projects[ndx].getElementName();
		}

		return projectNames;
	}

	public void createButtonsForButtonBar(Composite parent)
	{
		// Created before calling super, so Test is added ahead of the standard buttons in the bar.
		createButton(
			parent,
			TEST_BUTTON_ID,
			"Test...",
			false);
		super.createButtonsForButtonBar(parent);
	}

	public void buttonPressed(int buttonId)
	{
		// Test keeps the dialog open; every other id gets the default handling.
		if (buttonId == TEST_BUTTON_ID)
		{
			testDataSource();
		}
		else
		{
			super.buttonPressed(buttonId);
		}
	}
}
