/*
 * Edit part drawn as a new StyledElement figure, adding no edit policies beyond those BaseEditPart
 * installs.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

public class SimpleEditPart extends BaseEditPart {

	/**
	 * @see BaseEditPart#createFigure()
	 */
	public IFigure createFigure() {
		return new StyledElement();
	}

	/**
	 * @see BaseEditPart#createEditPolicies()
	 */
	public void createEditPolicies() {
		super.createEditPolicies();
	}

}
