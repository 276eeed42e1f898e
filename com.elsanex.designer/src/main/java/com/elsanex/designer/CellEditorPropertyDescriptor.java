package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Allows for the creation of property dexcriptors of the type Cell Editor  
 * @see org.eclipse.ui.views.properties.PropertyDescriptor 
 */
public class CellEditorPropertyDescriptor extends PropertyDescriptor {

	/**
	 * Constructor
	 *
	 * @param id  descriptor's ID
	 * @param displayName descriptor's name
	 */
	public CellEditorPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);

		// Every descriptor of this type starts with the shared default label provider; callers may
		// replace it afterwards.
		setLabelProvider(DefaultLabelProvider.INSTANCE);
	}

	/* 
	 * Implementation of <code>IPropertyDescriptor</code>
	 *
	 * @see org.eclipse.ui.views.properties.IPropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
	 */
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new ValueDialogCellEditor(parent);
		// The validator is copied only if one was set, so an editor made before setValidator()
		// keeps no validator.
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}

}
