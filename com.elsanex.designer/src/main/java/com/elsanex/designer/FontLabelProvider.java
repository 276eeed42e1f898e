package com.elsanex.designer;

import net.sf.jasperreports.engine.JRFont;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label of an editable font value (or of the font it holds, which the property sheet passes): its
 * effective name and size, for example "[SansSerif, 10]", or nothing while it holds no font.
 */
public class FontLabelProvider extends LabelProvider {

	/**
	 * One shared instance serves every viewer; the provider holds no fields, so nothing is kept
	 * per element.
	 */
	public static final FontLabelProvider INSTANCE = new FontLabelProvider();

	public String getText(Object element) {
		// An editable font value is unwrapped first, so both forms reach the JRFont branch below.
		if (element instanceof FontPropertySource) {
			element = ((FontPropertySource) element).getFont();
		}
		if (element instanceof JRFont) {
			return "[" + ((JRFont) element).getFontName() + ", " + ((JRFont) element).getSize() + "]";
		}
		return "";
	}
}
