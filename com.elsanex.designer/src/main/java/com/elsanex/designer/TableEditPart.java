/*
 * Figure of a subreport element painted in AWT: when opacity is 1 it fills the bounds with
 * bgColor, then draws a frame and the label "Subreport".
 */
package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Edit part of a subreport element: its frame, labelled "Subreport".
 */
public class TableEditPart extends BaseEditPart {

	public IFigure createFigure() {
		return new Figure() {
			public void paintContent(Graphics2D g) {
				Rectangle r = getBounds();
				if (opacity == 1) {
					Color c = g.getColor();
					g.setColor(bgColor);
					g.fillRect(r.x, r.y, r.width, r.height);
					g.setColor(c);
				}
				// Width and height are reduced by one so the right and bottom edges fall inside
				// the bounds.
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
				java.awt.Shape clip = g.getClip();
				// The clip keeps the label inside the frame when the figure is small.
				g.clipRect(r.x, r.y, r.width, r.height);
				g.drawString("Subreport", r.x + 2, r.y + g.getFontMetrics().getAscent() + 1);
				// The old clip is restored so later painting on the shared Graphics2D is not
				// clipped.
				g.setClip(clip);
			}
		};
	}

	public void createEditPolicies() {
		super.createEditPolicies();
	}
}
