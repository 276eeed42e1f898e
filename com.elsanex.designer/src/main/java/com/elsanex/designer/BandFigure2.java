/*
 * Holds a band's display state: a figure with an XY layout that paints nothing itself, so only its
 * children show. It also keeps an index, an expanded flag and a name, and the name sets the
 * tooltip.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;

public class BandFigure2 extends ClippedContainerFigure {

	private String bandName;
	private int bandIndex;
	private boolean expanded;

	/**
	 * Constructs new opaque figure with XYLayout Manager
	 */
	public BandFigure2() {
		this.setOpaque(true);
		this.setLayoutManager(new XYLayout());
	}

	/**
	 * Paints nothing of its own
	 * 
	 * @see Figure#paintFigure(Graphics)
	 */
	public void paintFigure(Graphics graphics) {
	}

	public int getBandIndex() {
		return bandIndex;
	}

	public void setBandIndex(int bandIndex) {
		this.bandIndex = bandIndex;
	}

	public void setBandName(String bandName) {
		this.bandName = bandName;
		// The tooltip is rebuilt on each call. A null name shows as "null band".
		this.setToolTip(new Label(bandName + " band"));
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

}
