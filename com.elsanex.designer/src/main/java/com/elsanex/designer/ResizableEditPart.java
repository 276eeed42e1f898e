package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * Outline part of a subreport parameter: it can be deleted and dragged within its subreport.
 */
public class ResizableEditPart extends ElementEditPart3 {

	public ResizableEditPart(Object model) {
		super(model);
	}

	/**
	 * The inherited policies go in first, and these two then take the component and primary drag
	 * roles.
	 */
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new MoveToParentPolicy());
	}
}
