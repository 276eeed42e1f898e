package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A locator to track the bottom of the anchored figure.
 */
public class BottomEdgeLocator implements Locator {
	
	private IFigure anchor;

	/**
	 * Creates a new bottom edge to figure locator.
	 * 
     * @param anchor the anchor
	 */
	public BottomEdgeLocator(IFigure anchor) {
		this.anchor = anchor;
	}

	public void relocate(IFigure target) {
		// Copied so the adjustments below do not alter the anchor's own bounds.
		Rectangle ref = anchor.getBounds().getCopy();
        Rectangle parentBounds = anchor.getParent().getBounds();
		// The strip spans the parent's full width, not just the anchor's.
		ref.x = parentBounds.x;
		ref.width = parentBounds.width;
		// The strip is 2 pixels high, starting one pixel above the anchor's bottom edge; for y=10
		// and height=20 it covers y=29..30.
		ref.y += ref.height - 1;
		ref.height = 2;
		// Converted through absolute coordinates because anchor and target may sit in different
		// coordinate systems.
		anchor.translateToAbsolute(ref);
		target.translateToRelative(ref);
		target.setBounds(ref);
	}
}
