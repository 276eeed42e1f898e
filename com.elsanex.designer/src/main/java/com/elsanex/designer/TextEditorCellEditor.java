/*
 * Cell editor that opens the multi-line text dialog seeded with the cell's current string and
 * returns the edited text on OK, or null when cancelled.
 */
package com.elsanex.designer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TextEditorCellEditor extends CellEditorBase
{
	public TextEditorCellEditor(Composite parent)
	{
		super(parent);
	}

	public Object openDialog(Control cellEditorWindow)
	{
		String initialValue = (String) getValue();
		TextEditorDialog dlg = new TextEditorDialog(cellEditorWindow.getShell(),
				initialValue);
		return dlg.open() == Window.OK ? dlg.getText() : null;
	}
}
