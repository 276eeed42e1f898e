package com.elsanex.designer;

/**
 * A flag that may also be left unset ("", false, true): BooleanChoiceDescriptor under the name the
 * style parts use.
 */
public class BooleanPropertyDescriptor extends BooleanChoiceDescriptor {

	public BooleanPropertyDescriptor(Object id, String displayName) {
		// Adds nothing to the parent; only the type name differs.
		super(id, displayName);
	}
}
