package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;

import org.eclipse.draw2d.geometry.Rectangle;

public class OvalFigure extends StrokedElement {

  /**
   * Both shapes use width - 1 and height - 1, so a 10x10 bounds paints from x to x+9.
   */
  public void paintOval(Graphics2D g2) {
    Rectangle bounds = this.getBounds();
    
    // Opaque mode: fill with the background color
    if (fillMode == 1) {
      Color oldPaint = g2.getColor();
      g2.setColor(bgColor);
      g2.fillOval(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
      // Restores the previous color so the outline and later painting keep it.
      g2.setColor(oldPaint);
    }

    // With no stroke, only the fill is painted, or nothing when not opaque.
    if (stroke != null) {
      g2.drawOval(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    }
  }
}
