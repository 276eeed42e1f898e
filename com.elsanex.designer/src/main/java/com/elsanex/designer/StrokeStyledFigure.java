/*
 * Figures that draw with a configurable AWT stroke. applyStyle picks the stroke from the model's
 * pen code, and paintForeground installs it only around the base foreground painting.
 */
package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

public abstract class StrokeStyledFigure extends Figure {

	public byte lineStyle;
	public Stroke stroke;

	public StrokeStyledFigure() {
		super();
	}
	
	public void paintForeground(Graphics2D g) {
	    Stroke oldStroke = null;
		// The previous stroke is restored afterwards, so later painting on the shared Graphics2D
		// is not affected. With no stroke set, the graphics is left as it is.
		if (stroke != null) {
		    oldStroke = g.getStroke();
	        g.setStroke(stroke);
		}
		super.paintForeground(g);
		if (oldStroke != null) {
		    g.setStroke(oldStroke);
		}
	}

	public void applyStyle(ReportDesigner report, ReportElementModel2 model) {
		GraphicElementModel graphic = (GraphicElementModel) model;
        lineStyle = graphic.getFill2();
		// pen code of the graphic element selects the stroke
		switch (graphic.getPen2()) {
		// Code 0 leaves stroke null, so painting keeps whatever stroke the graphics already has.
		case 0:
	        stroke = null;
			break;
		case 1:
	        stroke = new BasicStroke(1);
			break;
		case 2:
	        stroke = new BasicStroke(2);
			break;
		case 3:
            stroke = new BasicStroke(4);
			break;
		// Code 4 gives a 1-pixel dashed line using the AwtGraphics dash pattern. Code 5 gives a
		// half-width line, and any other code falls back to width 1.
		case 4:
	        stroke = new BasicStroke(1, BasicStroke.CAP_BUTT, 
		            BasicStroke.JOIN_BEVEL, 0, AwtGraphics.DASH_PATTERN, 0);
			break;
		case 5:
	        stroke = new BasicStroke(0.5f);
			break;
		default:
	        stroke = new BasicStroke(1);
			break;
		}
		// Base styling runs only after the stroke has been chosen.
		super.applyStyle(report, model);
	}

}
