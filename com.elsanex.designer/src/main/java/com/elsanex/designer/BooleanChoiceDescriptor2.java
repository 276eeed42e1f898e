package com.elsanex.designer;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

/**
 * Boolean property edited in a combo box: the value is 0 for false and 1 for true
 * (ValueConverter.toIntegerFlag / toBoolean).
 */
public class BooleanChoiceDescriptor2 extends ComboBoxPropertyDescriptor {

	/**
	 * The order fixes the stored value: index 0 is false and index 1 is true. One array is shared
	 * by all instances.
	 */
	private static final String[] choices = new String[] { "false", "true" };

	public BooleanChoiceDescriptor2(Object id, String displayName) {
		super(id, displayName, choices);
		setLabelProvider(new ChoiceLabelProvider(choices));
	}
}
