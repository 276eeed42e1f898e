package com.elsanex.designer;

/**
 * An item of a NamedItemList, found by position.
 */
public interface ListItem {

	/**
	 * Tells whether the item covers the given position.
	 */
	boolean matches(int pos);
}
