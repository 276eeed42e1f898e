/*
 * Dialog that edits an XmlDataSource: its fields are filled from the source, and okPressed writes
 * all three back. OK is enabled only while the name is non-blank and unused on the preference page
 * and the file names an existing file. Both checks share errorMessage: each returns false at once
 * while a message is set, so the first failure stands until a modify listener clears it. A field's
 * error is shown only once its show flag is set, which happens in the constructor for existing
 * sources and on the first edit of that field for new ones.
 */
package com.elsanex.designer;

import com.elsanex.designer.preferences.DataSourcesPreferencePage;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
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
 * Creates or edits an XML data source; the name must be non-blank and unique, the file must
 * exist, the select expression is optional.
 */
public class XmlDataSourceDialog extends TitleAreaDialog {

    private DataSourcesPreferencePage preferencePage;
    private XmlDataSource dataSource;
    private boolean isNew;
    private Text nameText;
    /**
     * Stays false for a new source until the name is edited, so an empty new dialog opens without
     * an error.
     */
    private boolean showNameError;
    private Text fileText;
    private boolean showFileError;
    private Text selectText;
    /**
     * First failure of the current validation round; while it is non-null, both validate methods
     * return false without checking.
     */
    private String errorMessage;

    public XmlDataSourceDialog(DataSourcesPreferencePage preferencePage, XmlDataSource dataSource, boolean isNew) {
        super(preferencePage.getShell());
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.preferencePage = preferencePage;
        this.dataSource = dataSource;
        this.isNew = isNew;

        if (!isNew) {
            this.showNameError = true;
            this.showFileError = true;
        }
    }

    public void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(isNew ? "New XML Data Source" : "Edit XML Data Source");
    }

    public Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        setTitle(isNew ? "Create a new XML Data Source" : "Edit an existing XML Data Source");
        setMessage("Enter the data source name, the XML file and the expression that selects the records");
        Composite dataSourceFields = new Composite(composite, SWT.NONE);
        dataSourceFields.setLayoutData(new GridData(GridData.FILL_BOTH));
        createFields(dataSourceFields);
        return composite;
    }

    private void createFields(Composite composite) {
        composite.setLayout(new GridLayout(3, false));

        new Label(composite, SWT.NONE).setText("Name:");
        nameText = new Text(composite, SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = 2;
        data.widthHint = 300;
        nameText.setLayoutData(data);
        nameText.setText(dataSource.getName() == null ? "" : dataSource.getName());
        // Names are capped at 30 characters.
        nameText.setTextLimit(30);

        new Label(composite, SWT.NONE).setText("XML File:");
        fileText = new Text(composite, SWT.BORDER);
        fileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fileText.setText(dataSource.getFileName() == null ? "" : dataSource.getFileName());
        Button browseButton = new Button(composite, SWT.PUSH);
        browseButton.setText("Browse...");
        browseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN | SWT.SINGLE);
                fileDialog.setFilterExtensions(new String[] { "*.xml", "*.*" });
                String selectedFile = fileDialog.open();
                if (selectedFile != null) {
                    fileText.setText(selectedFile);
                }
            }
        });

        new Label(composite, SWT.NONE).setText("Select Expression:");
        selectText = new Text(composite, SWT.BORDER);
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = 2;
        selectText.setLayoutData(data);
        selectText.setText(dataSource.getSelectExpression() == null ? "" : dataSource.getSelectExpression());

        nameText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                showNameError = true;
                errorMessage = null;
                // errorMessage is cleared first, or the last failure would block every check. With
                // a valid name, isInputValid runs validateName again, which passes, and then
                // validateFile. For example, name "a" with an empty file sets "XML file is
                // required", keeping OK disabled while hiding the message until the file field is
                // edited.
                getButton(IDialogConstants.OK_ID).setEnabled(validateName() && isInputValid());
            }
        });
        fileText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                showFileError = true;
                errorMessage = null;
                getButton(IDialogConstants.OK_ID).setEnabled(validateFile() && isInputValid());
            }
        });
        // Deferred because JFace creates the button bar after the dialog area, so getButton
        // returns null while createFields runs.
        Display.getCurrent().asyncExec(new Runnable() {
            public void run() {
                // A new dialog with empty fields starts with OK disabled but no message shown,
                // since both show flags are false.
                getButton(IDialogConstants.OK_ID).setEnabled(isInputValid());
            }
        });
    }

    private boolean isInputValid() {
        return validateName() && validateFile();
    }

    public void okPressed() {
        // The source is changed only here, so Cancel leaves it untouched.
        dataSource.setName(nameText.getText());
        dataSource.setFileName(fileText.getText());
        // A blank select expression is kept as "" (the store takes no null); filling treats it as none.
        dataSource.setSelectExpression(selectText.getText().trim());
        super.okPressed();
    }

    private boolean validateName() {
        if (errorMessage != null) {
            return false;
        }

        String name = nameText.getText();
        // A name of spaces alone counts as empty.
        if (name == null || name.trim().equals("")) {
            errorMessage = "Name is required";
        } else if (!preferencePage.isNameAvailable(name, dataSource)) {
            errorMessage = "Name is already used by another data source";
        }
        // Passing null clears the title-area message, so the error is hidden but still blocks OK.
        setErrorMessage(showNameError ? errorMessage : null);
        return errorMessage == null;
    }

    private boolean validateFile() {
        if (errorMessage != null) {
            return false;
        }

        String fileName = fileText.getText();
        if (fileName == null || fileName.trim().equals("")) {
            errorMessage = "XML file is required";
        } else if (!new File(fileName).isFile()) {
            errorMessage = "XML file does not exist on the disk";
        }
        setErrorMessage(showFileError ? errorMessage : null);
        return errorMessage == null;
    }
}
