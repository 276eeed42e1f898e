package com.elsanex.designer;

/**
 * Objects that implement this type allow clients to register and remove
 * {@link Listener listeners}.
 */
public interface Notifier {
	/**
	 * Part of the Notifier contract alongside listener registration and removal.
	 */
	public int getCount();
	public void addListener(Listener listener);
	public void removeListener(Listener listener);
}
