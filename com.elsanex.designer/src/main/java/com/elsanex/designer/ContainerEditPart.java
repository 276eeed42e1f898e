/*
 * Edit part that keeps the inherited edit policies and adds a component policy and a
 * move-to-parent drag policy under string role keys.
 */
package com.elsanex.designer;

public class ContainerEditPart extends ElementEditPart3 {

	public ContainerEditPart(Object element)
	{
		super(element);
	}

	public void createEditPolicies()
	{
		// Runs first so the two policies below, installed afterwards, replace any inherited policy
		// under the same role key.
		super.createEditPolicies();
		installEditPolicy("ComponentEditPolicy", new ElementComponentPolicy());
		installEditPolicy("PrimaryDrag Policy", new MoveToParentPolicy());
	}
}
