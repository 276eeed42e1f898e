package com.elsanex.designer;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A format pattern (a mask such as "#,##0.00"), edited as text like the text field pattern.
 */
public class PatternPropertyDescriptor extends TextPropertyDescriptor {

	/**
	 * Adds no behaviour; the id and display name go straight to TextPropertyDescriptor.
	 */
	public PatternPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}
}
