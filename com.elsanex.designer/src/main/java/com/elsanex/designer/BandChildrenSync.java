package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class keeps the guide lines of a band in sync with its elements.
 */
public class BandChildrenSync extends ElementContainer implements
		PropertyChangeListener
{
	/**
	 * The band we are attached to.
	 */
	private BandArea band;

	/**
	 * Constructs a new BandChildrenSync instance
	 * 
	 * @param band the band to attach to
	 */
	public BandChildrenSync(BandArea band)
	{
		this.band = band;
		// Only band.height changes reach propertyChange.
		band.addPropertyChangeListener("band.height", this);
		int[] guides = band.getVisualGuides();
		int height = getBandHeight();
		for (int i = 0; i < guides.length; i++)
		{
			// Guides outside the range from 0 up to, but not including, the band height are
			// dropped. With height 50, guides -1 and 50 are skipped and 49 is kept.
			if (guides[i] >= 0 && guides[i] < height)
			{
				// band is assigned above because this overridden addElement syncs the band's
				// guides after each added line.
				addElement(new GuideLine(guides[i]));
			}
		}
	}

	/**
	 * Returns the height of the attached band (this is the limit for the guide
	 * lines).
	 */
	public int getBandHeight()
	{
		return band.getHeight3();
	}

	/**
	 * The length of the band's ruler: its height.
	 */
	public int getCount()
	{
		return getBandHeight();
	}

	/**
	 * A band's ruler holds guides.
	 */
	public boolean isEmpty()
	{
		return false;
	}

	/**
	 * Determines if this container can endlessly grow.
	 * 
	 * @return false (a band height has a higher limit)
	 */
	public boolean isExpandable()
	{
		return false;
	}

	/**
	 * Called if the band height has changed.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Listeners are warned before the band's guides are rewritten.
		fireWillChange();
		syncBandHeight();
	}

	/**
	 * Adds a new element and updates the guides of the band.
	 */
	public void addElement(Notifier element)
	{
		super.addElement(element);
		syncBandHeight();
	}

	/**
	 * Inserts a new element at the given index and updates the guides of the
	 * band.
	 */
	public void insertElement(Notifier element, int index)
	{
		super.insertElement(element, index);
		syncBandHeight();
	}

	/**
	 * Removes an element and updates the guides of the band.
	 */
	public void removeElement(Notifier element)
	{
		super.removeElement(element);
		syncBandHeight();
	}

	/**
	 * Sets the band guide lines to the currently selected children indices.
	 */
	public void syncBandHeight()
	{
		// Every add, insert, remove and height change ends here, replacing the band's guides with
		// the selected indices.
		band.setVisualGuides(getSelectedIndices());
	}
}
