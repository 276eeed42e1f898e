package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * A font setting chosen from a list or typed in (font name, size, PDF font and encoding).
 */
public class FontPropertyDescriptor extends ChoicePropertyDescriptor {

	/**
	 * The choices are shown as they are, with no separate labels.
	 */
	public FontPropertyDescriptor(Object id, String displayName, String[] choices) {
		super(id, displayName, choices);
	}

	/**
	 * The values are shown by their labels (entry i of labels belongs to entry i of values);
	 * other values are shown as they are.
	 */
	public FontPropertyDescriptor(Object id, String displayName, final String[] values, final String[] labels) {
		this(id, displayName, values);
		setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				for (int i = 0; i < values.length; i++) {
					// equals is called on the value, so a null element matches nothing and reaches
					// the fallback below.
					if (values[i].equals(element)) {
						return labels[i];
					}
				}
				// A value missing from the list is shown as its own text; a non-String value fails
				// the cast.
				return ValueConverter.nullToEmpty((String) element);
			}
		});
	}
}
