package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A dotted outline around a text figure, so that texts without background or border can be seen
 * on the page. It lives in the feedback layer and follows the text figure.
 */
public class FeedbackFigure extends AncestorTrackingFigure {

	public FeedbackFigure(StyledTextFigure textFigure) {
		super(textFigure);
	}

	public void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		graphics.setForegroundColor(ColorConstants.lightGray);
		graphics.setLineStyle(Graphics.LINE_DOT);
		// One is taken off width and height because drawRectangle covers width + 1 by height + 1
		// pixels, which would spill past the bounds.
		graphics.drawRectangle(r.x, r.y, r.width - 1, r.height - 1);
	}
}
