package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

/**
 * Edit part that draws its model with a RoundRectFigure.
 */
public class ElementEditPart5 extends BaseEditPart {
	@Override
	public IFigure createFigure() {
		return new RoundRectFigure();
	}

	@Override
	public void createEditPolicies() {
		super.createEditPolicies();
	}

}
