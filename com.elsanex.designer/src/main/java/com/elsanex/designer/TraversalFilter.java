package com.elsanex.designer;

/**
 * Decides, node by node, how far DesignContext.traverse walks: the children of a node are walked
 * only when the filter matches it.
 */
public interface TraversalFilter {

	/**
	 * When this returns false, none of the node's descendants are walked.
	 */
	boolean matches(DesignContext node);
}
