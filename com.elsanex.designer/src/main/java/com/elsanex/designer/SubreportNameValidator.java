package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Validates the name of a subreport parameter: it must differ from the other parameters of the
 * same subreport.
 */
public class SubreportNameValidator implements ICellEditorValidator {

	/**
	 * Returns null for a valid name, otherwise the message to show. The checks run in order:
	 * empty, invalid characters, then use by another parameter.
	 */
	public String isValid(Object value) {
		if (value == null || "".equals(value)) {
			return "Name should not be empty";
		}
		// Requires an open editor whose outline selection starts with the edit part of a subreport
		// parameter.
		ReportEditor editor = DesignerPlugin.getRequiredEditor();
		// The parameter being edited is the outline's first selected element.
		SubreportParameterElement parameter = (SubreportParameterElement) ((EditPart) ((StructuredSelection) editor
				.getOutlinePage().getSelection()).getFirstElement()).getModel();
		String name = (String) value;
		if (!FieldNameRules.isValidName(name)) {
			return "The name contains invalid characters";
		}
		// The parameter's parent must be a SubreportElement.
		SubreportElement subreport = (SubreportElement) parameter.getParent();
		return subreport.isNameAvailable(parameter, name) ? null : "The name is already in use";
	}
}
