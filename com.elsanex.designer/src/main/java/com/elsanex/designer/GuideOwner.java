package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The marker of a guide on a ruler. A horizontal guide sits on the vertical ruler, a vertical one
 * on the horizontal ruler; the marker can be dragged along the ruler.
 */
public class GuideOwner extends org.eclipse.draw2d.Figure {

	private static final int THICKNESS = 7;

	private boolean horizontal;

	private boolean selectionVisible;

	public GuideOwner(boolean horizontal) {
		this.horizontal = horizontal;
		setBackgroundColor(ColorConstants.button);
		setForegroundColor(ColorConstants.buttonDarker);
		// The cursor shows the drag direction: up-down for horizontal guides, left-right for
		// vertical ones.
		setCursor(horizontal ? Cursors.SIZENS : Cursors.SIZEWE);
		// A horizontal marker prefers height 7 and width 1, a vertical one the reverse.
		setPreferredSize(horizontal ? new Dimension(1, THICKNESS) : new Dimension(THICKNESS, 1));
	}

	/**
	 * True when the guide is a horizontal line across the design.
	 */
	public boolean isHorizontal() {
		return horizontal;
	}

	/**
	 * Shows the marker as selected or not.
	 */
	public void setSelectionVisible(boolean visible) {
		if (selectionVisible != visible) {
			selectionVisible = visible;
			repaint();
		}
	}

	public void paintFigure(Graphics graphics) {
		Rectangle r = getBounds().getCopy();
		// Shrunk by one pixel because draw2d's drawRectangle outline reaches one pixel past width
		// and height; this keeps it inside the bounds.
		r.width--;
		r.height--;
		graphics.setBackgroundColor(selectionVisible ? ColorConstants.lightBlue
				: ColorConstants.button);
		graphics.fillRectangle(r);
		graphics.setForegroundColor(selectionVisible ? ColorConstants.black
				: ColorConstants.buttonDarker);
		graphics.drawRectangle(r);
	}
}
