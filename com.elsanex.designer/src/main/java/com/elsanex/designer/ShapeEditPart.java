package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Edit part of an image element. The image itself is only known when the report is filled, so
 * the design shows the element's frame with a cross through it.
 */
public class ShapeEditPart extends BaseEditPart {

	public IFigure createFigure() {
		return new StrokeStyledFigure() {
			public void paintContent(Graphics2D g) {
				Rectangle r = getBounds();
				// Only at opacity 1 is the frame filled with bgColor. The previous colour is
				// restored for the frame and the cross.
				if (opacity == 1) {
					Color c = g.getColor();
					g.setColor(bgColor);
					g.fillRect(r.x, r.y, r.width, r.height);
					g.setColor(c);
				}
				// The frame and both diagonals stop one pixel short of right() and bottom(), so
				// they stay inside the bounds.
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
				g.drawLine(r.x, r.y, r.right() - 1, r.bottom() - 1);
				g.drawLine(r.x, r.bottom() - 1, r.right() - 1, r.y);
			}
		};
	}

	public void createEditPolicies() {
		super.createEditPolicies();
	}
}
