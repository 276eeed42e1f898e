package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits a grid size in the given units. The result is read through getSize after the dialog
 * closes.
 */
public class GridSizeDialog extends TitleAreaDialog {

	/**
	 * Width text field
	 */
	private Text widthField;
	
	/**
	 * Height text field
	 */
	private Text heightField;
	
	/**
	 * The edited size
	 */
	private Dimension size;
	
	/**
	 * The units in which to edit the area
	 */
	private MeasurementUnit units;
	
	public GridSizeDialog(Shell shell, Dimension size, MeasurementUnit units) {
		super(shell);
		this.size = size;
		this.units = units;
	}
	
	/**
	 * @see Window#configureShell(Shell)
	 */
	public void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Grid Size");
	}
	
	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	public Control createDialogArea(Composite parent) {
		// Do the standard stuff
		Composite composite = (Composite) super.createDialogArea(parent);
		this.setTitle("Grid Size");
		this.setMessage("Specify the desired grid width and height.");
		
		// Create the actual contents
		Composite contents = new Composite(composite, SWT.NONE);
		contents.setLayoutData(new GridData(GridData.FILL_BOTH));
		createFields(contents);
		return composite;
	}

	/**
	 * Called back from {@link #createDialogArea(Composite)} to create the data fields
	 * of the dialog, given the contents composite.
	 */
	private void createFields(Composite parent) {
		parent.setLayout(new GridLayout(3, false));

		new Label(parent, SWT.NONE).setText("Grid Width:");
		widthField = new Text(parent, SWT.BORDER);
		widthField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Listeners are attached after the initial text is set, so filling the fields does not
		// trigger validation before the OK button exists.
		widthField.setText(this.units.format(this.size.width));
		widthField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {	
				revalidate(GridSizeDialog.this); 
			}
		});
			
		// The third grid column holds the unit label beside each field.
		new Label(parent, SWT.NONE).setText(this.units.getLabel());

		new Label(parent, SWT.NONE).setText("Grid Height:");
		heightField = new Text(parent, SWT.BORDER);
		heightField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		heightField.setText(this.units.format(this.size.height));
		heightField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {	
				revalidate(GridSizeDialog.this); 
			}
		});
			
		new Label(parent, SWT.NONE).setText(this.units.getLabel());
	}

	/**
	 * Validates the panel contents, setting or clearing the error message that is displayed
	 * in the dialog. 
	 */
	private void validate() {
		String errorMessage = validateFields();
		setErrorMessage(errorMessage);
		// OK stays enabled only while both fields are valid. This is what lets okPressed parse
		// without expecting errors.
		getButton(IDialogConstants.OK_ID).setEnabled(errorMessage == null);	
	}
	
	/**
	 * Validates the panel contents.
	 * 
	 * @return an error message to be displayed in the dialog, or <code>null</code>
	 * if there is no error.
	 */
	private String validateFields() {
		// Height is checked only when width is valid, so the dialog shows one message at a time.
		String errorMessage = validateField(this.widthField, "Grid width");
		if (errorMessage == null)
			errorMessage = validateField(this.heightField, "Grid height");

		return errorMessage;
	}

	/**
	 * Validates a single dimension.
	 * 
	 * @return an error message to be displayed in the dialog, or <code>null</code>
	 * if there is no error.
	 */
	private String validateField(Text field, String caption) {
		String text = field.getText();
	
		// Blank or whitespace-only input is reported as missing, not as a format error.
		if (text == null || text.trim().length() == 0) {
			return caption + " is required.";
		}
		
		int value = 0;
		try {
			value = this.units.parse(text);
		} catch (MeasurementException me) {
			return caption + " has an invalid format.";
		}
		
		// The value is in the units' internal integer measure. Anything below 2 is rejected and
		// the limit is shown in display units.
		if (value < 2) {
			return caption + " must be at least " + this.units.format(2) + ' ' + this.units.getSuffix();
		}
		
		// no error
		return null;
	}
	
	/**
	 * @see Dialog#okPressed()
	 */
	public void okPressed() {
		// If parsing still fails, the error is logged and shown, size keeps its previous value,
		// and the dialog closes anyway.
		try {
			this.size = new Dimension(
				this.units.parse(this.widthField.getText()), 
				this.units.parse(this.heightField.getText()));
		} catch (MeasurementException e) {
			DesignerPlugin.logError(e);
			DesignerPlugin.showError(e);		
		}		
		
		super.okPressed();	
	}
		
	/**
	 * Gets the size that was edited by the dialog.
	 */
	public Dimension getSize() {
		return this.size;
	}
	
	/**
	 * Static entry point used by the anonymous modify listeners to reach the private validate.
	 */
	public static void revalidate(GridSizeDialog dialog) {
		dialog.validate();
	}
}
