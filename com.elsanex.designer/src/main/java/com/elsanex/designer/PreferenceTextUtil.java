package com.elsanex.designer;

/**
 * Text helpers for the preference pages.
 */
public final class PreferenceTextUtil {

	/**
	 * Holds static helpers only and is never instantiated.
	 */
	private PreferenceTextUtil() {
	}

	/**
	 * Returns the text, or the empty string for null (Text.setText takes no null).
	 */
	public static String toText(String text) {
		return text == null ? "" : text;
	}
}
