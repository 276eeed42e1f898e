/*
 * Property descriptor that edits a font as a read-only combo listing the fonts of the active
 * model's styles. Index 0 of the choices is a null entry shown with an empty label, meaning no
 * font. The cell editor translates between combo indexes and the values of FontEditorKeys entries.
 * The label provider looks the current JRFont up in the active model's styles to show its
 * description.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRFont;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class FontProperty extends PropertyDescriptor {
	
	/**
	 * The label provider for selectable fonts.
	 */
	private static LabelProvider labelProvider = new LabelProvider() {
		public String getText(Object element) {
			if(element == null) return "";
			FontEditorKeys font = DesignerPlugin.getActiveModel().getStyles().findFont((JRFont) element);
			// A font that the active model's styles cannot find is shown as empty text.
			if(font == null) return "";
			return font.getDescription2();
		}
	};

	public FontProperty(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(labelProvider);
	}

	public CellEditor createPropertyEditor(Composite parent) {
		// The choices are read once when the editor is created, and the editor's methods keep
		// using this array.
		final FontEditorKeys fonts[] = getFontChoices();
		CellEditor editor = new ComboBoxCellEditor(parent, fontLabels(fonts), SWT.READ_ONLY) {
			public Object doGetValue() {
				Integer fdx = (Integer) super.doGetValue();
				// Index 0, the empty entry, or any lower index maps to null, meaning no font.
				if(fdx.intValue() <= 0) return null;
				else return fonts[fdx.intValue()].getValue();
			}
			
			public void doSetValue(Object value) {
				if(value != null) { 
					for(int i = 1; i < fonts.length; i++) {
						// Matches by identity rather than equals, starting at 1 to skip the null
						// entry. If no entry holds this exact object, the selection is left as it
						// was.
						if(fonts[i].getValue() == value) {
							super.doSetValue(new Integer(i));
							return;
						}
					}
				} else super.doSetValue(new Integer(0));
			}
		};
		
		if(getValidator() != null) editor.setValidator(getValidator());

		return editor;
	}

	private FontEditorKeys[] getFontChoices() {
		List fontList = DesignerPlugin.getActiveModel().getStyles().getFonts();
		ArrayList choices = new ArrayList(fontList.size() + 1);
		// The null placeholder comes first, so combo index i lines up with choices[i], and 0 means
		// no font.
		choices.add(null);
		choices.addAll(fontList);
		return (FontEditorKeys[]) choices.toArray(new FontEditorKeys[choices.size()]);
	}

	private static String[] fontLabels(FontEditorKeys[] fonts) {
		String pCs[] = new String[fonts.length];
		for(int i = 0; i < pCs.length; i++)
			pCs[i] = fonts[i] == null ? "" : fonts[i].getDescription2();
		return pCs;
	}
}
