/*
 * A predicate on name strings; UniqueNameGenerator uses it to reject candidate names.
 */
package com.elsanex.designer;

public abstract interface NameFilter {

	public abstract boolean accept(String s);
}
