/*
 * Dialog that creates or edits an EmptyDataSource's name and size. Both text fields validate on
 * every change and feed one shared errorMessage. The first check that fails sets the message, and
 * every later check returns false without replacing it. For a new data source a field's error
 * stays hidden until the user edits that field, while in edit mode errors show at once. OK writes
 * the name and the parsed size back into the data source.
 */
package com.elsanex.designer;

import com.elsanex.designer.preferences.DataSourcesPreferencePage;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EmptyDataSourceDialog extends TitleAreaDialog {

    /**
     * Supplies the parent shell and the uniqueness check for names.
     */
    private DataSourcesPreferencePage preferencePage;
    private EmptyDataSource dataSource;
    /**
     * Picks the shell text and title, and whether errors show before any edit.
     */
    private boolean isNew;
    private Text nameText;
    /**
     * While false, validateName still fails on a bad name but clears the error shown in the title
     * area.
     */
    private boolean showNameError;
    private Text sizeText;
    private boolean showSizeError;
    /**
     * Set by whichever check fails first; each modify listener resets it to null before checking
     * again.
     */
    private String errorMessage;

    public EmptyDataSourceDialog(DataSourcesPreferencePage preferencePage, EmptyDataSource dataSource, boolean isNew) {
        super(preferencePage.getShell());
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.preferencePage = preferencePage;
        this.dataSource = dataSource;
        this.isNew = isNew;

        // When editing, the current values are checked with their errors visible from the start.
        if (!isNew) {
            this.showSizeError = true;
            this.showNameError = true;
        }
    }

    public void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(isNew ? "New Empty Data Source" : "Edit Empty Data Source");
    }

    public Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        setTitle(isNew ? "Create a new Empty Data Source" : "Edit an existing Empty Data Source");
        setMessage("Enter the data source name and its size");
        Composite dataSourceFields = new Composite(composite, SWT.NONE);
        dataSourceFields.setLayoutData(new GridData(GridData.FILL_BOTH));
        createFields(dataSourceFields);
        return composite;
    }

    private void createFields(Composite composite) {
        composite.setLayout(new GridLayout(2, false));

        Label nameLabel = new Label(composite, SWT.NONE);
        nameLabel.setText("Name:");

        nameText = new Text(composite, SWT.BORDER);
        GridData gridDataName = new GridData(GridData.FILL_HORIZONTAL);
        nameText.setLayoutData(gridDataName);
        nameText.setText(dataSource.getName() == null ? "" : dataSource.getName());
        // Names are limited to 30 characters.
        nameText.setTextLimit(30);

        Label sizeLabel = new Label(composite, SWT.NONE);
        sizeLabel.setText("Size:");

        sizeText = new Text(composite, SWT.BORDER);
        sizeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        sizeText.setText(Integer.toString(dataSource.getCount()));

        // The edited field is checked first and then isInputValid checks both fields. If the first
        // check fails, the message already set is kept, because each validator returns false at
        // once while errorMessage is non-null.
        nameText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                showNameError = true;
                errorMessage = null;
                Button button = getButton(IDialogConstants.OK_ID);
                button.setEnabled(validateName() && isInputValid());
            }
        });
        // Example for a new dialog: the user types a valid size while the name is blank.
        // validateSize passes, then validateName sets "Name is required" but shows nothing because
        // showNameError is still false, so OK is disabled without any message.
        sizeText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                showSizeError = true;
                errorMessage = null;
                Button button = getButton(IDialogConstants.OK_ID);
                button.setEnabled(validateSize() && isInputValid());
            }
        });
        // Sets the initial OK button state once the buttons exist
        Runnable updator = new Runnable() {
            public void run() {
                Button button = getButton(IDialogConstants.OK_ID);
                button.setEnabled(isInputValid());
            }
        };
        // Runs after this method returns and the button bar has been built, because getButton
        // returns the OK button only once that bar exists.
        Display.getCurrent().asyncExec(updator);
    }

    private boolean isInputValid() {
        return validateName() && validateSize();
    }

    /**
     * The size parse relies on the size having passed validateSize, which is the condition the
     * listeners put on enabling OK.
     */
    public void okPressed() {
        dataSource.setName(nameText.getText());
        dataSource.setCount(Integer.parseInt(sizeText.getText()));
        super.okPressed();
    }

    private boolean validateName() {
        // An earlier failure wins: its message stays and this check is skipped.
        if (errorMessage != null) {
            return false;
        }

        String name = nameText.getText();
        if (name == null || name.trim().equals("")) {
            errorMessage = "Name is required";
        } else {
            // The data source itself is passed in, so that the page can leave it out when it looks
            // for the same name.
            boolean ok = preferencePage.isNameUnique(name, dataSource);
            if (!ok) {
                errorMessage = "Name is already used by another data source";
            }
        }
        // The message is recorded either way, but it is shown only once the name field is flagged
        // for display.
        setErrorMessage(showNameError ? errorMessage : null);
        return errorMessage == null;
    }

    private boolean validateSize() {
        if (errorMessage != null) {
            return false;
        }

        String sizeStr = sizeText.getText();
        try {
            int size = Integer.parseInt(sizeStr);
            // Zero is accepted; "-1" fails here, while "abc" and "" fail in the catch below.
            if (size < 0) {
                errorMessage = "Size must be greater or equal than zero";
            }
        } catch (NumberFormatException ex) {
            errorMessage = "Size must be a number";
        }
        setErrorMessage(showSizeError ? errorMessage : null);
        return errorMessage == null;
    }
}
