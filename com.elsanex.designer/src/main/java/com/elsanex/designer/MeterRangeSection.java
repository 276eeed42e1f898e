package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRChart;

/**
 * Node of the value ranges (intervals) of a meter chart's plot, the child of the chart after its
 * dataset.
 */
public class MeterRangeSection extends AbstractDesignNode {

	public MeterRangeSection(ChartElement chart) {
		// The chart is the parent node, and its plot is this node's model.
		super(chart, ((JRChart) chart.getModel()).getPlot());
	}

	public String getDescription2() {
		return getLabel();
	}

	public String getLabel() {
		return "Meter Intervals";
	}

	public String getTypeName() {
		return "METER_INTERVALS";
	}

	public int getTypeId() {
		return 27;
	}

	public boolean isSelectable() {
		return false;
	}

	/**
	 * Adds no descriptors, so the section shows no properties.
	 */
	public void populatePropertyDescriptors(List list) {
	}

	/**
	 * The outline visitor has no type for chart sections; they are not visited.
	 */
	public void accept(ReportVisitor visitor) {
	}
}
