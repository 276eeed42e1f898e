/*
 * Cell validator for a group's name: it returns null when the name is valid and an error message
 * otherwise. It checks, in order, for an empty value, for characters rejected by FieldNameRules,
 * and for a name the report model's validateGroup refuses.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.StructuredSelection;

public class ReportNameValidator implements ICellEditorValidator {

	public String isValid(Object value) {
		if (value == null || "".equals(value)) {
			return "Name should not be empty";
		}

		ReportEditor editor = DesignerPlugin.getRequiredEditor();
		// Requires the outline's first selected element to be a ComponentEditPart2 whose model is
		// a GroupModel, the group being renamed.
		GroupModel group = (GroupModel) ((ComponentEditPart2) ((StructuredSelection) editor.getOutlinePage().getSelection()).getFirstElement()).getModel();
		ReportDesigner model = editor.getReportModel();
		String name = (String) value;
		if (!FieldNameRules.isValidName(name)) {
			return "The name contains invalid characters";
		}
		// The group is passed along with the name, so that validateGroup can take the group's own
		// entry into account.
		boolean good = model.validateGroup(group, name);
		return good ? null : "The name is already in use";
	}

}
