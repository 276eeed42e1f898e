package com.elsanex.designer;

import net.sf.jasperreports.engine.JRExpression;

/**
 * ValueConverter under the names the property sources of the images, text fields, subreports,
 * parameters and variables use.
 */
public class PropertyValueConverter extends ValueConverter {

	public static Integer booleanToInteger(boolean value) {
		return toIntegerFlag(value);
	}

	public static Integer booleanToValue(boolean value) {
		return toIntegerFlag(value);
	}

	public static Integer toIndex(boolean value) {
		return toIntegerFlag(value);
	}

	public static boolean isNonZero(Integer value) {
		return toBoolean(value);
	}

	public static boolean valueToBoolean(Integer value) {
		return toBoolean(value);
	}

	public static String toDisplayValue(String value) {
		return nullToEmpty(value);
	}

	public static String toText(String value) {
		return nullToEmpty(value);
	}

	public static String fromDisplayValue(String value) {
		return emptyToNull(value);
	}

	public static String toText(JRExpression expression) {
		return expressionText(expression);
	}

	public static String expressionToText(JRExpression expression) {
		return expressionText(expression);
	}

	public static String toExpressionText(JRExpression expression) {
		return expressionText(expression);
	}

	public static JRExpression textToExpression(String text, String valueClassName) {
		return createExpression(text, valueClassName);
	}

	public static JRExpression toExpression(String text, String valueClassName) {
		return createExpression(text, valueClassName);
	}
}
