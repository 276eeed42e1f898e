package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

/**
 * Edit part whose figure is an OvalFigure.
 */
public class ElementEditPart extends BaseEditPart {

	public IFigure createFigure() {
		return new OvalFigure();
	}
	
	/**
	 * Adds no policies beyond the base class.
	 */
	public void createEditPolicies() {
    	super.createEditPolicies();
	}

}
