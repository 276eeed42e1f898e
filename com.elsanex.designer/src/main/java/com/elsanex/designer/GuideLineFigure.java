/*
 * Draws a dotted dark-gray guide line that follows its owner. A horizontal owner gets a line
 * across the top of this figure's bounds, and any other owner gets one down the left edge. While
 * in the figure tree, the figure listens to its owner's ancestors, and it recomputes its position
 * on each ancestor move and on each validation pass. That position is the owner's centre,
 * converted into this figure's coordinates.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

public class GuideLineFigure
    extends Figure
    implements AncestorListener, SelectableFigure {

  private GuideOwner owner;

  public GuideLineFigure(GuideOwner owner) {
    super();
    this.owner = owner;
    this.setPreferredSize(1, 1);
  }

  public void paintFigure(Graphics g) {
    g.setLineStyle(Graphics.LINE_DOT);
    g.setForegroundColor(ColorConstants.darkGray);
    if (owner.isHorizontal()) {
      g.drawLine(bounds.x, bounds.y, bounds.right(), bounds.y);
    }
    else {
      g.drawLine(bounds.x, bounds.y, bounds.x, bounds.bottom());
    }
  }

  public void addNotify() {
    super.addNotify();
    owner.addAncestorListener(this);
  }

  public void removeNotify() {
    owner.removeAncestorListener(this);
    super.removeNotify();
  }

  /**
   * Moves the line to the middle of the owner's bounds.
   */
  private void updateLocation() {
    Rectangle bounds = owner.getBounds().getCopy();
    // The owner's bounds are first made absolute, then converted to this figure's relative
    // coordinates, so the two figures need not share a parent.
    translateBounds(bounds);
    Point location = getLocation();
    if (owner.isHorizontal()) {
      // Example: translated owner bounds with y 100 and height 20 give y = 100 + 10 - 1 = 109;
      // only the coordinate across the line changes.
      location.y = bounds.y + (bounds.height / 2) - 1;
    }
    else {
      location.x = bounds.x + (bounds.width / 2) - 1;
    }
    setLocation(location);
  }

  private void translateBounds(Translatable t) {
    owner.translateToAbsolute(t);
    translateToRelative(t);
  }

  public void validate() {
    if (isValid()) {
      return;
    }
    updateLocation();
    super.validate();
  }

  public boolean isSelectable() {
    // Only lines of horizontal owners report themselves as selectable.
    return owner.isHorizontal();
  }

  public void ancestorAdded(IFigure ancestor) {
  }
  public void ancestorMoved(IFigure ancestor) {
    updateLocation();
  }
  public void ancestorRemoved(IFigure ancestor) {}

}
