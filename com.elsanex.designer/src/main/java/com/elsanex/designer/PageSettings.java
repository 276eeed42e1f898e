/*
 * Holds a copy of a report's page setup. The constructor reads the page size, orientation, margins
 * and column layout from a JRReport, and the setters change only this copy, with no checks.
 * applyTo writes every value back through the report node. Nothing reaches the report until
 * applyTo is called, so an editor can change many values and then apply or drop them together.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRReport;

/**
 * The page settings of a report: page size, orientation, margins and columns.
 */
public class PageSettings {

	private int pageWidth;

	private int pageHeight;

	/**
	 * Kept as the byte the report returns and passed unchanged to the design's setOrientation.
	 */
	private byte orientation;

	private int leftMargin;

	private int rightMargin;

	private int topMargin;

	private int bottomMargin;

	/**
	 * Copied as-is along with columnWidth and columnSpacing; applyTo does not check that the
	 * columns fit between the margins.
	 */
	private int columnCount;

	private int columnWidth;

	private int columnSpacing;

	/**
	 * The current settings of the report.
	 */
	public PageSettings(JRReport report) {
		// Any JRReport will do here, which lets RenderContext hand in its JasperDesign.
		pageWidth = report.getPageWidth();
		pageHeight = report.getPageHeight();
		orientation = report.getOrientation();
		leftMargin = report.getLeftMargin();
		rightMargin = report.getRightMargin();
		topMargin = report.getTopMargin();
		bottomMargin = report.getBottomMargin();
		columnCount = report.getColumnCount();
		columnWidth = report.getColumnWidth();
		columnSpacing = report.getColumnSpacing();
	}

	/**
	 * Gives the report these settings; each change is told to the report's listeners.
	 */
	public void applyTo(RenderContext report) {
		// Orientation goes straight to the JasperDesign before the page width and height, while
		// every other value goes through a setter of the report node.
		report.getDesign().setOrientation(orientation);
		report.setPageWidth2(pageWidth);
		report.setPageHeight2(pageHeight);
		report.setLeftMargin2(leftMargin);
		report.setRightMargin2(rightMargin);
		report.setTopMargin2(topMargin);
		report.setBottomMargin2(bottomMargin);
		report.setColumnCount2(columnCount);
		report.setColumnWidth2(columnWidth);
		report.setColumnSpacing2(columnSpacing);
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}

	public byte getOrientation() {
		return orientation;
	}

	public void setOrientation(byte orientation) {
		this.orientation = orientation;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public int getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
	}

	public int getColumnSpacing() {
		return columnSpacing;
	}

	public void setColumnSpacing(int columnSpacing) {
		this.columnSpacing = columnSpacing;
	}
}
