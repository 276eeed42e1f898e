/*
 * Cell editor that edits its string value in a text editor dialog.
 */
package com.elsanex.designer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ValueDialogCellEditor extends CellEditorBase {

	public ValueDialogCellEditor(Composite parent) {
		super(parent);
	}

	public Object openDialog(Control cellEditorWindow) {
		TextEditorDialog dialog = new TextEditorDialog(cellEditorWindow.getShell(), (String) getValue());

		// A return code of 0 (OK in JFace) yields the edited text, and any other outcome yields
		// null.
		if (dialog.open() == 0) {
			return dialog.getText();
		} else {
			return null;
		}
	}

}
