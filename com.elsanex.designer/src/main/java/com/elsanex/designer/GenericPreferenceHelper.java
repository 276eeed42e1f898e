package com.elsanex.designer;

/**
 * Reads viewer settings of the export preferences: a blank setting means none.
 */
public final class GenericPreferenceHelper {

	private GenericPreferenceHelper() {
	}

	/**
	 * Returns the trimmed path of an external viewer program, or null if blank.
	 */
	public static String normalizeViewerPath(String path) {
		// Null and whitespace-only text both count as blank; otherwise "  viewer " comes back as
		// "viewer".
		if (path == null || path.trim().length() == 0) {
			return null;
		}
		return path.trim();
	}

	/**
	 * Returns the trimmed id of an internal editor, or null if blank.
	 */
	public static String normalizeViewerId(String id) {
		// Ids and paths follow one rule.
		return normalizeViewerPath(id);
	}
}
