package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;

import org.eclipse.draw2d.Graphics;

/**
 * Base of the figures of report elements. They are painted through AWT: the canvas paints on an
 * {@link AwtGraphics}, whose Graphics2D is handed to {@link #paint(Graphics2D)}, so that text is
 * laid out the way JasperReports lays it out. Bands paint them clipped to their extended bounds,
 * so lines on their edges stay visible.
 */
public class StyledElement extends ClippedContainerFigure {

	/**
	 * The element's mode: 1 (opaque) fills the background with bgColor, any other value leaves it
	 * transparent.
	 */
	public byte mode;

	/**
	 * Fill colour of the background, used only when mode is 1.
	 */
	public Color bgColor;

	/**
	 * Paints the element in AWT. Nothing is painted on a Graphics that is not an AwtGraphics.
	 */
	public void paintFigure(Graphics graphics) {
		if (graphics instanceof AwtGraphics) {
			paint(((AwtGraphics) graphics).getGraphics2D());
		}
	}

	/**
	 * Paints the element on the Graphics2D of the canvas, in the figure's bounds: the background
	 * in opaque mode, then the content.
	 */
	public void paint(Graphics2D g) {
		if (mode == 1) {
			Color c = g.getColor();
			g.setColor(bgColor);
			// The fill covers the whole bounds before the content, so paintForeground draws on top
			// of it. The previous colour is restored afterwards.
			g.fillRect(getBounds().x, getBounds().y, getBounds().width, getBounds().height);
			g.setColor(c);
		}
		paintForeground(g);
	}

	/**
	 * Paints the element's content; the base paints nothing.
	 */
	public void paintForeground(Graphics2D g) {
	}

	/**
	 * Takes over the element's current settings; called whenever the element changes.
	 */
	public void refresh(ReportDesigner report, ReportElementModel2 element) {
		applyStyle(report, element);
	}

	/**
	 * Takes over the element's mode and background colour, and repaints.
	 */
	public void applyStyle(ReportDesigner report, ReportElementModel2 element) {
		mode = element.getMode2();
		bgColor = element.getBackcolor2();
		// Repaints only after both fields are set, so the next paint sees both new values.
		repaint();
	}
}
