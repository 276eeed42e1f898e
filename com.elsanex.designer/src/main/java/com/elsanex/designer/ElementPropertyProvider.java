package com.elsanex.designer;

import java.util.List;

/**
 * A part that lists its property descriptors by appending them to a list, after those of its
 * superclass.
 */
public interface ElementPropertyProvider {

	/**
	 * Appends to the given list in place and keeps the entries already in it.
	 */
	void addPropertyDescriptors(List descriptors);
}
