package com.elsanex.designer;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A dotted outline around a text figure, so that texts without background or border can be seen
 * on the page. It lives in the feedback layer and follows the text figure.
 */
public class FeedbackFigure extends org.eclipse.draw2d.Figure implements FigureListener,
		AncestorListener {

	private StyledTextFigure textFigure;

	public FeedbackFigure(StyledTextFigure textFigure) {
		this.textFigure = textFigure;
		setOpaque(false);
		textFigure.addFigureListener(this);
	}

	public void addNotify() {
		super.addNotify();
		textFigure.addAncestorListener(this);
		updateBounds();
	}

	public void removeNotify() {
		textFigure.removeAncestorListener(this);
		super.removeNotify();
	}

	private void updateBounds() {
		if (getParent() == null) {
			return;
		}
		Rectangle r = textFigure.getBounds().getCopy();
		textFigure.translateToAbsolute(r);
		translateToRelative(r);
		setBounds(r);
	}

	public void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		graphics.setForegroundColor(ColorConstants.lightGray);
		graphics.setLineStyle(Graphics.LINE_DOT);
		graphics.drawRectangle(r.x, r.y, r.width - 1, r.height - 1);
	}

	public boolean containsPoint(int x, int y) {
		return false;
	}

	public void figureMoved(IFigure source) {
		updateBounds();
	}

	public void ancestorMoved(IFigure ancestor) {
		updateBounds();
	}

	public void ancestorAdded(IFigure ancestor) {
		updateBounds();
	}

	public void ancestorRemoved(IFigure ancestor) {
	}
}
