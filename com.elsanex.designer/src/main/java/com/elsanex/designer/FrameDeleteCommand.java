package com.elsanex.designer;

/**
 * Deletes an element from the frame that holds it: DeleteElementCommand under the names the frame
 * delete policy uses. The frame is an element group node, the element a band element.
 */
public class FrameDeleteCommand extends DeleteElementCommand {

	public void setParent(FrameContainer frame) {
		setContainer((ElementGroupNode) frame);
	}

	public void setChild(ReportElementModel element) {
		setElement((DesignNode) element);
	}
}
