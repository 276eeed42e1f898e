package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Figure of an element of the design-context layer (BaseDesignElement): it takes over the
 * element's style through initFrom and applyBorderStyle, and paints its borders, then its
 * content with the element's stroke.
 */
public class ElementFigure extends StyledElement {

	/**
	 * The stroke of the "Thin" pen; a line drawn with this very instance reaches the far edge.
	 */
	public static final Stroke thinStroke = new BasicStroke(0.5f);

	/**
	 * The stroke of a pen code (the GraphicElementModel pens: none, 1, 2 and 4 points, dotted,
	 * thin), or null for no pen; unknown codes give 1 point.
	 */
	public Stroke toStroke(byte pen) {
		// Pen 1 has no case of its own and takes the 1-point default, as any unknown code does.
		switch (pen) {
		case 0:
			return null;
		case 2:
			return new BasicStroke(2);
		case 3:
			return new BasicStroke(4);
		case 4:
			return new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, AwtGraphics.DASH_PATTERN, 0);
		case 5:
			// Pen 5 returns the one shared thinStroke instance rather than a new stroke, so every
			// thin pen is that same object.
			return thinStroke;
		default:
			return new BasicStroke(1);
		}
	}

	public Stroke createStroke(byte lineStyle) {
		return toStroke(lineStyle);
	}

	/**
	 * Takes over the settings of an element of this layer; other elements as StyledElement does.
	 */
	public void refresh(ReportDesigner report, ReportElementModel2 element) {
		if (element instanceof BaseDesignElement) {
			initFrom(report, (BaseDesignElement) element);
		} else {
			super.refresh(report, element);
		}
	}

	public void initFrom(RenderContext context, BaseDesignElement element) {
		applyBorderStyle(context, element);
	}

	/**
	 * Takes over the element's mode and background colour, and repaints.
	 */
	public void applyBorderStyle(RenderContext context, BaseDesignElement element) {
		// The context must be a ReportDesigner; any other RenderContext makes this cast throw.
		applyStyle((ReportDesigner) context, element);
	}

	/**
	 * Paints the borders, then the content.
	 */
	public void paint(Graphics2D g) {
		paintBorders(g);
		paintWithStroke(g);
	}

	/**
	 * Paints the background in opaque mode.
	 */
	public void paintBorders(Graphics2D g) {
		// Only mode 1 fills the bounds with bgColor; other modes leave the background unpainted.
		if (mode == 1) {
			java.awt.Color c = g.getColor();
			g.setColor(bgColor);
			g.fillRect(getBounds().x, getBounds().y, getBounds().width, getBounds().height);
			g.setColor(c);
		}
	}

	public void paintWithStroke(Graphics2D g) {
		paintForeground(g);
	}
}
