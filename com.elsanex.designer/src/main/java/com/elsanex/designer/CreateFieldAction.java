/*
 * Supplies the add-field action, with a fixed id, label and icon, FieldModel as the class to
 * create, and enablement only for field sections.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that adds a new field.
 */
public class CreateFieldAction extends CreateElementAction {

	public static final String CREATE_FIELD_ID = "com.elsanex.designer.createField";

	public CreateFieldAction(IWorkbenchPart part) {
		super(part);
		setId(CREATE_FIELD_ID);
		setText("Add Field");
		setImageDescriptor(DesignerImages.FIELD_ICON);
	}

	public boolean isEnabledFor(Object object) {
		// instanceof is false for null, so a null object leaves the action disabled.
		return object instanceof FieldSection;
	}

	public Class getModelClass() {
		return FieldModel.class;
	}
}
