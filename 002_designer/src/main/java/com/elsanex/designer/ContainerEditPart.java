package com.elsanex.designer;

/**
 * Container edit part.
 */
public class ContainerEditPart extends AbstractEditPart
{
	public ContainerEditPart(Object model)
	{
		super(model);
	}

	/**
	 * Adds container and tree-container policies to those installed by the superclass.
	 */
	public void createEditPolicies()
	{
		super.createEditPolicies();
		installEditPolicy("ContainerEditPolicy", new ContainerEditPolicy2());
		installEditPolicy("TreeContainerEditPolicy", new TreeContainerEditPolicy());
	}
}
