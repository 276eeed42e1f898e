package com.elsanex.designer;

import java.util.Arrays;

import org.eclipse.gef.commands.Command;

/**
 * Command to group the specified report elements.
 */
public class GroupCommand extends Command {

	private ElementGroupNode container;
	private DesignNode[] elements;
	private ElementEntry[] entries;
	private ElementGroupNode resultGroup;

	/**
	 * Sets the container in which the elements are to be grouped.
	 * 
	 * @param container the container in which the elements are to be grouped
	 */
	public void setContainer(ElementGroupNode container) {
		this.container = container;
	}

	/**
	 * Sets the elements that are to be grouped.
	 * 
	 * @param elements the elements that are to be grouped
	 */
	public void setElements(DesignNode[] elements) {
		this.elements = elements;
	}

	/**
	 * Returns the group into which the elements will be moved.
	 * 
	 * @return the group into which the elements will be moved
	 */
	public ElementGroupNode getResultGroup() {
		return resultGroup;
	}

	/**
	 * Groups the elements.
	 */
	public void execute() {

		// setContainer and setElements must be called first, with at least one element, because
		// redo reads entries[0].
		entries = new ElementEntry[elements.length];
		for (int i = 0; i < elements.length; i++) {
			entries[i] = new ElementEntry(
				elements[i],
				container.indexOf2(elements[i]));
		}

		// Entries are sorted by their original index, so entries[0] holds the lowest position.
		Arrays.sort(entries);

		resultGroup = new ElementGroupNode();

		redo();
	}

	/**
	 * Redoes the grouping.
	 */
	public void redo() {
		for (int i = 0; i < entries.length; i++) {
			container.removeChild(entries[i].element);
			resultGroup.addChild(entries[i].element);
		}

		// The index is clamped to the current child count, so it never goes past the end of the
		// list.
		container.insertChild(
			Math.min(
				container.getChildren2().size(),
				entries[0].index),
			resultGroup);
	}

	/**
	 * Undo the grouping.
	 */
	public void undo() {
		container.removeChild(resultGroup);

		// Elements are reinserted in ascending index order, so each insert lands at its recorded
		// position without being shifted by later inserts.
		for (int i = 0; i < entries.length; i++) {
			resultGroup.removeChild(entries[i].element);
			container.insertChild(entries[i].index, entries[i].element);
		}
	}
}
