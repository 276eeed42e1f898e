package com.elsanex.designer;

/**
 * Shows and reads lengths in the units of a report.
 */
public class UnitFormatter {

	/**
	 * Every call delegates to this report, so the results follow its current units.
	 */
	private ReportEditorModel report;

	public UnitFormatter(ReportEditorModel report) {
		this.report = report;
	}

	public String format(int pixels) {
		return report.formatMeasure(pixels);
	}

	public int parse(String text) {
		return report.parseMeasure(text);
	}

	/**
	 * The symbol of the units, for example "cm".
	 */
	public String getUnit() {
		return report.getUnits().getSymbol();
	}
}
