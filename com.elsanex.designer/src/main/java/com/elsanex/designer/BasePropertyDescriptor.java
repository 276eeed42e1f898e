package com.elsanex.designer;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A property of a JRXML properties sheet, edited as text and shown in the given category.
 */
public class BasePropertyDescriptor extends TextPropertyDescriptor {

	public BasePropertyDescriptor(Object id, String displayName, String category) {
		super(id, displayName);
		// The category sets the heading the property is listed under in the sheet.
		setCategory(category);
	}
}
