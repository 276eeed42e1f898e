package com.elsanex.designer;

/**
 * Outline part of a report parameter: SubreportEditPart under the name the outline drag uses.
 */
public class ReportPropertyEditPart extends SubreportEditPart {

	/**
	 * The model is handed to SubreportEditPart unchanged.
	 */
	public ReportPropertyEditPart(Object model) {
		super(model);
	}
}
