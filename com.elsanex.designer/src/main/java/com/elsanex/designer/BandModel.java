package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of a ruler: the segments ({@link SelectionModel}s) it is made of, one after another
 * along the ruler, and the unit the ruler counts in. Listeners hear of new segments and of a new
 * unit.
 */
public abstract class BandModel {

	private List listeners = new ArrayList();

	/**
	 * The unit in which the ruler is labelled.
	 */
	public abstract MeasurementUnit getUnits();

	/**
	 * The segments of the ruler, in their order along it.
	 */
	public abstract SelectionModel[] getActions();

	public void addBandListener(DesignListener listener) {
		// A listener already present is not added again, so it hears each event once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeBandListener(DesignListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Tells the listeners that the segments of the ruler changed.
	 */
	public void fireBandChanged() {
		// Loops over a copy, so a listener may add or remove listeners during the call without
		// disturbing the loop.
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++) {
			((DesignListener) copy[i]).bandChanged(this);
		}
	}

	/**
	 * Tells the listeners that the unit of the ruler changed.
	 */
	public void fireUnitsChanged() {
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++) {
			((DesignListener) copy[i]).refreshBandFigure(this);
		}
	}
}
