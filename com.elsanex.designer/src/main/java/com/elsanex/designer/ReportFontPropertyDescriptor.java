package com.elsanex.designer;

/**
 * Choice of a report font: FontProperty under the name the text parts use.
 */
public class ReportFontPropertyDescriptor extends FontProperty {

	/**
	 * Passes the id and display name to FontProperty unchanged and adds no behavior of its own.
	 */
	public ReportFontPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}
}
