/*
 * Edit part that keeps its superclass's edit policies and adds three roles, one of which sends
 * move requests to the parent part.
 */
package com.elsanex.designer;

public class ContainerComponentEditPart extends ElementEditPart3 {

	public ContainerComponentEditPart(Object child) {
		super(child);
	}

	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy("ComponentEditPolicy", new ElementComponentPolicy());
		installEditPolicy("ContainerEditPolicy", new ShapeElement());
		installEditPolicy("PrimaryDrag Policy", new MoveToParentPolicy());
	}
}
