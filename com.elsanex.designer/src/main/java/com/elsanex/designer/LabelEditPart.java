/*
 * Edit part that shows a DiagonalLineFigure and keeps the base class's edit policies unchanged.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

public class LabelEditPart extends BaseEditPart {

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	public void createEditPolicies() {
		super.createEditPolicies();
	}
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	public IFigure createFigure() {
		return new DiagonalLineFigure();
	}
}
