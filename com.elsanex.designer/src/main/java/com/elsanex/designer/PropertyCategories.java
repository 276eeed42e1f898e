package com.elsanex.designer;

/**
 * The categories of the JRXML property descriptors.
 */
public interface PropertyCategories {

	/**
	 * Descriptors given this category are grouped under this exact text.
	 */
	String CLASS_CATEGORY = "Class";
}
