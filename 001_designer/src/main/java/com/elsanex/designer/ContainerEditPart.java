package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * EditPart controller for Container models
 */

public class ContainerEditPart extends ElementEditPart2
{


	public ContainerEditPart(Object model)
	{
		super(model);
	}


	/**
	 * The base policies are installed first, then the container roles, so children can be added in
	 * both the canvas and the tree.
	 */
	public void createEditPolicies()
	{
		super.createEditPolicies();
		
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new DesignerContainerEditPolicy());
		installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, new DesignerTreeContainerEditPolicy());
	}
}
