package com.elsanex.designer;

/**
 * Moves a child within its container by delta places from index: ReorderChildCommand under the
 * names the reorder policy uses.
 */
public class ReorderCommand extends ReorderChildCommand {

	public ReorderCommand(ContainerElementModel container, ChildElementModel child, int index, int delta) {
		// The new index is index + delta, and undo returns to index. Index 3 with delta -1 moves
		// the child to 2; undo puts it back at 3.
		super(container, child, index + delta, index);
	}
}
