/*
 * Adds delete and move-to-parent handling to the figure edit part for components.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * Figure editpart for components.
 */

public class ComponentEditPart extends ElementEditPart2
{

	public ComponentEditPart(Object model)
	{
		super(model);
	}
	

	public void createEditPolicies()
	{
		super.createEditPolicies();

		// Installed after the superclass policies, so these two hold their roles even if the
		// superclass filled them.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new MoveToParentPolicy());
	}
}
