package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider of property values that are shown as their text; shared by the descriptors.
 */
public class DefaultLabelProvider extends LabelProvider {

	/**
	 * A single shared instance that every descriptor uses instead of creating its own.
	 */
	public static final DefaultLabelProvider INSTANCE = new DefaultLabelProvider();

	/**
	 * The value's text, or an empty string for no value.
	 */
	public String getText(Object element) {
		// Null shows as empty text rather than the string "null".
		return element == null ? "" : element.toString();
	}
}
