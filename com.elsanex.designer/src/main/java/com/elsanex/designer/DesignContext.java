package com.elsanex.designer;

import java.util.List;

/**
 * A node of the design tree as the chart, text and style parts see it: the node's model is the
 * design object it wraps (its value). Every AbstractDesignNode is one.
 */
public interface DesignContext extends ReportElementModel {

	/**
	 * The design object this node wraps.
	 */
	default Object getModel() {
		// Lets the chart, text and style code treat a node's value as its model.
		return getValue();
	}

	/**
	 * Hands this node to the filter, and then its children when the filter matches it.
	 */
	default void traverse(TraversalFilter filter) {
		// A node the filter rejects prunes its whole subtree: its children are never offered.
		if (filter.matches(this)) {
			List children = getChildren2();
			// Every child must be a DesignContext, or the cast throws.
			for (int i = 0; i < children.size(); i++) {
				((DesignContext) children.get(i)).traverse(filter);
			}
		}
	}

	/**
	 * Clears the references of this node's children that the given report no longer defines;
	 * nodes that hold such references clear their own as well.
	 */
	default void validateReferences(RenderContext context) {
		// The default only recurses; nodes that hold references override this to clear their own
		// as well.
		List children = getChildren2();
		for (int i = 0; i < children.size(); i++) {
			((DesignContext) children.get(i)).validateReferences(context);
		}
	}
}
