package com.elsanex.designer;

/**
 * Collects the problems the parts find while a report is checked; ProblemCollector is one.
 */
public interface FigureBuilder {

	/**
	 * Records a problem of the given node.
	 */
	void addProblem(ReportElementModel node, String description);

	/**
	 * The report being checked.
	 */
	RenderContext getReportContext();
}
