package com.elsanex.designer;

/**
 * A marker line figure, drawn horizontally or vertically.
 */
public interface FigureMarker {

	/**
	 * True for a horizontal line, false for a vertical one.
	 */
	boolean getHorizontal();
}
