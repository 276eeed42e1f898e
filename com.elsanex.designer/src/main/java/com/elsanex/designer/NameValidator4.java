/*
 * Checks a name typed into a cell editor and returns an error message, or null when the name is
 * accepted.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Validates a field name entered in a cell editor
 */
public class NameValidator4 implements ICellEditorValidator {
	public String isValid(Object value)
	{
		// Null and the empty string are rejected before the editor is looked up.
		if (value == null || "".equals(value)) //$NON-NLS-1$
		{
			return "Name should not be empty"; //$NON-NLS-1$
		}
		
		// Grab the edited model
		ReportEditor editor = DesignerPlugin.getRequiredEditor();
		// Requires the outline's first selected element to be a TextFieldEditPart.
		TextFieldEditPart editPart = (TextFieldEditPart) (((StructuredSelection) editor.getOutlinePage().getSelection()).getFirstElement());
		FieldModel valuebean = (FieldModel) editPart.getModel();
		// Grab the report model
		ReportDesigner report = editor.getReportModel();
		String name = (String)value;
		if (!FieldNameRules.isValidName(name))
			return "The name contains invalid characters";
		// The report judges uniqueness given the edited field and the new name.
		if (!report.validateField(valuebean, name)) {
			return "The name is already in use";
		}
		return null;
	}
}
