package com.elsanex.designer;

import net.sf.jasperreports.engine.JRBox;

/**
 * An element drawn with a box: borders, border colors and paddings.
 */
public interface BoxedElement {

	/**
	 * Implementations may return the element model itself, as ChartElement does.
	 */
	JRBox getBox();
}
