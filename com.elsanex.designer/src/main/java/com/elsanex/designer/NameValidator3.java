package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Cell editor validator for element/style names.
 */
public class NameValidator3 implements ICellEditorValidator {

	/**
	 * Validates the user input.
	 *
	 * @return	the error message, or null if the new value is valid
	 */
	public String isValid(Object newValue) {
		String name = null;

		// Empty input is rejected before the editor and the selection are touched.
		if (newValue == null || "".equals(newValue)) {
			return "Name should not be empty";
		} else {
			ReportEditor editor = DesignerPlugin.getRequiredEditor();
			// Assumes the outline's first selected element is a ContainerEditPart whose model is a
			// FontEditorKeys; anything else throws ClassCastException.
			FontEditorKeys entry = (FontEditorKeys)
				((ContainerEditPart)
					((StructuredSelection)
						editor.getOutlinePage().getSelection())
							.getFirstElement())
								.getModel();

			ReportDesigner report = editor.getReportModel();

			String shortUsageName = (String)newValue;
			// Characters are checked before uniqueness, so an invalid name never reaches
			// validateStyle.
			if (!FieldNameRules.isValidName(shortUsageName)) {
				return "The name contains invalid characters";
			}

			if (report.validateStyle(entry, shortUsageName)) {
				name = null;
			} else {
				name = "The name is already in use";
			}
		}

		return name;
	}
}
