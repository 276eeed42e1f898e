/*
 * Holds a name, a list of ListItem objects and a count that is stored as given, apart from the
 * list's size. findItem looks up the item that matches a position.
 */
package com.elsanex.designer;

import java.util.List;

public class NamedItemList {

	private String name;
	private List items;
	private int count;

	public NamedItemList(String name, List items, int count) {
		this.name = name;
		this.items = items;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	/**
	 * Scans in list order and returns the first item whose matches(pos) is true, or null when none
	 * matches or the list is empty; every element must be a ListItem.
	 */
	public ListItem findItem(int pos) {
		for (int i = 0; i < items.size(); i++) {
			ListItem item = (ListItem) items.get(i);
			if (item.matches(pos)) {
				return item;
			}
		}
		return null;
	}

	public int getCount() {
		return count;
	}

}
