package com.elsanex.designer;

/**
 * GEF edit part with a container edit policy.
 */
public class SectionEditPart extends ElementEditPart4 {

	/**
	 * Creates a new edit part for the specified model.
	 *
	 * @param	model	the model object.
	 */
	public SectionEditPart(Object model) {
		super(model);
	}

	/**
	 * Installs the edit policies of this edit part.
	 */
	public void createEditPolicies() {
		super.createEditPolicies();

		// The container policy is installed after the inherited policies, under the role
		// "ContainerEditPolicy".
		installEditPolicy("ContainerEditPolicy", new ImageElement2());
	}
}
