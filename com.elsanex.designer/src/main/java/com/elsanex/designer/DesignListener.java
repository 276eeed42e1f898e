package com.elsanex.designer;

/**
 * Listener of a BandModel (a ruler), told when its segments or its unit change.
 */
public interface DesignListener {

	void bandChanged(BandModel dListen);
	
	void refreshBandFigure(BandModel dListen);
	
}
