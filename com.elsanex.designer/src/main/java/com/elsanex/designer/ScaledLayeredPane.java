package com.elsanex.designer;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ScalableLayeredPane;

/**
 * Scalable layered pane that paints its children scaled
 * by scaling the Graphics2D transform of the AwtGraphics
 * it paints on.
 */
public class ScaledLayeredPane extends ScalableLayeredPane {

	/**
	 * @see org.eclipse.draw2d.ScalableLayeredPane#paintClientArea(Graphics)
	 */
	public void paintClientArea(Graphics graphics) {

		// Nothing is painted when there are no children.
		if (getChildren().isEmpty()) {
			return;
		} else {
			double scale = getScale();
			if (scale == 1.0) {
				// do not go through whole scale procedure 
				// at 100% zoom
				super.paintClientArea(graphics);
			} else {
				// scale the underlying Graphics2D directly
				AwtGraphics g = (AwtGraphics) graphics;
				// Clips to the area inside the insets only when there is a border that is not
				// opaque.
				boolean optimizeClip = getBorder() == null || getBorder().isOpaque();
				if (!optimizeClip) {
					g.clipRect(getBounds().getCropped(getInsets()));
				}
				
				// Requires AwtGraphics; any other Graphics fails the cast above.
				g.getGraphics2D().scale(scale,scale);
				g.pushState();
				paintChildren(g);
				g.popState();
				// Reverses the scale, e.g. 2 then 0.5, so later painting through g is unscaled.
				g.getGraphics2D().scale(1.0d / scale, 1.0d / scale);
				
			}
		}

	}

}
