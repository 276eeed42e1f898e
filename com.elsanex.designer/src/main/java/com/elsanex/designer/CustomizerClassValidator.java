package com.elsanex.designer;

/**
 * Check of a class name text: ValueValidator under the name the chart uses.
 */
public class CustomizerClassValidator extends ValueValidator {

	/**
	 * The required flag is passed on unchanged; all checking is ValueValidator's.
	 */
	public CustomizerClassValidator(boolean required) {
		super(required);
	}
}
