package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Edits a String array as one line of text, the values separated by commas.
 */
public class MultiValueCellEditor extends TextCellEditor {

	public MultiValueCellEditor(Composite parent) {
		super(parent);
	}

	/**
	 * The values typed, trimmed; empty values are left out.
	 */
	protected Object doGetValue() {
		// For example, " a, ,b " gives the array a, b. Blank parts are dropped.
		String[] parts = ((String) super.doGetValue()).split(",");
		List values = new ArrayList();
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].trim().length() > 0) {
				values.add(parts[i].trim());
			}
		}
		// Gives an empty array, not null, when no value was typed.
		return values.toArray(new String[values.size()]);
	}

	protected void doSetValue(Object value) {
		String[] values = (String[]) value;
		StringBuffer text = new StringBuffer();
		// A null array shows as empty text.
		for (int i = 0; values != null && i < values.length; i++) {
			if (i > 0) {
				// Values are joined with ", ", which doGetValue trims away again.
				text.append(", ");
			}
			text.append(values[i]);
		}
		super.doSetValue(text.toString());
	}
}
