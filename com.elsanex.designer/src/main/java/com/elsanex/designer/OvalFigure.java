/*
 * Paints an ellipse within the figure bounds: filled with the background color only when opacity
 * is exactly 1, and outlined when a stroke is set.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;

import org.eclipse.draw2d.geometry.Rectangle;

public class OvalFigure extends StrokeStyledFigure
{
	public void paintContent(Graphics2D g)
	{
		Rectangle r = getBounds();
		if (opacity == 1)
		{
			Color c = g.getColor();
			g.setColor(bgColor);
			g.fillOval(r.x, r.y, r.width - 1, r.height - 1);
			g.setColor(c);
		}
		if (stroke != null)
			g.drawOval(r.x, r.y, r.width - 1, r.height - 1);
	}
}
