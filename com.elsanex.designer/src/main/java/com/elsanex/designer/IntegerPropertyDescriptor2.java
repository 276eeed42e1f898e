/*
 * Text property whose validator rejects empty text and any text Integer.parseInt cannot read, such
 * as "1.5".
 */
package com.elsanex.designer;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A whole number, edited as text.
 */
public class IntegerPropertyDescriptor2 extends TextPropertyDescriptor {

	public IntegerPropertyDescriptor2(Object id, String displayName) {
		super(id, displayName);
		setValidator(new IntegerValidator(false));
	}
}
