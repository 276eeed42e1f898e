package com.elsanex.designer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog permits to choose the type of data source to be created.
 */
public class DataSourceTypeDialog extends Dialog
{
	/**
	 * The combo permitting to select the data source type
	 */
	private Combo typeCombo;
	
	/**
	 * The type of data source selected by the user
	 */
	private int selectedType;
	
	/**
	 * Creates a DataSourceTypeDialog as a child of the passed shell.
	 */
	public DataSourceTypeDialog(Shell parentShell)
	{
		super(parentShell);
	}
	
	/**
	 * Create the dialog area.
	 */
	public Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));
		Label label = new Label(composite, SWT.NULL);
		label.setText("Please select a data source type:");
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		typeCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Fixes the combo's preferred width at 300 pixels instead of sizing it to its content.
		data.widthHint = 300;
		typeCombo.setLayoutData(data);
		typeCombo.setItems(DataSourceDescription.NAMES);
		// Preselecting the first entry keeps getSelectionIndex() from returning -1 in okPressed,
		// because the read-only combo cannot be cleared.
		typeCombo.select(0);
		return composite;
	}
	
	/**
	 * Sets the title of the shell.
	 */
	public void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText("Selection required");
	}
	
	/**
	 * Retrieves the data source type selected by the user.
	 */
	public void okPressed()
	{
		// Assumes DataSourceDescription.TYPES is indexed like NAMES, so the combo's n-th name maps to
		// TYPES[n].
		selectedType = DataSourceDescription.TYPES[typeCombo.getSelectionIndex()];
		
		super.okPressed();
	}
	
	/**
	 * Returns the type of data source selected by the user.
	 */
	public int getSelectedType()
	{
		// Meaningful only after OK; before that it holds 0.
		return selectedType;
	}
}
