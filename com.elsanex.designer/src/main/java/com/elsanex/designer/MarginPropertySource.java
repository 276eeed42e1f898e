package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * One page margin of a report, as a ruler shows it; listeners hear when it changes.
 */
public abstract class MarginPropertySource {

	/**
	 * The property name every margin change event carries.
	 */
	public static final String MARGIN_PROPERTY = "margin";

	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/**
	 * The margin in pixels.
	 */
	public abstract int getMargin();

	/**
	 * Whether the margin may be changed on the ruler.
	 */
	public abstract boolean isEditable();

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * Tells the listeners the current margin.
	 */
	public void fireChanged() {
		// The old value is null, so PropertyChangeSupport fires even when the margin has not
		// changed.
		listeners.firePropertyChange(MARGIN_PROPERTY, null, new Integer(getMargin()));
	}
}
