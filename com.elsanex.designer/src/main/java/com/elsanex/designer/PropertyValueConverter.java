/*
 * Gives the property sources of several element kinds their own names for the shared conversions
 * of ValueConverter. Each method forwards to one inherited helper, so several names share one
 * rule: booleanToInteger, booleanToValue, toIndex, fromBoolean and toPropertyValue(boolean) all
 * call toIntegerFlag. Only the number conversions at the end do work of their own, trimming,
 * parsing and formatting with the Double and Float wrappers.
 */
package com.elsanex.designer;

import java.awt.Color;

import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.swt.graphics.RGB;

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

	/**
	 * Overloaded with toText(JRExpression); a bare null argument matches both and does not compile
	 * without a cast.
	 */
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

	// The names the chart, text and style parts use

	public static String fromExpression(JRExpression expression) {
		return expressionText(expression);
	}

	public static RGB fromColor(Color color) {
		return toRGB(color);
	}

	public static RGB toRgb(Color color) {
		return toRGB(color);
	}

	public static Color toColor(RGB rgb) {
		return toAwtColor(rgb);
	}

	public static Integer fromBoolean(boolean value) {
		return toIntegerFlag(value);
	}

	public static Integer toPropertyValue(boolean value) {
		return toIntegerFlag(value);
	}

	/**
	 * A flag that may be unset, as an index of the "", false, true choices.
	 */
	public static Integer booleanToIndex(Boolean value) {
		// Has the same name as PropertyValues.booleanToIndex but calls a different helper, so the
		// two classes encode an unset flag differently.
		return nullableBooleanToTriState(value);
	}

	public static Boolean indexToBoolean(Integer value) {
		return toNullableBoolean(value);
	}

	public static String fromString(String value) {
		return nullToEmpty(value);
	}

	public static String toPropertyValue(String value) {
		return nullToEmpty(value);
	}

	public static String toNullableString(String value) {
		return emptyToNull(value);
	}

	public static String fromInt(int value) {
		return intToString(value);
	}

	/**
	 * toPropertyValue has boolean, String and int forms, and the argument's static type picks the
	 * helper.
	 */
	public static String toPropertyValue(int value) {
		return intToString(value);
	}

	public static int toInt(String value) {
		// The trim comes first, so a null value throws NullPointerException before stringToInt
		// runs.
		return stringToInt(value.trim());
	}

	/**
	 * Unlike toInt, the text reaches stringToInteger untrimmed.
	 */
	public static Integer toInteger(String value) {
		return stringToInteger(value);
	}

	public static String integerToText(Integer value) {
		return integerToString(value);
	}

	public static Integer textToInteger(String value) {
		return stringToInteger(value);
	}

	public static String fromDouble(double value) {
		// Double.toString switches to exponent form from ten million upward: 1 gives "1.0", and
		// 10000000 gives "1.0E7".
		return Double.toString(value);
	}

	/**
	 * Throws NumberFormatException for text that is not a number.
	 */
	public static double toDouble(String value) {
		// Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity".
		return Double.parseDouble(value.trim());
	}

	public static String fromFloat(float value) {
		return Float.toString(value);
	}

	public static float toFloat(String value) {
		return Float.parseFloat(value.trim());
	}
}
