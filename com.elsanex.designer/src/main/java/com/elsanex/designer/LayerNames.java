package com.elsanex.designer;

/**
 * Names of the designer's drawing layers.
 */
public interface LayerNames {

	/**
	 * Layer keys used to look up the designer's layers.
	 */
	static final String pageLayerName = "Designer Page Layer";

	static final String guidelineLayerName = "Designer Guideline Layer";
}
