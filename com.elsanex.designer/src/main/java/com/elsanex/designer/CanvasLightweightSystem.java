package com.elsanex.designer;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;

/**
 * Lightweight system that automatically sets the graphics source.
 */ 
public class CanvasLightweightSystem extends LightweightSystem {

  /**
   * Installs the graphics source before the superclass attaches the canvas; a null canvas skips
   * that step and is passed straight on.
   */
  public void setControl(Canvas canvas) {
    if (canvas != null) {
      getUpdateManager().setGraphicsSource(new ControlGraphicsSource(canvas));
    }
    super.setControl(canvas);
  }

  /**
   * An exposed part of the canvas is painted through the graphics source too, so that report
   * elements paint on AWT there as well. It is queued with the damage still waiting: painted
   * within the expose, the waiting damage would be clipped to the exposed part and lost.
   */
  public void paint(GC gc) {
    getUpdateManager().addDirtyRegion(getRootFigure(), new Rectangle(gc.getClipping()));
  }

}
