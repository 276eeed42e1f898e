package com.elsanex.designer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.charts.design.JRDesignCategoryDataset;
import net.sf.jasperreports.charts.design.JRDesignDataRange;
import net.sf.jasperreports.charts.design.JRDesignHighLowDataset;
import net.sf.jasperreports.charts.design.JRDesignMeterPlot;
import net.sf.jasperreports.charts.design.JRDesignPieDataset;
import net.sf.jasperreports.charts.design.JRDesignThermometerPlot;
import net.sf.jasperreports.charts.design.JRDesignTimePeriodDataset;
import net.sf.jasperreports.charts.design.JRDesignTimeSeriesDataset;
import net.sf.jasperreports.charts.design.JRDesignValueDataset;
import net.sf.jasperreports.charts.design.JRDesignValueDisplay;
import net.sf.jasperreports.charts.design.JRDesignXyDataset;
import net.sf.jasperreports.charts.design.JRDesignXyzDataset;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartDataset;
import net.sf.jasperreports.engine.JRDefaultStyleProvider;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignChart;

/**
 * Copies and converts chart design objects.
 */
public class ChartFactory {

	private ChartFactory() {
	}

	/**
	 * A copy of the chart with its own plot, dataset, fonts and expressions. The objects of the
	 * report it refers to (groups, report fonts, styles, the band it lies in, the design as default
	 * style provider) are the same instances as the original's.
	 */
	public static JRDesignChart copyChart(JRChart chart) {
		// Report-level objects in the order they were met while writing. A SharedReference's index
		// points into this list, so reading maps each one back to the same instance.
		final List shared = new ArrayList();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes) {
				{
					// Without this the stream never calls replaceObject, and the report objects
					// the chart refers to would be copied along with it.
					enableReplaceObject(true);
				}

				protected Object replaceObject(Object object) {
					if (object instanceof JRDefaultStyleProvider || object instanceof JRGroup
							|| object instanceof JRElementGroup || object instanceof JRReportFont
							|| object instanceof JRStyle) {
						shared.add(object);
						return new SharedReference(shared.size() - 1);
					}
					return object;
				}
			};
			out.writeObject(chart);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
				{
					// Must match enableReplaceObject on the writing side, or SharedReference
					// objects would come back in place of the report objects.
					enableResolveObject(true);
				}

				protected Object resolveObject(Object object) {
					if (object instanceof SharedReference) {
						// Both streams run within this call, so the list is complete before
						// reading starts and every index is in range.
						return shared.get(((SharedReference) object).index);
					}
					return object;
				}
			};
			// The copy has the argument's runtime class, so a JRChart that is not a JRDesignChart
			// fails this cast.
			return (JRDesignChart) in.readObject();
		} catch (IOException e) {
			// Both streams work on an in-memory buffer, so an IOException here comes from the
			// object graph, for example a NotSerializableException.
			throw new DesignerRuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new DesignerRuntimeException(e);
		}
	}

	/**
	 * A copy of the chart turned into the given chart type, with a new plot of that type and a new
	 * dataset of the given dataset type; the element, title, legend and hyperlink settings are
	 * kept.
	 */
	public static JRDesignChart convertChart(JRChart chart, byte chartType, byte datasetType) {
		// Works on a copy so the given chart stays unchanged.
		JRDesignChart result = copyChart(chart);
		result.setChartType(chartType);
		// An existing dataset of the right type is kept with its expressions; otherwise a new
		// empty one is set. An unknown type leaves the chart with a null dataset.
		if (result.getDataset() == null || result.getDataset().getDatasetType() != datasetType) {
			result.setDataset(createDataset(datasetType));
		}
		try {
			// Meter and thermometer plots get a fresh value display and data range, so none of the
			// copied settings of those parts carry over.
			if (result.getPlot() instanceof JRDesignMeterPlot) {
				((JRDesignMeterPlot) result.getPlot()).setValueDisplay(new JRDesignValueDisplay(null));
				((JRDesignMeterPlot) result.getPlot()).setDataRange(new JRDesignDataRange(null));
			} else if (result.getPlot() instanceof JRDesignThermometerPlot) {
				((JRDesignThermometerPlot) result.getPlot()).setValueDisplay(new JRDesignValueDisplay(null));
				((JRDesignThermometerPlot) result.getPlot()).setDataRange(new JRDesignDataRange(null));
			}
		} catch (JRException e) {
			// JRException is checked, so it is rethrown unchecked to keep it out of the signature.
			throw new ChartException(e);
		}
		return result;
	}

	/**
	 * An empty dataset of the given type (one of the JRChartDataset constants), or null for an
	 * unknown type.
	 */
	private static JRChartDataset createDataset(byte datasetType) {
		switch (datasetType) {
		case JRChartDataset.PIE_DATASET:
			return new JRDesignPieDataset(null);
		case JRChartDataset.CATEGORY_DATASET:
			return new JRDesignCategoryDataset(null);
		case JRChartDataset.XY_DATASET:
			return new JRDesignXyDataset(null);
		case JRChartDataset.XYZ_DATASET:
			return new JRDesignXyzDataset(null);
		case JRChartDataset.TIMEPERIOD_DATASET:
			return new JRDesignTimePeriodDataset(null);
		case JRChartDataset.TIMESERIES_DATASET:
			return new JRDesignTimeSeriesDataset(null);
		case JRChartDataset.HIGHLOW_DATASET:
			return new JRDesignHighLowDataset(null);
		case JRChartDataset.VALUE_DATASET:
			return new JRDesignValueDataset(null);
		default:
			// convertChart then sets this null as the chart's dataset.
			return null;
		}
	}

	/**
	 * Stands for a report object in the copy stream, by its index in the list of shared objects.
	 */
	private static class SharedReference implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private int index;

		SharedReference(int index) {
			this.index = index;
		}
	}
}
