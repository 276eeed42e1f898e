/*
 * Report elements that live in the design tree, adding naming, visiting, a type id and a bottom
 * coordinate.
 */
package com.elsanex.designer;

public interface DesignNode extends ReportElementModel {
	
	BandArea getReportModel();
	
	void resetName();

	void clearInvalidPrintWhenGroup(ReportDesigner design);
	
	void acceptVisitor(ElementVisitor visitor);
	
	public int getTypeId();

	int getBottom();
	
}
