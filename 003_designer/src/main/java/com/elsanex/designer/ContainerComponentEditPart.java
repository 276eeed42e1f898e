package com.elsanex.designer;

public class ContainerComponentEditPart extends AbstractElementEditPart {

	public ContainerComponentEditPart(Object child) {
		super(child);
	}

	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy("ComponentEditPolicy", new ElementComponentEditPolicy());
		installEditPolicy("ContainerEditPolicy", new ElementContainerEditPolicy());
		// Move requests on this part are forwarded to its parent as child moves.
		installEditPolicy("PrimaryDrag Policy", new MoveToParentPolicy());
	}
}
