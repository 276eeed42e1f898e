package com.elsanex.designer;

/**
 * Deletes a report group from the groups section: DeleteGroupCommand under the names the band
 * delete policy uses.
 */
public class GroupDeleteCommand extends DeleteGroupCommand {

	/**
	 * Aliases only: setParent forwards to setOwner, setChild to setElement.
	 */
	public void setParent(ChildElementModel parent) {
		setOwner(parent);
	}

	public void setChild(BandChild child) {
		setElement(child);
	}
}
