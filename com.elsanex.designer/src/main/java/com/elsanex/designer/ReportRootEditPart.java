package com.elsanex.designer;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.gef.editparts.ScalableRootEditPart;

/**
 * Root edit part of the design viewer. Its scaled layers are painted through AWT
 * ({@link ScaledLayeredPane}); under the bands lies the page layer, which paints the page with a
 * drop shadow on a grey background, and over them the layer of the guide lines.
 */
public class ReportRootEditPart extends ScalableRootEditPart implements LayerNames {

	/**
	 * The order of adding is the paint order: grid, page, bands, guide lines, then feedback on
	 * top.
	 */
	protected ScalableLayeredPane createScaledLayers() {
		ScalableLayeredPane layers = new ScaledLayeredPane();
		layers.add(createGridLayer(), GRID_LAYER);
		layers.add(createPageLayer(), pageLayerName);
		layers.add(getPrintableLayers(), PRINTABLE_LAYERS);
		layers.add(new HiddenLayer(), guidelineLayerName);
		layers.add(new HiddenLayer(), SCALED_FEEDBACK_LAYER);
		return layers;
	}

	/**
	 * The layer of the page: its children are painted with a drop shadow.
	 */
	protected Layer createPageLayer() {
		return new ShadowedLayer() {
			protected void paintChildren(Graphics graphics) {
				// Child painting is routed through ShadowedLayer so the page gets its shadow.
				paintShadowedChildren(graphics);
			}
		};
	}

	/**
	 * The grid is painted by the page, band by band, so the layer of the grid stays hidden.
	 */
	protected void refreshGridLayer() {
		// Hidden on every refresh, so no grid setting ever shows this layer.
		getLayer(GRID_LAYER).setVisible(false);
	}
}
