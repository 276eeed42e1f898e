package com.elsanex.designer;

/**
 * ValueConverter under the names the expression property source uses.
 */
public class ExpressionTexts extends ValueConverter {

	/**
	 * Pairs with fromPropertyValue to convert between stored text and property sheet text.
	 */
	public static String toPropertyValue(String text) {
		return nullToEmpty(text);
	}

	public static String fromPropertyValue(String text) {
		return emptyToNull(text);
	}
}
