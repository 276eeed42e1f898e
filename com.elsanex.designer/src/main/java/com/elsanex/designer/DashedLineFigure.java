package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.SWT;

/**
 * A dotted line along the top or left edge of the figure's bounds,
 * drawn horizontal or vertical.
 */

public class DashedLineFigure extends Figure implements FigureMarker
{

	private boolean horizontal;

	public DashedLineFigure(boolean horizontal)
	{
		super();
		this.horizontal = horizontal;
		// 1x1 preferred size; the parent's layout sets the real bounds along which the line runs.
		setPreferredSize(1, 1);
	}

	public void paintFigure(Graphics graphics)
	{
		graphics.setLineStyle(SWT.LINE_DOT);
		graphics.setForegroundColor(ColorConstants.darkGray);
		if (horizontal)
		{
			// Only the top edge is drawn when horizontal, only the left edge otherwise.
			graphics.drawLine(
				bounds.x, bounds.y,
				bounds.right(), bounds.y);
		}
		else
		{
			graphics.drawLine(
				bounds.x, bounds.y,
				bounds.x, bounds.bottom());
		}
	}

	public boolean getHorizontal()
	{
		return horizontal;
	}
}
