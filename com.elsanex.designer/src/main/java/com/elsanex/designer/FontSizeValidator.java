package com.elsanex.designer;

/**
 * Font size check: IntegerValidator under the name the text and style parts use.
 */
public class FontSizeValidator extends IntegerValidator {

	/**
	 * allowEmpty is passed through unchanged; every check is IntegerValidator's.
	 */
	public FontSizeValidator(boolean allowEmpty) {
		super(allowEmpty);
	}
}
