package com.elsanex.designer;

/**
 * MarginPropertySource under the names of the margin adapter: getMarginValue is the margin,
 * isSelectable tells whether it may be changed, refresh tells the listeners.
 */
public abstract class AbstractPropertyAdapter extends MarginPropertySource {

	public abstract int getMarginValue();

	public abstract boolean isSelectable();

	public int getMargin() {
		return getMarginValue();
	}

	public boolean isEditable() {
		return isSelectable();
	}

	public void refresh() {
		// No margin value changes here; listeners are only notified through fireChanged.
		fireChanged();
	}
}
