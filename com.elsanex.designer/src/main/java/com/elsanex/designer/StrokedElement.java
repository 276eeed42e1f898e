/*
 * Element figure that keeps a line width and stroke taken from its element and puts that stroke in
 * place around the superclass painting.
 */
package com.elsanex.designer;

import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Base class for element figures painted with their own stroke
 */

public abstract class StrokedElement extends ElementFigure
{

	public byte lineWidth;
	public Stroke stroke;


	public void paintWithStroke(Graphics2D graphics)
	{
		// The previous stroke is saved only when a stroke is set, and is restored afterwards so
		// later painting is unaffected.
		Stroke savedStroke = null;
		if (stroke != null)
		{
			savedStroke = graphics.getStroke();
			graphics.setStroke(stroke);
		}

		super.paintWithStroke(graphics);

		if (savedStroke != null)
		{
			graphics.setStroke(savedStroke);
		}
	}


	public void initFrom(RenderContext ctx, BaseDesignElement element)
	{
		// The element must implement GraphicTypes, or the cast fails.
		GraphicTypes g = (GraphicTypes) element;

		lineWidth = g.getLineWidth();
		stroke = createStroke(g.getLineStyle());

		// Line width and stroke are set before the superclass initialization runs.
		super.initFrom(ctx, element);
	}
}
