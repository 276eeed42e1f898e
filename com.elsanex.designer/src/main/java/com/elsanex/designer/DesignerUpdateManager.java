package com.elsanex.designer;

import org.eclipse.draw2d.DeferredUpdateManager;
import org.eclipse.draw2d.GraphicsSource;

/**
 * Update manager of the design canvas. Once it paints through a {@link ControlGraphicsSource}
 * (through AWT), it keeps that source: the lightweight system, when it attaches the canvas, would
 * otherwise replace it with an SWT source.
 */
public class DesignerUpdateManager extends DeferredUpdateManager {

	/**
	 * Once set it is never cleared, so after the first ControlGraphicsSource only another
	 * ControlGraphicsSource can replace it.
	 */
	private boolean awtSource;

	/**
	 * Synchronized so that the flag and the installed source change together.
	 */
	public synchronized void setGraphicsSource(GraphicsSource source) {
		if (source instanceof ControlGraphicsSource) {
			awtSource = true;
			super.setGraphicsSource(source);
		} else if (!awtSource) {
			super.setGraphicsSource(source);
		}
	}
}
