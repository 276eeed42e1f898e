package com.elsanex.designer;

/**
 * A flag (false, true): BooleanChoiceDescriptor2 under the name the chart and text parts use.
 */
public class BooleanPropertyDescriptor2 extends BooleanChoiceDescriptor2 {

	public BooleanPropertyDescriptor2(Object id, String displayName) {
		// Adds nothing to the parent; only the type name differs.
		super(id, displayName);
	}
}
