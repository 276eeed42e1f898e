package com.elsanex.designer;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

/**
 * Provides the option of leaving a boolean property unchanged.
 */
public class BooleanChoiceDescriptor extends ComboBoxPropertyDescriptor {
	
	/**
	 * The empty first choice stands for leaving the property unchanged, next to the two boolean
	 * values.
	 */
	private static final String[] choices = new String[] { "", "false", "true" };

	public BooleanChoiceDescriptor(Object id, String displayName) {
		super(id, displayName, choices);
		setLabelProvider(new ChoiceLabelProvider(choices));
	}
}
