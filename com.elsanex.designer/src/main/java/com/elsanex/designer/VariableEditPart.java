package com.elsanex.designer;

/**
 * Outline part of a report variable: ComponentEditPart under the name the outline drag uses.
 */
public class VariableEditPart extends ComponentEditPart {

	/**
	 * The model is passed on as is; all behavior comes from ComponentEditPart.
	 */
	public VariableEditPart(Object model) {
		super(model);
	}
}
