package com.elsanex.designer;

/**
 * The node that lays out a crosstab's cells; the parent of its group sections.
 */
public interface CrosstabEditor {

	/**
	 * Lays the crosstab's cells out anew after a group's header size changed.
	 */
	void recalculate();
}
