package com.elsanex.designer;

/**
 * Listener of a {@link Notifier}, told whenever the notifier (a guide) changes.
 */
public interface Listener {

	/**
	 * Called after the given notifier changed, for example when a guide moved.
	 */
	void modelChanged(Notifier source);
}
