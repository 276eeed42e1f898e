package com.elsanex.designer;

/**
 * Adds a new node to its parent: AddChildCommand under the names the create policy uses.
 */
public class CreateElementCommand extends AddChildCommand {

	/**
	 * Sets the node to add, exactly as setChild does.
	 */
	public void setElement(ReportElementModel element) {
		setChild(element);
	}
}
