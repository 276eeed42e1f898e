/*
 * Callback that is told when an element is added to, or removed from, a model.
 */
package com.elsanex.designer;

public interface ElementChangeListener {
	
	void elementAdded(SelectionModel element);
	
	void elementRemoved(SelectionModel element);

}
