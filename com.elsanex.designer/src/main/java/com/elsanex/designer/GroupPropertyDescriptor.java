package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRGroup;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A property whose value is one of the report's groups (a JRGroup), or null; edited in a combo
 * box listing the groups of the active report after an empty entry.
 */
public class GroupPropertyDescriptor extends PropertyDescriptor {

	/**
	 * One label provider for all instances; a null group shows as empty text.
	 */
	private static LabelProvider labelProvider = new LabelProvider() {
		public String getText(Object element) {
			return element == null ? "" : ((JRGroup) element).getName();
		}
	};

	public GroupPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(labelProvider);
	}

	public CellEditor createPropertyEditor(Composite parent) {
		// Groups are read when the editor is created, so the list reflects the report at that
		// moment.
		List groupNodes = DesignerPlugin.getActiveModel().getGroups().getElements();
		// index 0 is the empty entry: no group
		final JRGroup[] groups = new JRGroup[groupNodes.size() + 1];
		String[] names = new String[groups.length];
		names[0] = "";
		for (int i = 1; i < groups.length; i++) {
			groups[i] = (JRGroup) ((GroupModel) groupNodes.get(i - 1)).getValue();
			names[i] = groups[i].getName();
		}
		CellEditor editor = new ComboBoxCellEditor(parent, names, SWT.READ_ONLY) {
			protected Object doGetValue() {
				int index = ((Integer) super.doGetValue()).intValue();
				// Index 0 and any negative index, such as no selection, map to null.
				return index <= 0 ? null : groups[index];
			}

			protected void doSetValue(Object value) {
				for (int i = 1; i < groups.length; i++) {
					// Matched by instance, not by name; a value not found selects the empty entry.
					if (groups[i] == value) {
						super.doSetValue(new Integer(i));
						return;
					}
				}
				super.doSetValue(new Integer(0));
			}
		};
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}
}
