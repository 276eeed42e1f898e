package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

/**
 * Edit part of a text field: its expression is shown as text, in the field's font and alignment.
 */
public class ChartEditPart2 extends BaseEditPart {

	public IFigure createFigure() {
		return new StyledTextFigure();
	}

	public void createEditPolicies() {
		// Adds no policy beyond the base class's delete policy.
		super.createEditPolicies();
	}
}
