package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Validates a class name typed in the property sheet: a fully qualified Java class name such as
 * java.lang.String; an empty value passes only when allowed.
 */
public class ClassNameValidator implements ICellEditorValidator {

	private boolean allowEmpty;

	public ClassNameValidator(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	public String isValid(Object value) {
		// A value that is not a String fails this cast.
		String name = (String) value;
		if (name == null || name.trim().length() == 0) {
			return allowEmpty ? null : "A class name is required";
		}
		// The limit of -1 keeps empty parts, so names like "a..b" or one with a trailing dot have
		// each empty part checked rather than dropped.
		String[] parts = name.split("\\.", -1);
		for (int i = 0; i < parts.length; i++) {
			if (!FieldNameRules.isValidName(parts[i])) {
				return "'" + name + "' is not a class name";
			}
		}
		return null;
	}
}
