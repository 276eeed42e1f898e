/*
 * Draw2d layer that is disabled, transparent and prefers a 1 by 1 size.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.geometry.Dimension;

public class HiddenLayer extends Layer {

	public HiddenLayer() {
		super.setEnabled(false);
		super.setOpaque(false);
		setPreferredSize(new Dimension(1, 1));
	}
}
