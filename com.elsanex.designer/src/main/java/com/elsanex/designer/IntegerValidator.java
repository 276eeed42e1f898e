package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Validates a whole number entered as text.
 */
public class IntegerValidator implements ICellEditorValidator {

	private boolean allowEmpty;

	/**
	 * @param allowEmpty whether an empty text (no value) is accepted
	 */
	public IntegerValidator(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	public String isValid(Object value) {
		// Spaces around the number are ignored; null counts as empty.
		String text = value == null ? "" : value.toString().trim();
		if (text.length() == 0) {
			return allowEmpty ? null : "A value is required";
		}
		try {
			Integer.parseInt(text);
			// Null means valid, as ICellEditorValidator expects.
			return null;
		} catch (NumberFormatException e) {
			// Values beyond the int range are rejected here too.
			return "'" + text + "' is not a whole number";
		}
	}
}
