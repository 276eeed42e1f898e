package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.SnapToGrid;

/**
 * SnapToGrid-based strategy for snapping a feedback figure to an offset grid
 * within an inset figure 
 * @see SnapToGrid
 */
public class InsetSnapToGrid extends SnapToGrid {

	/**
	 * Constructor, 
	 * @param part A Graphical part necessary to the SnapToGrid basic constructor
	 */
	public InsetSnapToGrid(GraphicalEditPart part) {
		super(part);
	}

	/*
	 * Makes the coordinates relative to the figure's client area
	 * (bounds origin plus insets).
	 */
	public void makeRelative(IFigure p, Translatable t) {
		// The extra shift moves the origin to the top-left corner of the client area; for example
		// bounds x 10 and left inset 2 make x 12 become 0.
		super.makeRelative(p, t);
		t.performTranslate(
			-p.getBounds().x - p.getInsets().left,
			-p.getBounds().y - p.getInsets().top);
	}

	/*
	 * Makes coordinates relative to the figure's client area absolute again.
	 */
	public void makeAbsolute(IFigure p, Translatable t) {
		// The exact reverse of makeRelative, done in the opposite order: the inset offset is added
		// back first, then the superclass conversion runs.
		t.performTranslate(
			p.getBounds().x + p.getInsets().left,
			p.getBounds().y + p.getInsets().top);
		super.makeAbsolute(p, t);
	}
}
