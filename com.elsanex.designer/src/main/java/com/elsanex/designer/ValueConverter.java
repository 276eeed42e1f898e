package com.elsanex.designer;

import java.awt.Color;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignQuery;

import org.eclipse.swt.graphics.RGB;

/**
 * Utility class converting values between the application level and the widget level.
 */
public class ValueConverter {

	/**
	 * Returns the specified text or the empty string if the text is null.
	 *
	 * @param text the input text
	 *
	 * @return the specified text or the empty string if input is null
	 */
	public static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	/**
	 * Returns the specified text or null if the text is null or empty.
	 *
	 * @param text the input text
	 *
	 * @return the specified text or null if input is null or empty
	 */
	public static String emptyToNull(String text) {
		return text == null || text.equals("") ? null : text;
	}

	/**
	 * Returns the specified number as a boolean.
	 *
	 * @param value the input number
	 *
	 * @return true if value is other than 0
	 */
	public static boolean toBoolean(Integer value) {
		// Throws NullPointerException for a null value.
		return value.intValue() != 0;
	}

	/**
	 * Returns the specified boolean value as a flag.
	 *
	 * @param value the value to flag
	 *
	 * @return 1 if value is true, 0 if false
	 */
	public static Integer toIntegerFlag(boolean value) {
		return new Integer(value ? 1 : 0);
	}

	/**
	 * Returns the specified boolean value as a flag.
	 *
	 * @param value the value to flag
	 *
	 * @return 1 if value is non-null and true, 0 for false or null
	 */
	public static Integer toNullableIntegerFlag(Boolean value) {
		// Null is treated the same as false.
		return new Integer(value == null ? 0 : value.booleanValue() ? 1 : 0);
	}

	/**
	 * Returns the specified nullable boolean value.
	 *
	 * @param value the value
	 *
	 * @return null if the value is 0, false if the value is 1,
	 * true for any other value
	 */
	public static Boolean toNullableBoolean(Integer value) {
		// This decoding does not reverse nullableBooleanToTriState: 1 maps to false, but 2 and any
		// other non-zero value map to true.
		return value.intValue() == 0 ? null : value.intValue() == 1 ? Boolean.FALSE : Boolean.TRUE;
	}

	/**
	 * Returns the specified nullable boolean as an integer flag.
	 *
	 * @param value the nullable boolean value
	 *
	 * @return 0 if the value is null-valued, 1 for false and 2 for true.
	 */
	public static Integer nullableBooleanToTriState(Boolean value) {
		// Null encodes as 0, false as 1 and true as 2, for example for three-state widget
		// selections.
		return new Integer(value == null ? 0 : value.booleanValue() ? 2 : 1);
	}

	/**
	 * Returns the specified boolean as an integer flag.
	 *
	 * @param value the boolean value
	 *
	 * @return 1 for false and 2 for true.
	 */
	public static Integer booleanToTriState(boolean value) {
		return new Integer(value ? 2 : 1);
	}

	/**
	 * Returns the SWT RGB value for the specified AWT color.
	 *
	 * @param color the AWT color
	 *
	 * @return the SWT RGB value
	 */
	public static RGB toRGB(Color color) {
		// Alpha is dropped; a translucent color comes back opaque.
		return new RGB(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Returns the AWT color for the specified SWT RGB value.
	 *
	 * @param rgb the SWT RGB value
	 *
	 * @return the AWT color
	 */
	public static Color toAwtColor(RGB rgb) {
		return new Color(rgb.red, rgb.green, rgb.blue);
	}

	/**
	 * Returns the string form of the specified integer value.
	 *
	 * @param value the integer value
	 *
	 * @return the string form of the input value
	 */
	public static String intToString(int value) {
		return Integer.toString(value);
	}

	/**
	 * Returns the integer value for the specified string.
	 *
	 * @param value the input string
	 *
	 * @return the integer form of the input string
	 */
	public static int stringToInt(String value) {
		// Throws NumberFormatException for null or non-numeric text.
		return Integer.parseInt(value);
	}

	/**
	 * Returns the string form of the specified integer value.
	 *
	 * @param value the integer value
	 *
	 * @return the string form of the input value or the empty string if the value is null
	 */
	public static String integerToString(Integer value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * Returns the integer value for the specified string.
	 *
	 * @param value the input string
	 *
	 * @return the integer form of the input string or null if the input string is null or empty
	 */
	public static Integer stringToInteger(String value) {
		// Blank or whitespace-only text gives null, but non-blank text is parsed untrimmed, so "
		// 5" throws NumberFormatException.
		return value == null || value.trim().equals("") ? null : new Integer(value);
	}

	/**
	 * Returns the expression text.
	 *
	 * @param expression the input expression
	 *
	 * @return the expression text or the empty string if the expression is null
	 */
	public static String expressionText(JRExpression expression) {
		return expression == null ? "" : expression.getText();
	}

	/**
	 * Creates a new JasperReports expression.
	 *
	 * @param text the expression text
	 * @param valueClassName the expression value class
	 *
	 * @return a new expression or null if the text is null or empty
	 */
	public static JRExpression createExpression(String text, String valueClassName) {

		JRDesignExpression expr = null;

		// Whitespace-only text still creates an expression; only null or "" give null.
		if (text != null && text.equals("") == false) {
			expr = new JRDesignExpression();
			expr.setText(text);
			expr.setValueClassName(valueClassName);
		}
		return expr;
	}

	/**
	 * Returns the query text.
	 *
	 * @param query the input query
	 *
	 * @return the query text or the empty string if the query is null
	 */
	public static String queryText(JRQuery query) {
		return query == null ? "" : query.getText();
	}

	/**
	 * Creates a new JasperReports query.
	 *
	 * @param text the query text
	 *
	 * @return a new query or null if the text is null or empty
	 */
	public static JRQuery createQuery(String text) {

		JRDesignQuery query = null;

		// Same rule as createExpression: only null or "" produce no query.
		if (text != null && text.equals("") == false) {
			query = new JRDesignQuery();
			query.setText(text);
		}
		return query;
	}
}
