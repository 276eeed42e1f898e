/*
 * Edit part for text fields that adds a delete policy and a move-to-parent drag policy on top of
 * the policies from ElementEditPart3.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class TextFieldEditPart extends ElementEditPart3 {

	public TextFieldEditPart(Object model) {
		super(model);
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	public void createEditPolicies() {
		super.createEditPolicies();
		// Installed after the superclass's policies, so these replace any policies it set for the
		// same roles.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new MoveToParentPolicy());
	}
}
