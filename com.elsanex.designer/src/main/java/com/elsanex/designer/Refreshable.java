package com.elsanex.designer;

/**
 * Something that shows state kept elsewhere and redraws it when told that the state changed.
 */
public interface Refreshable {

	/**
	 * Called after the shown state changed; implementations redraw from the current state.
	 */
	void refresh();
}
