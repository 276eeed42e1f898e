/*
 * Shows a box as its padding text and edits it in a dialog. The dialog works on settings built
 * from the current box, or on default settings when no box is set. The settings are turned into a
 * new JRBox only when the user confirms.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRBox;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * The box of an element (borders, border colors, paddings), edited in the BoxSettingsDialog. The
 * value is a JRBox; the edited value is a new box.
 */
public class BoxPropertyDescriptor extends PropertyDescriptor {

	public BoxPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				// Any value that is not a JRBox, null included, shows as empty text.
				return element instanceof JRBox ? BoxBorderProperties.toPaddingString((JRBox) element) : "";
			}
		});
	}

	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new DialogCellEditor(parent) {
			protected Object openDialogBox(Control cellEditorWindow) {
				JRBox box = (JRBox) getValue();
				BoxSettingsDialog dialog = new BoxSettingsDialog(cellEditorWindow.getShell(),
						box == null ? new BoxBorderProperties() : new BoxBorderProperties(box));
				if (dialog.open() != Window.OK) {
					// A cancelled dialog yields null, which DialogCellEditor takes as no new
					// value, so the property keeps its box.
					return null;
				}
				return dialog.getSettings().toJRBox();
			}

			protected void updateContents(Object value) {
				// The cell shows the same padding text as the sheet, not the JRBox's own string
				// form.
				super.updateContents(getLabelProvider().getText(value));
			}
		};
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}
}
