package com.elsanex.designer;

/**
 * Check of an optional free text (the unit a meter appends to its value): ValueValidator with no
 * value required.
 */
public class UnitsValidator extends ValueValidator {

	/**
	 * Passing false lets null or blank text through, while other text must still have valid
	 * characters.
	 */
	public UnitsValidator() {
		super(false);
	}
}
