/*
 * Edit part that installs a ContainerEditPolicy2 under "ContainerEditPolicy" after the inherited
 * policies.
 */
package com.elsanex.designer;

public class TextElementEditPart extends ContainerEditPart2 {

	public TextElementEditPart(Object model) {
		super(model);
	}

	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy("ContainerEditPolicy", new ContainerEditPolicy2());
	}

}
