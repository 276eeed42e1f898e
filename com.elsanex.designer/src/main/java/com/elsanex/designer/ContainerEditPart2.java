/*
 * Edit part that adds a ShapeElement and a TreeContainerPolicy, under the GEF container and tree
 * container role keys, to its base policies.
 */
package com.elsanex.designer;

/**
 * Container edit part.
 */
public class ContainerEditPart2 extends ElementEditPart3
{
	public ContainerEditPart2(Object model)
	{
		super(model);
	}

	public void createEditPolicies()
	{
		super.createEditPolicies();
		installEditPolicy("ContainerEditPolicy", new ShapeElement());
		installEditPolicy("TreeContainerEditPolicy", new TreeContainerPolicy());
	}
}
