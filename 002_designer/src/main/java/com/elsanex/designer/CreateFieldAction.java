package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that adds a new field.
 */
public class CreateFieldAction extends WorkbenchPartAction {

	public static final String CREATE_FIELD_ID = "com.elsanex.designer.createField";

	public CreateFieldAction(IWorkbenchPart part) {
		super(part);
		setId(CREATE_FIELD_ID);
		setText("Add Field");
		setImageDescriptor(DesignImages.CREATE_FIELD);
	}

	public boolean isApplicable(Object object) {
		// Fields can be added only when a Band is selected.
		return object instanceof Band;
	}

	public Class getModelClass() {
		return FieldModel.class;
	}
}
