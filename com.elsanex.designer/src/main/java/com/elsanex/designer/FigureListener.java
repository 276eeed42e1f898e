package com.elsanex.designer;

/**
 * Hears when a figure has taken over new borders from its element.
 */
public interface FigureListener {

	/**
	 * Called once the figure has applied the new borders.
	 */
	void bordersChanged();
}
