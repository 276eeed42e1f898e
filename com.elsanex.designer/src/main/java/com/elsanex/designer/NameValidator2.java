/*
 * Checks a proposed name in a cell editor. It returns null when the name is acceptable, or a
 * message for an empty name, invalid characters, or a name the report already uses.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.StructuredSelection;

public class NameValidator2
  implements ICellEditorValidator {

  public String isValid(Object value) {
    if (value == null || "".equals(value)) {
      return "Name should not be empty";
    }
    // The editor and its outline selection are looked up on each call, before the character check
    // runs.
    ReportEditor editor = DesignerPlugin.getRequiredEditor();
    // Assumes the outline's first selected item is a SubreportEditPart whose model is a
    // ParameterNode.
    ParameterNode model = (ParameterNode) ((SubreportEditPart) ((StructuredSelection) editor.getOutlinePage().getSelection()).getFirstElement()).getModel();
    ReportDesigner report = editor.getReportModel();
    String name = (String) value;
    if (!FieldNameRules.isValidName(name)) {
      return "The name contains invalid characters";
    }
    // The selected node's model is passed so that uniqueness is judged relative to that node.
    return report.isNameUnique(model, name) ? null : "The name is already in use";
  }

}
