package com.elsanex.designer;

/**
 * Outline part of the fields section. It behaves as the other sections; the context menu offers
 * the query wizard on it.
 */
public class CrosstabEditPart extends ChartEditPart {

	/**
	 * Adds nothing to ChartEditPart; the model is passed to it unchanged.
	 */
	public CrosstabEditPart(Object model) {
		super(model);
	}
}
