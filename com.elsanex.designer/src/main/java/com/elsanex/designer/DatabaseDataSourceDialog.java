package com.elsanex.designer;

import com.elsanex.designer.preferences.DataSourcesPreferencePage;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog used to create or modify a database data source.
 * 
 */
public class DatabaseDataSourceDialog extends TitleAreaDialog {

	/**
	 * Key in the plugin's dialog settings that remembers the last folder picked for a JAR file.
	 */
	public static final String LAST_PATH_KEY = "DatabaseDataSourceDialog.lastPath";
	/**
	 * Must differ from the IDs of the default buttons, because buttonPressed sends only this ID to
	 * testConnection.
	 */
	private static final int TEST_BUTTON_ID = 10;

	/**
	 * Data sources preference page associated with this dialog.
	 */
	private DataSourcesPreferencePage preferencesPage;

	/**
	 * Data source associated with this dialog.
	 */
	private JdbcDataSource dataSource;

	/**
	 * Indicates whether a new data source is being created, or an existing one
	 * is edited.
	 */
	private boolean isNew;

	/**
	 * Text box used to enter a name for the data source.
	 */
	private Text nameText;
	/**
	 * While a flag is false, that field's error is computed but not shown. New data sources start
	 * with all flags false, so errors appear only after the user edits a field.
	 */
	private boolean showNameError;

	/**
	 * Text box used to enter a JDBC driver name.
	 */
	private Text driverText;
	private boolean showDriverError;

	/**
	 * Text box used to enter a JDBC connection URL.
	 */
	private Text urlText;
	private boolean showUrlError;

	/**
	 * Text box used to enter a user name for database connections.
	 */
	private Text usernameText;
	private boolean showUsernameError;

	/**
	 * Text box used to enter a password for database connections.
	 */
	private Text passwordText;

	/**
	 * Text box used to enter a verify password for database connections.
	 */
	private Text verifyPasswordText;
	private boolean showPasswordError;

	/**
	 * Text box used to enter an optional JDBC driver jar file.
	 */
	private Text jarText;
	private boolean showJarError;

	/**
	 * First error found in the current validation pass. Each validator returns false at once when
	 * it is already set, and every modify listener clears it before validating again.
	 */
	private String errorMessage;

	/**
	 * Creates a new dialog to enter database data source information.
	 * 
	 * @param preferencesPage
	 *            preference page that created this dialog
	 * @param dataSource
	 *            data source to create or edit
	 * @param isNew
	 *            <code>true</code> to create a new data source, or
	 *            <code>false</code> to edit an existing one
	 */
	public DatabaseDataSourceDialog(DataSourcesPreferencePage preferencesPage,
			JdbcDataSource dataSource, boolean isNew) {
		super(preferencesPage.getShell());
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
		this.preferencesPage = preferencesPage;
		this.dataSource = dataSource;
		this.isNew = isNew;

		// When editing an existing data source, errors are shown right away, because the fields
		// start filled.
		if (!isNew) {
			showJarError = true;
			showPasswordError = true;
			showUsernameError = true;
			showUrlError = true;
			showDriverError = true;
			showNameError = true;
		}
	}

	/**
	 * Sets the dialog title.
	 * 
	 * @param shell
	 *            shell of the dialog
	 */
	public void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(isNew ? "New Database Data Source"
				: "Edit Database Data Source");
	}

	/**
	 * Creates the dialog area contents.
	 * 
	 * @param parent
	 *            parent of the dialog area
	 * @return the dialog area
	 */
	public Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		setTitle(isNew ? "Create a new Database Data Source"
				: "Edit an existing Database Data Source");
		setMessage("Enter the data source name and the required JDBC information");

		Composite panel = new Composite(composite, SWT.NONE);
		panel.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

		createFields(panel);
		return composite;
	}

	/**
	 * Creates the edit fields and other widgets of the dialog.
	 * 
	 * @param panel
	 *            container widget for the edit fields
	 */
	private void createFields(Composite panel) {
		// Three columns: a label, then a field spanning two columns. The JAR row uses the third
		// column for the Browse button.
		panel.setLayout(new GridLayout(3, false));

		// Name Field:
		Label label = new Label(panel, SWT.NONE);
		label.setText("Name:");

		nameText = new Text(panel, SWT.BORDER);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = 300;
		data.horizontalSpan = 2;
		nameText.setLayoutData(data);
		nameText.setText(dataSource.getName() == null ? "" : dataSource
				.getName());
		nameText.setTextLimit(30);

		// Driver Field:
		label = new Label(panel, SWT.NONE);
		label.setText("Driver:");
		driverText = new Text(panel, SWT.BORDER);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 2;
		driverText.setLayoutData(data);
		driverText.setText(dataSource.getDriverClassName() == null ? ""
				: dataSource.getDriverClassName());

		// URL Field:
		label = new Label(panel, SWT.NONE);
		label.setText("URL:");
		urlText = new Text(panel, SWT.BORDER);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 2;
		urlText.setLayoutData(data);
		urlText.setText(dataSource.getUrl() == null ? "" : dataSource.getUrl());

		// Username Field:
		label = new Label(panel, SWT.NONE);
		label.setText("Username:");
		usernameText = new Text(panel, SWT.BORDER);
		data = new GridData();
		data.widthHint = 150;
		data.horizontalSpan = 2;
		usernameText.setLayoutData(data);
		usernameText.setText(dataSource.getUsername() == null ? "" : dataSource
				.getUsername());

		// Password Field:
		label = new Label(panel, SWT.NONE);
		label.setText("Password:");
		passwordText = new Text(panel, SWT.BORDER);
		this.passwordText.setEchoChar('*');
		data = new GridData();
		data.widthHint = 150;
		data.horizontalSpan = 2;
		passwordText.setLayoutData(data);
		passwordText.setText(dataSource.getPassword() == null ? "" : dataSource
				.getPassword());

		label = new Label(panel, SWT.NONE);
		label.setText("Verify Password:");
		verifyPasswordText = new Text(panel, SWT.BORDER);
		this.verifyPasswordText.setEchoChar('*');
		data = new GridData();
		data.widthHint = 150;
		data.horizontalSpan = 2;
		verifyPasswordText.setLayoutData(data);
		verifyPasswordText.setText(dataSource.getPassword() == null ? ""
				: dataSource.getPassword());

		// The password fields are usable only when a username is given. The username listener
		// keeps this rule as the user types.
		if (this.usernameText.getText().trim().equals("")) {
			this.passwordText.setEnabled(false);
			this.verifyPasswordText.setEnabled(false);

		}

		// Jar File Field:
		label = new Label(panel, SWT.NONE);
		label.setText("JAR File:");
		jarText = new Text(panel, SWT.BORDER);
		data = new GridData(GridData.GRAB_HORIZONTAL
				| GridData.FILL_HORIZONTAL);
		data.widthHint = 290;
		jarText.setLayoutData(data);
		jarText.setText(dataSource.getJarFile() == null ? "" : dataSource
				.getJarFile());

		Button browseButton = new Button(panel, SWT.NONE);
		browseButton.setText("Browse...");
		browseButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent arg0) {
				DatabaseDataSourceDialog.this.browseJarFile();
			}

		});

		nameText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent arg0) {
				showNameError = true;
				errorMessage = null;
				// Because && short-circuits, validateFields runs only when the edited field
				// passes. Otherwise the edited field's error stays as the result.
				setTestButtonsEnabled(validateName() && validateFields());
			}

		});

		driverText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent arg0) {
				showDriverError = true;
				errorMessage = null;
				setTestButtonsEnabled(validateDriver() && validateFields());
			}

		});

		urlText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent arg0) {
				showUrlError = true;
				errorMessage = null;
				setTestButtonsEnabled(validateUrl() && validateFields());
			}

		});

		usernameText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent arg0) {
				showUsernameError = true;
				errorMessage = null;

				boolean usernameFilled = !usernameText.getText().trim()
						.equals("");
				passwordText.setEnabled(usernameFilled);
				verifyPasswordText.setEnabled(usernameFilled);

				// Changing the username rechecks the passwords, because a mismatch counts only
				// when a username is given.
				setTestButtonsEnabled(validatePasswords() && validateFields());
			}

		});

		passwordText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent arg0) {
				showPasswordError = true;
				errorMessage = null;
				setTestButtonsEnabled(validatePasswords() && validateFields());
			}

		});

		verifyPasswordText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent arg0) {
				showPasswordError = true;
				errorMessage = null;
				setTestButtonsEnabled(validatePasswords() && validateFields());
			}

		});

		jarText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent arg0) {
				showJarError = true;
				errorMessage = null;
				setTestButtonsEnabled(validateJarFile() && validateFields());
			}

		});

		// The OK and Test buttons are created after the dialog area, so getButton would return
		// null here. The first check is therefore queued to run later on the UI thread.
		Display.getCurrent().asyncExec(new Runnable() {

			public void run() {
				setTestButtonsEnabled(validateFields());
			}

		});
	}

	/**
	 * Enables or disables the OK and Test buttons
	 * 
	 * @param enabled
	 *            if set to true, the buttons will be enabled; otherwise they
	 *            will be disabled
	 */
	private void setTestButtonsEnabled(boolean enabled) {
		// OK and Test are always enabled or disabled together.
		Button okButton = this.getButton(IDialogConstants.OK_ID);
		okButton.setEnabled(enabled);

		Button testButton = this.getButton(TEST_BUTTON_ID);
		testButton.setEnabled(enabled);
	}

	/**
	 * Tests the connection specified in the dialog.
	 */
	public void testConnection() {
		try {
			// The test runs on a copy, so the edited data source changes only through okPressed.
			JdbcDataSource copy = (JdbcDataSource) dataSource.copy();
			copyToDataSource(copy);
			copy.testConnection();
			MessageDialog.openInformation(getShell(), "Test Succeeded",
					"Data Source test succeeded");

		} catch (DesignerException exception) {
			DesignerPlugin.logWarningWithException("Datasource test failed",
					exception);
			DesignerPlugin.showErrorDialog("Test Failed",
					"Data Source test failed", exception);
		}
	}

	/**
	 * Opens a file dialog to select an optional jar file containing a JDBC
	 * driver.
	 */
	public void browseJarFile() {
		IDialogSettings settings = DesignerPlugin.getDefault()
				.getDialogSettings();
		String lastPath = settings.get(LAST_PATH_KEY);
		// With no remembered folder, the dialog opens at the workspace root location.
		if (lastPath == null) {
			lastPath = ResourcesPlugin.getWorkspace().getRoot().getLocation()
					.toOSString();

		}

		FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN
				| SWT.SINGLE);
		fileDialog.setFilterExtensions(new String[] { "*.jar" });
		fileDialog.setFilterPath(lastPath);
		String selectedFile = fileDialog.open();

		if (selectedFile != null) {
			// The absolute path is built from the chosen folder and file name, and the folder is
			// remembered for the next browse.
			IPath filterPath = new Path(fileDialog.getFilterPath());
			IPath jarPath = filterPath.append(fileDialog.getFileName())
					.makeAbsolute();
			jarText.setText(jarPath.toOSString());
			settings.put(LAST_PATH_KEY, filterPath.toOSString());
		}

	}

	/**
	 * Checks if the contents of the dialog fields is valid.
	 * 
	 * @return <code>true</code> if all fields are valid, or
	 *         <code>false</code> otherwise
	 */
	private boolean validateFields() {
		if (!validateName()) {
			return false;
		}
		if (!validateDriver()) {
			return false;
		}
		if (!validateUrl()) {
			return false;
		}
		if (!validatePasswords()) {
			return false;
		}
		if (!validateJarFile()) {
			return false;
		}
		return true;
	}

	/**
	 * Checks if data source name is valid.
	 * 
	 * @return <code>true</code> if the data source name is valid, or
	 *         <code>false</code> otherwise
	 */
	private boolean validateName() {
		// A field's check is skipped when an earlier check has already failed, so only the first
		// error is reported.
		if (errorMessage != null) {
			return false;
		}

		String name = nameText.getText();
		if (name == null || name.trim().equals("")) {
			errorMessage = "Name is required";

		} else if (!preferencesPage.isNameAvailable(name, dataSource)) {
			errorMessage = "Name is already used by another data source";
		}

		// If this field has not been edited yet, the error is hidden and any shown message is
		// cleared, though the method still returns false.
		this.setErrorMessage(showNameError ? errorMessage : null);
		return errorMessage == null;
	}

	/**
	 * Checks if the JDBC driver name is valid.
	 * 
	 * @return <code>true</code> if the JDBC driver name is valid, or
	 *         <code>false</code> otherwise
	 */
	private boolean validateDriver() {
		if (errorMessage != null) {
			return false;
		}

		String driver = driverText.getText();
		if (driver == null || driver.trim().equals("")) {
			errorMessage = "Driver is required";
		}

		this.setErrorMessage(showDriverError ? errorMessage : null);
		return errorMessage == null;
	}

	/**
	 * Checks if the JDBC connection URL is valid.
	 * 
	 * @return <code>true</code> if the connection URL is valid, or
	 *         <code>false</code> otherwise
	 */
	private boolean validateUrl() {
		if (errorMessage != null) {
			return false;
		}

		String url = urlText.getText();
		if (url == null || url.trim().equals("")) {
			errorMessage = "URL is required";
		}

		this.setErrorMessage(showUrlError ? errorMessage : null);
		return errorMessage == null;
	}

	/**
	 * Checks if both passwords match.
	 * 
	 * @return <code>true</code> if the passwords match, or
	 *         <code>false</code> otherwise
	 */
	private boolean validatePasswords() {
		if (errorMessage != null) {
			return false;
		}

		// Any two passwords are accepted when the username is blank, matching the disabled
		// password fields.
		if (!usernameText.getText().trim().equals("")
				&& !passwordText.getText().equals(
						verifyPasswordText.getText())) {

			errorMessage = "Passwords do not match";
		}

		this.setErrorMessage(showPasswordError ? errorMessage : null);
		return errorMessage == null;
	}

	/**
	 * Checks if the specified jar file is valid
	 * 
	 * @return <code>true</code> if the jar file is valid, or
	 *         <code>false</code> otherwise
	 */
	private boolean validateJarFile() {
		if (errorMessage != null) {
			return false;
		}

		String jarFile = jarText.getText();
		// An empty JAR path is allowed; a non-empty one must name an existing file.
		if (jarFile != null && !jarFile.trim().equals("")) {
			File file = new File(jarFile);
			if (!file.exists()) {
				errorMessage = "Jar file does not exist on the disk";
			}
		}

		this.setErrorMessage(showJarError ? errorMessage : null);
		return errorMessage == null;
	}

	/**
	 * Handle state of the dialog when the specified button is pressed.
	 * 
	 * @param buttonId
	 *            id of the button that was pressed
	 */
	public void buttonPressed(int buttonId) {
		if (buttonId == TEST_BUTTON_ID) {
			testConnection();

		} else {
			super.buttonPressed(buttonId);
		}
	}

	/**
	 * Copies the data source information from the dialog to the specified data
	 * source.
	 * 
	 * @param dataSource
	 *            data source to populate with information from the dialog
	 */
	private void copyToDataSource(JdbcDataSource dataSource) {
		dataSource.setName(nameText.getText());
		dataSource.setDriverClassName(driverText.getText());
		dataSource.setUrl(urlText.getText());

		String username = usernameText.getText().trim();
		// A blank username is stored as null, and the password is then forced to null whatever the
		// fields contain.
		dataSource.setUsername(username.equals("") ? null : username);

		if (dataSource.getUsername() != null) {
			String password = passwordText.getText().trim();
			// The password is trimmed, and a blank result is stored as null.
			dataSource.setPassword(password.equals("") ? null : password);
		} else {
			dataSource.setPassword(null);
		}

		String jarFile = jarText.getText().trim();
		dataSource.setJarFile(jarFile.equals("") ? null : jarFile);
	}

	/**
	 * Executed when the ok button is pressed.
	 */
	public void okPressed() {
		copyToDataSource(dataSource);
		super.okPressed();
	}

	/**
	 * Creates the buttons for the button bar of this dialog. Adds a Test button
	 * to the default buttons.
	 * 
	 * @param parent
	 *            parent button bar of the dialog
	 */
	public void createButtonsForButtonBar(Composite parent) {
		// Created before the default buttons, so Test comes before OK and Cancel in the bar.
		createButton(parent, TEST_BUTTON_ID, "Test...", false);
		super.createButtonsForButtonBar(parent);
	}

}
