package com.elsanex.designer;

/**
 * The report as the parts of its editor see it: lengths are shown in its measurement units.
 * ReportDesigner is one (through RenderContext).
 */
public interface ReportEditorModel {

	/**
	 * The units in which formatMeasure writes lengths and parseMeasure reads them.
	 */
	MeasurementUnit getUnits();

	/**
	 * A length in pixels as text in the current units.
	 */
	String formatMeasure(int pixels);

	/**
	 * A length text in the current units as pixels.
	 */
	int parseMeasure(String text);
}
