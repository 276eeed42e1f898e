package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.PositionConstants;

/**
 * A guide-less strip of the horizontal ruler over a page margin: the left margin for the NORTH
 * strip, the right margin for the SOUTH strip. Its length follows the margin.
 */
public class UnitsRuler implements SelectionModel, PropertyChangeListener {

	/**
	 * One shared empty array serves every strip, since a strip never holds guides.
	 */
	private static final Notifier[] NO_ELEMENTS = new Notifier[0];

	private ReportDesigner designer;

	private int side;

	private List listeners = new ArrayList();

	/**
	 * @param side PositionConstants.NORTH for the left margin, SOUTH for the right margin
	 */
	public UnitsRuler(ReportDesigner designer, int side) {
		this.designer = designer;
		this.side = side;
		// Registering here is what makes margin changes reach propertyChange.
		designer.addListener(this);
	}

	/**
	 * The length of the strip: the margin in pixels.
	 */
	public int getCount() {
		return side == PositionConstants.NORTH ? designer.getLeftMargin2() : designer.getRightMargin2();
	}

	/**
	 * A strip holds no guides.
	 */
	public boolean isEmpty() {
		return true;
	}

	public Notifier[] getElements() {
		return NO_ELEMENTS;
	}

	public int[] getSelectedIndices() {
		return new int[0];
	}

	/**
	 * Adding, removing and inserting do nothing, so getElements and getSelectedIndices always stay
	 * empty.
	 */
	public void addElement(Notifier element) {
	}

	public void removeElement(Notifier element) {
	}

	public void insertElement(Notifier element, int displayPosition) {
	}

	public void addListener(ElementChangeListener listener) {
		// A listener added twice is kept once, so each change reaches it once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ElementChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Tells the listeners when the strip's margin changes.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Only the margin on this strip's side matters; a change of the other margin is ignored.
		String margin = side == PositionConstants.NORTH ? ReportDesigner.LEFT_MARGIN_PROPERTY
				: ReportDesigner.RIGHT_MARGIN_PROPERTY;
		if (margin.equals(event.getPropertyName())) {
			// The loop runs over a snapshot, so a listener may add or remove listeners while being
			// notified. The change is reported as elementAdded with the strip itself, though no
			// element is added.
			Object[] copy = listeners.toArray();
			for (int i = 0; i < copy.length; i++) {
				((ElementChangeListener) copy[i]).elementAdded(this);
			}
		}
	}
}
