package com.elsanex.designer;

/**
 * Stores the element and its original order in the parent.
 */
public class ElementEntry implements Comparable {

	public DesignNode element;
	public int index;

	/**
	 * Creates a new element entry.
	 *
	 * @param	element	the element
	 * @param	index	the index in the parent
	 */
	public ElementEntry(DesignNode element, int index) {
		this.element = element;
		this.index = index;
	}

	/**
	 * Compares the index (with those of other entries) to implement ordering.
	 */
	public int compareTo(Object o) {
		// Orders entries by index, ascending.
		return (index - ((ElementEntry)o).index);
	}
}
