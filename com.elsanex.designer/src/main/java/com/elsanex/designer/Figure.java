/*
 * Abstract styled element that keeps foreground color, background color and opacity copied from a
 * report element model, and paints subclass content in the foreground color.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class Figure extends StyledElement {
	public Color fgColor;

	public Color bgColor;

	public byte opacity;

	public void paintForeground(Graphics2D g) {
		Color oldFgColor = g.getColor();
		g.setColor(fgColor);
		paintContent(g);
		// The earlier graphics color is restored so later painting is not tinted by fgColor.
		g.setColor(oldFgColor);
	}

	public abstract void paintContent(Graphics2D g);

	public void applyStyle(ReportDesigner report, ReportElementModel2 element) {
		fgColor = element.getForecolor2();
		bgColor = element.getBackcolor2();
		opacity = element.getMode2();
		repaint();
	}
}
