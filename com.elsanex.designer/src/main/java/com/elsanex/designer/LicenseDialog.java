/*
 * Builds a dialog that shows the licence in force as rows of name and value labels. The rows are
 * the licence type, then either the evaluation days left or the licensee's name, then a status row
 * in the error colour when the licence manager reports a problem. A note spanning both columns
 * follows when the manager reports restricted mode. All status is read from the plugin's licence
 * manager while the dialog area is built.
 */
package com.elsanex.designer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The licence reminder shown at start-up: the licence type, the evaluation days left and the
 * licence problem, if any.
 */
public class LicenseDialog extends Dialog {

	/**
	 * Must not be null, since createDialogArea reads it without a check.
	 */
	private License license;

	public LicenseDialog(Shell parentShell, License license) {
		super(parentShell);
		this.license = license;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(DesignerPlugin.getDefault().getProductName() + " License");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Two columns, so each addRow fills one row with its name and value labels.
		composite.setLayout(new GridLayout(2, false));

		LicenseManager licenseManager = DesignerPlugin.getDefault().getLicenseManager();

		addRow(composite, "License:", license.getLicenseType());
		if (license.isEvaluation()) {
			int daysLeft = licenseManager.getDaysLeft();
			// getDaysLeft returns -1 when the licence has no issue date or no length, and that
			// shows as an empty value, not "-1".
			addRow(composite, "Days left:", daysLeft < 0 ? "" : Integer.toString(daysLeft));
		} else {
			addRow(composite, "Licensed to:", license.getUserName());
		}

		String problem = licenseManager.getErrorMessage();
		if (problem != null) {
			Label label = addRow(composite, "Status:", problem);
			label.setForeground(JFaceColors.getErrorText(label.getDisplay()));
		}
		if (licenseManager.isRestricted()) {
			Label label = new Label(composite, SWT.WRAP);
			label.setText("Without a valid license, reports open read-only, previews carry an "
					+ "\"Evaluation Edition\" mark and saved reports an evaluation comment.");
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			// The width hint makes the wrapping label break into lines instead of widening the
			// dialog to fit one long line.
			gd.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
			label.setLayoutData(gd);
		}
		return composite;
	}

	/**
	 * Returns the value label so the caller can restyle it; a null value shows as empty text.
	 */
	private Label addRow(Composite parent, String name, String value) {
		new Label(parent, SWT.NONE).setText(name);
		Label label = new Label(parent, SWT.WRAP);
		label.setText(value == null ? "" : value);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return label;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// Only a default OK button, with no Cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
