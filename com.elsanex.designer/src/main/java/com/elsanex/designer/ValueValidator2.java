package com.elsanex.designer;

import java.util.List;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Validates the key of a band element: an empty key is allowed; otherwise it must hold no
 * invalid character and differ from the keys of the other elements of the same band.
 */
public class ValueValidator2 implements ICellEditorValidator {

	public String isValid(Object value) {
		String key = (String) value;
		// Only null and zero length count as empty here, so a blank key goes on to the character
		// check.
		if (key == null || key.length() == 0) {
			return null;
		}
		if (!FieldNameRules.hasValidCharacters(key)) {
			return "The key contains invalid characters";
		}
		// The element is taken from the editor selection, not from the value. Without a matching
		// selection, only the characters are checked.
		ReportElementModel2 element = getEditedElement();
		if (element != null) {
			List elements = element.findBand().getDescendants();
			for (int i = 0; i < elements.size(); i++) {
				Object other = elements.get(i);
				// The edited element is skipped by identity, so keeping its own key is not a
				// duplicate.
				if (other != element && other instanceof ReportElementModel2
						&& key.equals(((ReportElementModel2) other).getKey2())) {
					return "The key is already used in this band";
				}
			}
		}
		return null;
	}

	/**
	 * The element selected in the active report editor, or null.
	 */
	private static ReportElementModel2 getEditedElement() {
		ReportEditor editor = DesignerPlugin.getRequiredEditor();
		ISelection selection = editor.getSite().getSelectionProvider().getSelection();
		if (selection instanceof IStructuredSelection) {
			Object first = ((IStructuredSelection) selection).getFirstElement();
			// Only the first selected element counts, and only when its part's model is a
			// ReportElementModel2.
			if (first instanceof EditPart && ((EditPart) first).getModel() instanceof ReportElementModel2) {
				return (ReportElementModel2) ((EditPart) first).getModel();
			}
		}
		return null;
	}
}
