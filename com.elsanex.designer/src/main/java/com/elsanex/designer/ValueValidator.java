/*
 * Checks text typed into a property cell editor. A null or whitespace-only value is accepted only
 * when the property is not required. Other text must pass FieldNameRules.hasValidCharacters. A
 * null result means valid; otherwise the message is shown.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Validates string values of some basic properties.
 */
public class ValueValidator implements ICellEditorValidator {
	
	private boolean required;
	
	public ValueValidator(boolean required) {
		this.required = required;
	}

	public String isValid(Object value) {
		// A value that is not a String fails this cast with a ClassCastException.
		String s = (String) value;
		if (s == null || (s != null && s.trim().equals(""))) {
			if (!required) {
				return null;
			}			
			return "A non-empty value is required";
		} else if (!FieldNameRules.hasValidCharacters(s)) {
			return "The value contains invalid characters";
		}
		return null;
	}

}
