/*
 * Draws a report element's box in the designer. applyBorderStyle copies the padding, stroke and
 * color of each side from the element's JRBox into fields, installs the padding as a MarginBorder,
 * and then hands off to the superclass and an optional listener. paintBorders later reads the same
 * fields to fill an opaque background and draw each side that has a stroke. Until applyBorderStyle
 * has run, every stroke is null and no side is drawn.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import net.sf.jasperreports.engine.JRBox;

import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class BorderFigure extends ElementFigure {
   /**
    * Optional callback, told at the end of each applyBorderStyle call once the fields and margin
    * are updated; null means no one is told.
    */
   private FigureListener borderListener;
   private int topPadding = 0;
   private int leftPadding = 0;
   private int bottomPadding = 0;
   private int rightPadding = 0;
   /**
    * Per-side strokes, where null means that side is not drawn. paintBorders compares them with
    * thinStroke by identity, so an equal but distinct Stroke object gets the shorter line.
    */
   public Stroke topStroke = null;
   public Stroke leftStroke = null;
   public Stroke bottomStroke = null;
   public Stroke rightStroke = null;
   private Color topColor = null;
   private Color leftColor = null;
   private Color bottomColor = null;
   private Color rightColor = null;

   public BorderFigure() {
      setLayoutManager(new XYLayout());
   }

   public void setBorderListener(FigureListener listener) {
      this.borderListener = listener;
   }

   public void paintBorders(Graphics2D graphics) {
      Rectangle bounds = getBounds().getCopy();

      // Mode 1 fills the whole bounds with bgColor first, so the border lines land on top of it;
      // the previous color is then put back.
      if (this.mode == 1) {
         // Opaque mode: fill the background
         Color oldColor = graphics.getColor();
         graphics.setColor(this.bgColor);
         graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
         graphics.setColor(oldColor);
      }
      
      // Lines drawn with the thin stroke reach the far edge, other strokes stop one pixel short
      Stroke oldStroke = graphics.getStroke();
      if (this.topStroke != null) {
         graphics.setStroke(this.topStroke);
         graphics.setColor(this.topColor);
         if (this.topStroke == thinStroke) {
            // With x=0 and width=10, this thin line runs from 0 to 10, while any other stroke runs
            // from 0 to 9.
            graphics.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
         }
         else {
            graphics.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y);
         }
      }
      if (this.leftStroke != null) {
         graphics.setStroke(this.leftStroke);
         graphics.setColor(this.leftColor);
         if (this.leftStroke == thinStroke) {
            graphics.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
         }
         else {
            graphics.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height - 1);
         }
      }
      if (this.bottomStroke != null) {
         graphics.setStroke(this.bottomStroke);
         graphics.setColor(this.bottomColor);
         if (this.bottomStroke == thinStroke) {
            // The bottom and right sides sit on the last pixel row and column, y+height-1 and
            // x+width-1; with y=0 and height=5 the bottom line is at row 4.
            graphics.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
         }
         else {
            graphics.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
         }
      }
      if (this.rightStroke != null) {
         graphics.setStroke(this.rightStroke);
         graphics.setColor(this.rightColor);
         if (this.rightStroke == thinStroke) {
            graphics.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height);
         }
         else {
            graphics.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
         }
      }
      // Only the stroke is restored; the color stays at whatever the last drawn side set.
      if (oldStroke != null)
         graphics.setStroke(oldStroke);
   }

   public void applyBorderStyle(RenderContext context, BaseDesignElement element) {
      JRBox borders = ((BoxedElement)element).getBox();
      if (borders != null) {
         this.topPadding = borders.getTopPadding();
         // Left and right padding are each capped at (width-1)/2 so the pair fits inside the
         // width. For width 21 the cap is 10, and a left padding of 15 becomes 10. Top and bottom
         // padding are not capped.
         this.leftPadding = Math.min(borders.getLeftPadding(), (element.getWidth() - 1) / 2);
         this.bottomPadding = borders.getBottomPadding();
         this.rightPadding = Math.min(borders.getRightPadding(), (element.getWidth() - 1) / 2);
         this.topStroke = toStroke(borders.getTopBorder());
         this.leftStroke = toStroke(borders.getLeftBorder());
         this.bottomStroke = toStroke(borders.getBottomBorder());
         this.rightStroke = toStroke(borders.getRightBorder());
         this.topColor = borders.getTopBorderColor();
         // A side with no color of its own falls back to the element's foreground color.
         if (this.topColor == null)
            this.topColor = element.getForegroundColor();
         this.leftColor = borders.getLeftBorderColor();
         if (this.leftColor == null)
            this.leftColor = element.getForegroundColor();
         this.bottomColor = borders.getBottomBorderColor();
         if (this.bottomColor == null)
            this.bottomColor = element.getForegroundColor();
         this.rightColor = borders.getRightBorderColor();
         if (this.rightColor == null)
            this.rightColor = element.getForegroundColor();
      }
      else {
         // Without a box every side is cleared, so there is no margin and paintBorders draws no
         // lines.
         this.topPadding = this.leftPadding = this.bottomPadding = this.rightPadding = 0;
         this.topStroke = this.leftStroke = this.bottomStroke = this.rightStroke = null;
         this.topColor = this.leftColor = this.bottomColor = this.rightColor = null;
      }

      setBorder(new MarginBorder(this.topPadding, this.leftPadding, this.bottomPadding, this.rightPadding));

      super.applyBorderStyle(context, element);

      // The listener runs last, after the margin border and the superclass have both been updated.
      if (this.borderListener != null)
         this.borderListener.bordersChanged();
   }
}
