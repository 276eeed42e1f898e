/*
 * Gives the element, band and font property sources their own names for ValueConverter's shared
 * conversions, with each method forwarding to one inherited helper. Booleans come in two
 * encodings: booleanToIndex and indexToBoolean use the two-state index, while wrapBoolean,
 * unwrapBoolean and ofBoolean share the three-state one.
 */
package com.elsanex.designer;

import java.awt.Color;

import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.swt.graphics.RGB;

/**
 * ValueConverter under the names the property sources of the elements, bands and fonts use.
 */
public class PropertyValues extends ValueConverter {

	/**
	 * A two-state combo index (0 false, 1 true); null counts as false.
	 */
	public static Integer booleanToIndex(Boolean value) {
		return toNullableIntegerFlag(value);
	}

	public static Boolean indexToBoolean(Integer value) {
		// Boolean.valueOf never returns null, so an index always comes back as TRUE or FALSE,
		// never as unset.
		return Boolean.valueOf(toBoolean(value));
	}

	public static Integer wrapBoolean(Boolean value) {
		return nullableBooleanToTriState(value);
	}

	public static Boolean unwrapBoolean(Integer value) {
		return toNullableBoolean(value);
	}

	/**
	 * A set/unset flag in the three-state encoding of wrapBoolean (1 false, 2 true).
	 */
	public static Integer ofBoolean(boolean value) {
		// Takes a primitive, so it can produce only the two set states of the three-state
		// encoding.
		return booleanToTriState(value);
	}

	public static Integer booleanToInteger(boolean value) {
		return toIntegerFlag(value);
	}

	/**
	 * booleanToInteger and booleanValue are one conversion under two names.
	 */
	public static Integer booleanValue(boolean value) {
		return toIntegerFlag(value);
	}

	public static boolean isNonZero(Integer value) {
		return toBoolean(value);
	}

	public static RGB colorValue(Color color) {
		return toRGB(color);
	}

	public static Color rgbToColor(RGB rgb) {
		return toAwtColor(rgb);
	}

	public static String integerToDisplay(Integer value) {
		return integerToString(value);
	}

	public static String wrapInteger(Integer value) {
		return integerToString(value);
	}

	public static Integer displayToInteger(String value) {
		return stringToInteger(value);
	}

	public static Integer unwrapInteger(String value) {
		return stringToInteger(value);
	}

	public static String stringToDisplay(String value) {
		return nullToEmpty(value);
	}

	public static String stringValue(String value) {
		return nullToEmpty(value);
	}

	public static String ofString(String value) {
		return nullToEmpty(value);
	}

	public static String wrapString(String value) {
		return nullToEmpty(value);
	}

	public static String displayToString(String value) {
		// displayToString, unwrapString and normalizeKey are the reverse of the nullToEmpty names
		// above.
		return emptyToNull(value);
	}

	public static String unwrapString(String value) {
		return emptyToNull(value);
	}

	public static String normalizeKey(String value) {
		return emptyToNull(value);
	}

	public static String expressionValue(JRExpression expression) {
		return expressionText(expression);
	}

	public static JRExpression toExpression(String text, String valueClassName) {
		return createExpression(text, valueClassName);
	}
}
