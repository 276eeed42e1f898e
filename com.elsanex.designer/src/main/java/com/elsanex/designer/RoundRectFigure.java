/*
 * Paints a rounded rectangle whose corner radius comes from the report's rectangle element. It
 * fills with the background color only at full opacity and outlines when a stroke is set.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;

import org.eclipse.draw2d.geometry.Rectangle;

public class RoundRectFigure extends StrokeStyledFigure
{
	private int arcSize;

	public void paintContent(Graphics2D g)
	{
		Rectangle r = getBounds();
		if (opacity == 1)
		{
			Color c = g.getColor();
			g.setColor(bgColor);
			// Graphics2D takes the arc's width and height, which are twice the corner radius.
			g.fillRoundRect(r.x, r.y, r.width, r.height, 2 * arcSize, 2
					* arcSize);
			g.setColor(c);
		}

		if (stroke != null)
			g.drawRoundRect(r.x, r.y, r.width - 1, r.height - 1, 2 * arcSize, 2
					* arcSize);
	}

	public void applyStyle(ReportDesigner model, ReportElementModel2 e)
	{
		// The element must be a RectangleElement, or the cast fails. The radius is read before the
		// superclass applies the remaining style.
		arcSize = ((RectangleElement) e).getRadius2();
		super.applyStyle(model, e);
	}
}
