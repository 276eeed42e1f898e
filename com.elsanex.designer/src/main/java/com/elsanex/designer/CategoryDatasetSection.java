package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.charts.JRChartAxis;
import net.sf.jasperreports.charts.JRMultiAxisPlot;
import net.sf.jasperreports.engine.JRChart;

/**
 * Node of the axes of a multi-axis chart: its children are the charts of the axes.
 */
public class CategoryDatasetSection extends AbstractDesignNode {

	public CategoryDatasetSection(ChartElement chart) {
		super(chart, ((JRChart) chart.getModel()).getPlot());
		// Children are built now, from the plot's current axes.
		refreshChildren();
	}

	public List createChildren() {
		// The plot must be a JRMultiAxisPlot. Each axis gets one ChartElement, in axis order, with
		// this section as parent.
		List axes = ((JRMultiAxisPlot) getValue()).getAxes();
		List list = new ArrayList(axes.size());
		for (int i = 0; i < axes.size(); i++) {
			list.add(new ChartElement(this, ((JRChartAxis) axes.get(i)).getChart()));
		}
		return list;
	}

	/**
	 * Hands the visitor to the chart of each axis.
	 */
	public void accept(ElementVisitor2 visitor) {
		List charts = getChildren2();
		for (int i = 0; i < charts.size(); i++) {
			((ChartElement) charts.get(i)).accept(visitor);
		}
	}

	public String getDescription2() {
		return getLabel();
	}

	public String getLabel() {
		return "Axes";
	}

	public String getTypeName() {
		return "CHART_AXES";
	}

	public int getTypeId() {
		// Distinct from the chart (24) and its dataset section (25).
		return 26;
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
