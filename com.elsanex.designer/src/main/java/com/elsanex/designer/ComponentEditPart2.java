package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * Outline part of a report group: it can be deleted and dragged within the groups section.
 */
public class ComponentEditPart2 extends ElementEditPart3 {

	public ComponentEditPart2(Object model) {
		super(model);
	}

	/**
	 * Runs after the superclass, so these three roles replace any policies it installed under the
	 * same keys.
	 */
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new BandDeletePolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new MoveToParentPolicy());
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ShapeElement());
	}
}
