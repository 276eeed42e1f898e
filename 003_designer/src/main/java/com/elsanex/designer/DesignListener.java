package com.elsanex.designer;

/**
 * Adds and removes BandModel instances as listeners.
 */
public interface DesignListener {

	void addListener(BandModel dListen);
	
	void removeListener(BandModel dListen);
	
}
