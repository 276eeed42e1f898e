package com.elsanex.designer;

/**
 * Outline part of a report field: TextFieldEditPart under the name the outline drag uses.
 */
public class ReportFieldEditPart extends TextFieldEditPart {

	/**
	 * Passes the model on unchanged; all behaviour comes from TextFieldEditPart.
	 */
	public ReportFieldEditPart(Object model) {
		super(model);
	}
}
