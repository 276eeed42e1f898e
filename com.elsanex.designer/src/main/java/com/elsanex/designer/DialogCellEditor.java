/*
 * A cell editor whose dialog opens an ExpressionEditorDialog on the cell's current string value
 * and the report model of the required editor. It returns the dialog's text when open() returns 0,
 * and null otherwise.
 */
package com.elsanex.designer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DialogCellEditor extends CellEditorBase {

	public DialogCellEditor(Composite parent) {
		super(parent);
	}

	public Object openDialog(Control cellEditorWindow) {

		ReportDesigner model = DesignerPlugin.getRequiredEditor().getReportModel();
		ExpressionEditorDialog dialog = new ExpressionEditorDialog(cellEditorWindow.getShell(),
				model, (String)getValue());

		if (dialog.open() == 0)
			return dialog.getText();
		else
			return null;
	}

}
