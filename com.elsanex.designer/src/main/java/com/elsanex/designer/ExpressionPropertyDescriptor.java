package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property edited through a dialog rather than inline text; values are shown with the shared
 * default label provider.
 */
public class ExpressionPropertyDescriptor extends PropertyDescriptor {

	public ExpressionPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(DefaultLabelProvider.INSTANCE);
	}

	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new DialogCellEditor(parent);
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}
}
