/*
 * Exposes one page margin of a RenderContext, chosen by a draw2d PositionConstants side, as an
 * editable margin property source. It listens to the context and calls fireChanged when either the
 * page settings or its own margin key change.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.PositionConstants;

public class MarginPositionSource extends MarginPropertySource implements
    PropertyChangeListener {

  private RenderContext report;
  private String propertyKey;
  private int position;

  // Tracks changes to the margin
  public MarginPositionSource(RenderContext report, int position) {
    super();
    this.report = report;
    this.position = position;
    // An unsupported position throws here, before the listener is registered.
    this.propertyKey = getMarginKey(position);
    this.report.addPropertyChangeListener(this);
  }

  /**
   * Returns the margin for this instance of the source.
   * 
   * @return the margin
   */
  public int getMargin() {
    // Reads the context on every call rather than caching the value.
    switch (position) {
    case PositionConstants.LEFT:
      return report.getLeftMargin();
    case PositionConstants.RIGHT:
      return report.getRightMargin();
    case PositionConstants.TOP:
      return report.getTopMargin();
    case PositionConstants.BOTTOM:
      return report.getBottomMargin();
    default:
      throw new RuntimeException("Unsupported position constant: " + position);
    }
  }

  /**
   * Returns true, as margins are editable.
   */
  public boolean isEditable() {
    return true;
  }

  /*
   * Utility method that returns the property key for a position.
   */
  private static String getMarginKey(int position) {
    switch (position) {
    case PositionConstants.LEFT:
      return "report.leftMargin";
    case PositionConstants.RIGHT:
      return "report.rightMargin";
    case PositionConstants.TOP:
      return "report.topMargin";
    case PositionConstants.BOTTOM:
      return "report.bottomMargin";
    default:
      throw new RuntimeException("Unsupported position constant: " + position);
    }
  }

  public void propertyChange(PropertyChangeEvent event) {
    String property = event.getPropertyName();
    // A page settings event refires the source of every side, while a margin event refires only
    // the source whose key matches, so a report.topMargin change leaves the left source silent.
    if (property.equals("report.pageSettings")
        || property.equals(propertyKey)) {
      fireChanged();
    }
  }

}
