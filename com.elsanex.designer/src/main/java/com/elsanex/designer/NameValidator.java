package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Validates a variable name entered in a cell editor.
 */
public class NameValidator implements ICellEditorValidator {

	public String isValid(Object value) {
		// Null and empty values fail before any editor or selection is read.
		if (value == null || "".equals(value)) {
			return "Name should not be empty";
		}
		ReportEditor editor = DesignerPlugin.getRequiredEditor();
		// The variable being edited is the outline's first selected element.
		VariableElement variable = (VariableElement) ((EditPart) ((StructuredSelection) editor.getOutlinePage()
				.getSelection()).getFirstElement()).getModel();
		String name = (String) value;
		// Characters are checked first, so an invalid name never reaches validateVariable.
		if (!FieldNameRules.isValidName(name)) {
			return "The name contains invalid characters";
		}
		return editor.getReportModel().validateVariable(variable, name) ? null : "The name is already in use";
	}
}
