package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.RGB;

/**
 * Label of a color property: "[red, green, blue]", empty when no color is set.
 */
public class ColorLabelProvider extends LabelProvider {

	public String getText(Object element) {
		// Null or any value that is not an RGB shows as empty text.
		if (!(element instanceof RGB)) {
			return "";
		}
		RGB rgb = (RGB) element;
		// For example, RGB(255, 0, 128) shows as "[255, 0, 128]".
		return "[" + rgb.red + ", " + rgb.green + ", " + rgb.blue + "]";
	}
}
