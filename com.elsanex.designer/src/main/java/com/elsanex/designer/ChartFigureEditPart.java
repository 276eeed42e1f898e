package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Edit part of a chart element. The chart itself is only drawn when the report is filled, so the
 * design shows the element's box with a cross through its frame, in its foreground colour.
 */
public class ChartFigureEditPart extends BaseEditPart {

	public IFigure createFigure() {
		return new BorderFigure() {
			private Color fgColor;

			public void applyBorderStyle(RenderContext context, BaseDesignElement element) {
				// Stored before the superclass applies the border, so that paintWithStroke draws
				// in the element's colour.
				fgColor = element.getForegroundColor();
				super.applyBorderStyle(context, element);
			}

			public void paintWithStroke(Graphics2D g) {
				Rectangle r = getBounds();
				// The colour and stroke are restored at the end because the Graphics2D is shared
				// with later painting.
				Color c = g.getColor();
				Stroke s = g.getStroke();
				g.setColor(fgColor);
				g.setStroke(new BasicStroke(1));
				// Width and height minus one keep the one-pixel frame and cross inside the bounds.
				// For example, a box 100 wide at x draws from x to x+99.
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
				g.drawLine(r.x, r.y, r.right() - 1, r.bottom() - 1);
				g.drawLine(r.x, r.bottom() - 1, r.right() - 1, r.y);
				g.setStroke(s);
				g.setColor(c);
			}
		};
	}
}
