package com.elsanex.designer;

import org.apache.commons.beanutils.PropertyUtils;

import net.sf.jasperreports.engine.JRChartPlot;

/**
 * Reads and writes a chart plot's settings by bean property name, so that one code path serves
 * the axis settings every plot type names alike (for example "categoryAxisLabelFont"). The name
 * must be a property of the plot's class.
 */
public class ChartPlotAccessor {

	private ChartPlotAccessor() {
	}

	/**
	 * Any failure, such as a name the plot's class lacks, comes back as a
	 * DesignerRuntimeException.
	 */
	public static Object getProperty(JRChartPlot plot, String name) {
		try {
			return PropertyUtils.getProperty(plot, name);
		} catch (Exception e) {
			throw new DesignerRuntimeException(e);
		}
	}

	public static void setProperty(JRChartPlot plot, String name, Object value) {
		try {
			// PropertyUtils does no type conversion, so the value must already have the property's
			// type.
			PropertyUtils.setProperty(plot, name, value);
		} catch (Exception e) {
			throw new DesignerRuntimeException(e);
		}
	}
}
