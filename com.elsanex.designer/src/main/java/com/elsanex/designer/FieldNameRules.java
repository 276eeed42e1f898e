package com.elsanex.designer;

/**
 * Rules for the names and texts entered in the property sheet.
 */
public class FieldNameRules {

	private FieldNameRules() {
	}

	/**
	 * A name of a field, parameter, variable, group or report font: a Java identifier, so it can
	 * be used in expressions.
	 */
	public static boolean isValidName(String name) {
		// Null and empty names are invalid. For example, "_total1" and "$x" pass, while "1st"
		// fails at its first character.
		if (name == null || name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0))) {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			if (!Character.isJavaIdentifierPart(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A text may hold any character but control characters, which the report XML cannot keep.
	 */
	public static boolean hasValidCharacters(String text) {
		// Needs non-null text. Tab and newline are control characters too, so they are rejected.
		for (int i = 0; i < text.length(); i++) {
			if (Character.isISOControl(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
