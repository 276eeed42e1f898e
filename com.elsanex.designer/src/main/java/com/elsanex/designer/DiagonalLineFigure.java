package com.elsanex.designer;

import java.awt.Graphics2D;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Figure to draw lines.
 * 
 */
public class DiagonalLineFigure extends StrokeStyledFigure {

	private byte lineDirection;

	public void paintContent(Graphics2D g2d) {
		Rectangle b = getBounds();
		// direction 1 runs from the top left to the bottom right corner
		if (lineDirection == 1) {
			// right() and bottom() are exclusive. For x=0 and width=10, right() is 10, so the last
			// pixel is 9.
			g2d.drawLine(b.x, b.y, b.right() - 1, b.bottom() - 1);
		} else {
			// Any direction other than 1 draws from the bottom left to the top right.
			g2d.drawLine(b.x, b.bottom() - 1, b.right() - 1, b.y);
		}
	}

	public void applyStyle(ReportDesigner report, ReportElementModel2 element) {
		lineDirection = ((LineElement) element).getDirection();
		super.applyStyle(report, element);
	}

}
