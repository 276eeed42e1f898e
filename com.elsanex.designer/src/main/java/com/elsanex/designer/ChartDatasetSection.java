package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRChart;

/**
 * Node of a chart's dataset, the first child of the chart in the design tree.
 */
public class ChartDatasetSection extends AbstractDesignNode {

	public ChartDatasetSection(ChartElement chart) {
		// The value is the chart's dataset; ChartElement builds this section only when one exists.
		super(chart, ((JRChart) chart.getModel()).getDataset());
	}

	public String getDescription2() {
		return getLabel();
	}

	public String getLabel() {
		return "Dataset";
	}

	public String getTypeName() {
		return "CHART_DATASET";
	}

	public int getTypeId() {
		// Follows the chart's 24; the axes section uses 26.
		return 25;
	}

	public boolean isSelectable() {
		return false;
	}

	public void populatePropertyDescriptors(List list) {
	}

	/**
	 * The outline visitor has no type for chart sections; they are not visited.
	 */
	public void accept(ReportVisitor visitor) {
	}
}
