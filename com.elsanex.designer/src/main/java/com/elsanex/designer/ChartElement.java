/*
 * Adapts a JasperReports design chart to an Eclipse property sheet and to the designer's element
 * tree. Each property id maps to getters on the wrapped chart, its plot, dataset, value display or
 * data ranges, and setPropertyValue routes sheet edits back through setters that fire change
 * events. Descriptors are built once into static arrays per chart type and joined with the common
 * ones in a per-instance cache, which changeChartType clears when it swaps the model. Fonts travel
 * as observable holders: the sheet receives the holder, and a listener wired in the constructor
 * copies the holder's font into the model whenever the holder changes. getChildren adds dataset
 * sections according to chart type, validateReferences clears groups and report fonts the report
 * no longer defines, and reportProblems only reports them.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.charts.JRAreaPlot;
import net.sf.jasperreports.charts.JRBar3DPlot;
import net.sf.jasperreports.charts.JRBarPlot;
import net.sf.jasperreports.charts.JRBubblePlot;
import net.sf.jasperreports.charts.JRCandlestickPlot;
import net.sf.jasperreports.charts.JRDataRange;
import net.sf.jasperreports.charts.JRHighLowPlot;
import net.sf.jasperreports.charts.JRLinePlot;
import net.sf.jasperreports.charts.JRMeterPlot;
import net.sf.jasperreports.charts.JRPie3DPlot;
import net.sf.jasperreports.charts.JRPiePlot;
import net.sf.jasperreports.charts.JRScatterPlot;
import net.sf.jasperreports.charts.JRThermometerPlot;
import net.sf.jasperreports.charts.JRTimeSeriesPlot;
import net.sf.jasperreports.charts.JRValueDisplay;
import net.sf.jasperreports.charts.design.JRDesignAreaPlot;
import net.sf.jasperreports.charts.design.JRDesignBar3DPlot;
import net.sf.jasperreports.charts.design.JRDesignBarPlot;
import net.sf.jasperreports.charts.design.JRDesignBubblePlot;
import net.sf.jasperreports.charts.design.JRDesignCandlestickPlot;
import net.sf.jasperreports.charts.design.JRDesignCategoryDataset;
import net.sf.jasperreports.charts.design.JRDesignDataRange;
import net.sf.jasperreports.charts.design.JRDesignHighLowPlot;
import net.sf.jasperreports.charts.design.JRDesignLinePlot;
import net.sf.jasperreports.charts.design.JRDesignMeterPlot;
import net.sf.jasperreports.charts.design.JRDesignPie3DPlot;
import net.sf.jasperreports.charts.design.JRDesignPiePlot;
import net.sf.jasperreports.charts.design.JRDesignScatterPlot;
import net.sf.jasperreports.charts.design.JRDesignThermometerPlot;
import net.sf.jasperreports.charts.design.JRDesignTimeSeriesDataset;
import net.sf.jasperreports.charts.design.JRDesignTimeSeriesPlot;
import net.sf.jasperreports.charts.design.JRDesignValueDisplay;
import net.sf.jasperreports.engine.JRAnchor;
import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartDataset;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRHyperlink;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.base.JRBaseBox;
import net.sf.jasperreports.engine.base.JRBaseChartPlot;
import net.sf.jasperreports.engine.design.JRDesignChart;
import net.sf.jasperreports.engine.design.JRDesignChartDataset;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;
import org.jfree.chart.plot.PlotOrientation;

/**
 * Chart node of the designer tree. All state except the font holders, section references and
 * descriptor cache lives in the JRChart returned by getModel. Every accessor casts that model (to
 * JRDesignChart for writes) and most cast its plot to the class for one chart type, so a
 * plot-specific accessor may only be called while the chart has that type.
 */
public class ChartElement extends CrosstabCellElement implements
		ElementPropertyProvider {

	// Cached font values.
	private ObservableFontValue titleFontHolder = new ObservableFontValue();

	/**
	 * Each holder starts with no font. getPropertyValue fills it from the model on first read, and
	 * from then on returns that same holder object. changeChartType empties the title, subtitle
	 * and legend holders so they are filled again from the converted chart.
	 */
	private ObservableFontValue subtitleFontHolder = new ObservableFontValue();

	private ObservableFontValue legendFontHolder = new ObservableFontValue();

	private ObservableFontValue categoryAxisLabelFontHolder = new ObservableFontValue();

	private ObservableFontValue categoryAxisTickLabelFontHolder = new ObservableFontValue();

	private ObservableFontValue valueAxisLabelFontHolder = new ObservableFontValue();

	private ObservableFontValue valueAxisTickLabelFontHolder = new ObservableFontValue();

	private ObservableFontValue xAxisLabelFontHolder = new ObservableFontValue();

	private ObservableFontValue xAxisTickLabelFontHolder = new ObservableFontValue();

	private ObservableFontValue yAxisLabelFontHolder = new ObservableFontValue();

	private ObservableFontValue yAxisTickLabelFontHolder = new ObservableFontValue();

	private ObservableFontValue timeAxisLabelFontHolder = new ObservableFontValue();

	private ObservableFontValue timeAxisTickLabelFontHolder = new ObservableFontValue();

	private ObservableFontValue meterValueDisplayFontHolder = new ObservableFontValue();

	private ObservableFontValue thermometerValueDisplayFontHolder = new ObservableFontValue();

	/**
	 * Must stay parallel to fontPropertyNames, entry by entry. The constructor pairs entry i of
	 * both arrays, so the holder at index 3 (category axis label) reports under
	 * plotCategoryAxisLabelFont. Reordering one array without the other would make a holder write
	 * its font to the wrong property. Both arrays hold 15 entries.
	 */
	private ObservableFontValue[] fontHolders = { titleFontHolder,
			subtitleFontHolder, legendFontHolder, categoryAxisLabelFontHolder,
			categoryAxisTickLabelFontHolder, valueAxisLabelFontHolder,
			valueAxisTickLabelFontHolder, xAxisLabelFontHolder,
			xAxisTickLabelFontHolder, yAxisLabelFontHolder,
			yAxisTickLabelFontHolder, timeAxisLabelFontHolder,
			timeAxisTickLabelFontHolder, meterValueDisplayFontHolder,
			thermometerValueDisplayFontHolder };

	/**
	 * Replaced by a new ChartDatasetSection each time getChildren runs for a chart that has a
	 * dataset and is not multi-axis. It is null before that, and validateReferences forwards to it
	 * only when it is set.
	 */
	private ChartDatasetSection datasetSection;

	/**
	 * Set only by getChildren for multi-axis charts. accept passes the visitor on to it after
	 * visiting this element.
	 */
	private CategoryDatasetSection categoryDatasetSection;

	// Property categories.
	public final static String chartCategory = "Chart";

	/**
	 * Category labels group descriptors on the property sheet; descriptors sharing a string are
	 * listed under one heading. The axis categories are shared by every chart type that has that
	 * axis.
	 */
	public final static String hyperlinkCategory = "Chart Hyperlink";

	public final static String titleCategory = "Chart Title";

	public final static String subtitleCategory = "Chart Subtitle";

	public final static String plotCategory = "Chart Plot";

	public final static String legendCategory = "Chart Legend";

	public final static String plotCategoryAxisCategory = "Chart Plot Category Axis";

	public final static String plotValueAxisCategory = "Chart Plot Value Axis";

	public final static String plotXAxisCategory = "Chart Plot X Axis";

	public final static String plotYAxisCategory = "Chart Plot Y Axis";

	public final static String plotTimeAxisCategory = "Chart Plot Time Axis";

	// Property descriptors, common ones and per chart type.
	private IPropertyDescriptor[] cachedDescriptors;

	/**
	 * Built on the first getPropertyDescriptors call made on any instance and shared from then on.
	 * initDescriptors fills all the per-type arrays below in that same step, so none of them is
	 * read before that call.
	 */
	private static IPropertyDescriptor[] commonDescriptors;

	private static IPropertyDescriptor[] areaDescriptors;

	private static IPropertyDescriptor[] bar3DDescriptors;

	private static IPropertyDescriptor[] barDescriptors;

	private static IPropertyDescriptor[] bubbleDescriptors;

	private static IPropertyDescriptor[] candlestickDescriptors;

	private static IPropertyDescriptor[] highLowDescriptors;

	private static IPropertyDescriptor[] lineDescriptors;

	private static IPropertyDescriptor[] pie3DDescriptors;

	private static IPropertyDescriptor[] pieDescriptors;

	private static IPropertyDescriptor[] scatterDescriptors;

	private static IPropertyDescriptor[] timeSeriesDescriptors;

	private static IPropertyDescriptor[] meterDescriptors;

	private static IPropertyDescriptor[] thermometerDescriptors;

	/**
	 * Empty array, so a multi-axis chart shows only the common descriptors. Its per-axis settings
	 * live in the category dataset section that getChildren adds.
	 */
	private static IPropertyDescriptor[] multiAxisDescriptors;

	// Property ids.
	public final static String plotChartTypeProperty = "chartType";

	/**
	 * Position i names chart type i + 1, because getPropertyValue subtracts 1 from the model's
	 * byte before ChoiceLabelProvider looks up the label. Type 1 shows "Area", 14 "XYBar", 16
	 * "TimeSeries", 17 "Meter", 18 "Thermometer" and 19 "MultiAxis". The switch statements below
	 * group types by these numbers.
	 */
	public final static String[] chartTypeNames = { "Area", "Bar3D", "Bar",
			"Bubble", "Candlestick", "HighLow", "Line", "Pie3D", "Pie",
			"Scatter", "StackedBar3D", "StackedBar", "XYArea", "XYBar",
			"XYLine", "TimeSeries", "Meter", "Thermometer", "MultiAxis",
			"StackedArea" };

	public final static String datasetTypeProperty = "datasetType";

	/**
	 * Uses the same offset as chartTypeNames, so dataset type 2 displays as "Category". Without a
	 * dataset getDatasetType2 yields -1, the sheet value becomes -2, and this array has no entry
	 * for it.
	 */
	public final static String[] datasetTypeNames = { "Pie", "Category", "XY",
			"XYZ", "TimePeriod", "TimeSeries", "HighLow", "Value" };

	public final static String showLegendProperty = "showLegend";

	public final static String evaluationTimeProperty = "evaluationTime";

	/**
	 * Index plus 1 gives the model's evaluation time, so "Group" at index 4 is time 5.
	 * reportProblems tests for 5 to demand an evaluation group.
	 */
	public final static String[] evaluationTimeNames = { "Now", "Report",
			"Page", "Column", "Group", "Band" };

	public final static String evaluationGroupProperty = "evaluationGroup";

	public final static String hyperlinkTypeProperty = "hyperlinkType";

	public final static String anchorNameExpressionProperty = "anchorNameExpression";

	public final static String hyperlinkReferenceExpressionProperty = "hyperlinkReferenceExpression";

	public final static String hyperlinkAnchorExpressionProperty = "hyperlinkAnchorExpression";

	public final static String hyperlinkPageExpressionProperty = "hyperlinkPageExpression";

	public final static String hyperlinkTooltipExpressionProperty = "hyperlinkTooltipExpression";

	public final static String hyperlinkTargetProperty = "hyperlinkTarget";

	/**
	 * Sheet index 0 maps to hyperlink target 1 and index 1 to target 2, through the +1 in
	 * setPropertyValue and the -1 in getPropertyValue.
	 */
	public final static String[] hyperlinkTargetNames = { "Self", "Blank" };

	public final static String boxProperty = "box";

	public final static String bookmarkLevelProperty = "bookmarkLevel";

	public final static String titlePositionProperty = "titlePosition";

	/**
	 * Index plus 1 is the title position byte stored on the chart, so "Bottom" is stored as 2.
	 */
	public final static String[] titlePositionNames = { "Top", "Bottom",
			"Left", "Right" };

	public final static String titleColorProperty = "titleColor";

	public final static String subTitleColorProperty = "subTitleColor";

	public final static String titleFontProperty = "titleFont";

	public final static String subtitleFontProperty = "subtitleFont";

	public final static String legendFontProperty = "legendFont";

	public final static String titleExpressionProperty = "titleExpression";

	public final static String subtitleExpressionProperty = "subtitleExpression";

	public final static String customizerClassProperty = "customizerClass";

	public final static String legendColorProperty = "legendColor";

	public final static String legendBackgroundColorProperty = "legendBackgroundColor";

	public final static String legendPositionProperty = "legendPosition";

	/**
	 * Same offset as title positions: "Left" at index 2 is stored as legend position 3.
	 */
	public final static String[] legendPositionNames = { "Top", "Bottom",
			"Left", "Right" };

	/**
	 * Axis font ids. These, with the title, subtitle, legend and two value display font ids, are
	 * the fifteen ids paired with holders in fontPropertyNames.
	 */
	public final static String plotCategoryAxisLabelFontProperty = "plotCategoryAxisLabelFont";

	public final static String plotCategoryAxisTickLabelFontProperty = "plotCategoryAxisTickLabelFont";

	public final static String plotValueAxisLabelFontProperty = "plotValueAxisLabelFont";

	public final static String plotValueAxisTickLabelFontProperty = "plotValueAxisTickLabelFont";

	public final static String plotXAxisLabelFontProperty = "plotXAxisLabelFont";

	public final static String plotXAxisTickLabelFontProperty = "plotXAxisTickLabelFont";

	public final static String plotYAxisLabelFontProperty = "plotYAxisLabelFont";

	public final static String plotYAxisTickLabelFontProperty = "plotYAxisTickLabelFont";

	public final static String plotTimeAxisLabelFontProperty = "plotTimeAxisLabelFont";

	public final static String plotTimeAxisTickLabelFontProperty = "plotTimeAxisTickLabelFont";

	/**
	 * Axis color and mask ids address plot properties read and written by name through
	 * ChartPlotAccessor rather than through typed plot setters. That lets one id serve every plot
	 * type that has that axis.
	 */
	public final static String plotCategoryAxisLabelColorProperty = "plotCategoryAxisLabelColor";

	public final static String plotCategoryAxisTickLabelColorProperty = "plotCategoryAxisTickLabelColor";

	public final static String plotCategoryAxisLineColorProperty = "plotCategoryAxisLineColor";

	public final static String plotCategoryAxisTickLabelMaskProperty = "plotCategoryAxisTickLabelMask";

	public final static String plotValueAxisLabelColorProperty = "plotValueAxisLabelColor";

	public final static String plotValueAxisTickLabelColorProperty = "plotValueAxisTickLabelColor";

	public final static String plotValueAxisLineColorProperty = "plotValueAxisLineColor";

	public final static String plotValueAxisTickLabelMaskProperty = "plotValueAxisTickLabelMask";

	public final static String plotXAxisLabelColorProperty = "plotXAxisLabelColor";

	public final static String plotXAxisTickLabelColorProperty = "plotXAxisTickLabelColor";

	public final static String plotXAxisLineColorProperty = "plotXAxisLineColor";

	public final static String plotXAxisTickLabelMaskProperty = "plotXAxisTickLabelMask";

	public final static String plotYAxisLabelColorProperty = "plotYAxisLabelColor";

	public final static String plotYAxisTickLabelColorProperty = "plotYAxisTickLabelColor";

	public final static String plotYAxisLineColorProperty = "plotYAxisLineColor";

	public final static String plotYAxisTickLabelMaskProperty = "plotYAxisTickLabelMask";

	public final static String plotTimeAxisLabelColorProperty = "plotTimeAxisLabelColor";

	public final static String plotTimeAxisTickLabelColorProperty = "plotTimeAxisTickLabelColor";

	public final static String plotTimeAxisLineColorProperty = "plotTimeAxisLineColor";

	public final static String plotTimeAxisTickLabelMaskProperty = "plotTimeAxisTickLabelMask";

	public final static String plotBackcolorProperty = "plotBackcolor";

	public final static String plotBackgroundAlphaProperty = "plotBackgroundAlpha";

	public final static String plotForegroundAlphaProperty = "plotForegroundAlpha";

	public final static String plotOrientationProperty = "plotOrientation";

	/**
	 * Index 0 is horizontal. setPropertyValue adds 1, setPlotOrientation treats 1 as HORIZONTAL
	 * and any other value as VERTICAL, and getPlotOrientation maps back to 1 or 2.
	 */
	public final static String[] plotOrientationNames = { "Horizontal",
			"Vertical" };

	public final static String plotLabelRotationProperty = "plotLabelRotation";

	/**
	 * Axis label expression ids exist per plot type because each is reached through a cast to that
	 * plot's class. The sheet only offers the ids in the current type's descriptor array.
	 */
	public final static String plotAreaCategoryAxisLabelExpressionProperty = "plotAreaCategoryAxisLabelExpression";

	public final static String plotAreaValueAxisLabelExpressionProperty = "plotAreaValueAxisLabelExpression";

	public final static String plotBar3DCategoryAxisLabelExpressionProperty = "plotBar3DCategoryAxisLabelExpression";

	public final static String plotBar3DValueAxisLabelExpressionProperty = "plotBar3DValueAxisLabelExpression";

	public final static String plotBar3DXOffsetProperty = "plotBar3DXOffset";

	public final static String plotBar3DYOffsetProperty = "plotBar3DYOffset";

	public final static String plotBar3DShowLabelsProperty = "plotBar3DShowLabels";

	public final static String plotBarCategoryAxisLabelExpressionProperty = "plotBarCategoryAxisLabelExpression";

	public final static String plotBarValueAxisLabelExpressionProperty = "plotBarValueAxisLabelExpression";

	public final static String plotBarShowTickMarksProperty = "plotBarShowTickMarks";

	public final static String plotBarShowTickLabelsProperty = "plotBarShowTickLabels";

	public final static String plotBarShowLabelsProperty = "plotBarShowLabels";

	public final static String plotBubbleScaleTypeProperty = "plotBubbleScaleType";

	/**
	 * Unlike the other choice lists, bubble scale type, meter shape and thermometer value location
	 * pass between sheet and model without the 1 offset. The sheet index therefore equals the
	 * stored value, and "Domain Axis" is stored as 1.
	 */
	public final static String[] bubbleScaleTypeNames = { "Both Axes",
			"Domain Axis", "Range Axis" };

	public final static String plotBubbleXAxisLabelExpressionProperty = "plotBubbleXAxisLabelExpression";

	public final static String plotBubbleYAxisLabelExpressionProperty = "plotBubbleYAxisLabelExpression";

	public final static String plotCandlestickShowVolumeProperty = "plotCandlestickShowVolume";

	public final static String plotCandlestickTimeAxisLabelExpressionProperty = "plotCandlestickTimeAxisLabelExpression";

	public final static String plotCandlestickValueAxisLabelExpressionProperty = "plotCandlestickValueAxisLabelExpression";

	public final static String plotHighlowTimeAxisLabelExpressionProperty = "plotHighlowTimeAxisLabelExpression";

	public final static String plotHighlowValueAxisLabelExpressionProperty = "plotHighlowValueAxisLabelExpression";

	public final static String plotHighlowShowOpenTicksProperty = "plotHighlowShowOpenTicks";

	public final static String plotHighlowShowCloseTicksProperty = "plotHighlowShowCloseTicks";

	public final static String plotLineCategoryAxisLabelExpressionProperty = "plotLineCategoryAxisLabelExpression";

	public final static String plotLineValueAxisLabelExpressionProperty = "plotLineValueAxisLabelExpression";

	public final static String plotLineShowLinesProperty = "plotLineShowLines";

	public final static String plotLineShowShapesProperty = "plotLineShowShapes";

	public final static String plotPie3DDepthFactorProperty = "plotPie3DDepthFactor";

	public final static String plotPie3DCircularProperty = "plotPie3DCircular";

	public final static String plotPieCircularProperty = "plotPieCircular";

	public final static String plotScatterXAxisLabelExpressionProperty = "plotScatterXAxisLabelExpression";

	public final static String plotScatterYAxisLabelExpressionProperty = "plotScatterYAxisLabelExpression";

	public final static String plotScatterShowLinesProperty = "plotScatterShowLines";

	public final static String plotScatterShowShapesProperty = "plotScatterShowShapes";

	public final static String plotTimeseriesTimeAxisLabelExpressionProperty = "plotTimeseriesTimeAxisLabelExpression";

	public final static String plotTimeseriesValueAxisLabelExpressionProperty = "plotTimeseriesValueAxisLabelExpression";

	public final static String plotTimeseriesShowLinesProperty = "plotTimeseriesShowLines";

	public final static String plotTimeseriesShowShapesProperty = "plotTimeseriesShowShapes";

	public final static String plotMeterShapeProperty = "plotMeterShape";

	public final static String[] meterShapeNames = { "Chord", "Circle", "Pie" };

	public final static String plotMeterAngleProperty = "plotMeterAngle";

	public final static String plotMeterUnitsProperty = "plotMeterUnits";

	public final static String plotMeterTickIntervalProperty = "plotMeterTickInterval";

	public final static String plotMeterMeterColorProperty = "plotMeterMeterColor";

	public final static String plotMeterNeedleColorProperty = "plotMeterNeedleColor";

	public final static String plotMeterTickColorProperty = "plotMeterTickColor";

	public final static String plotMeterValueDisplayColorProperty = "plotMeterValueDisplayColor";

	public final static String plotMeterValueDisplayMaskProperty = "plotMeterValueDisplayMask";

	public final static String plotMeterValueDisplayFontProperty = "plotMeterValueDisplayFont";

	public final static String plotMeterDataLowExpressionProperty = "plotMeterDataLowExpression";

	public final static String plotMeterDataHighExpressionProperty = "plotMeterDataHighExpression";

	public final static String plotThermometerValueLocationProperty = "plotThermometerValueLocation";

	public final static String[] thermometerValueLocationNames = { "None",
			"Left", "Right", "Bulb" };

	public final static String plotThermometerShowValueLinesProperty = "plotThermometerShowValueLines";

	public final static String plotThermometerMercuryColorProperty = "plotThermometerMercuryColor";

	public final static String plotThermometerValueDisplayColorProperty = "plotThermometerValueDisplayColor";

	public final static String plotThermometerValueDisplayMaskProperty = "plotThermometerValueDisplayMask";

	public final static String plotThermometerValueDisplayFontProperty = "plotThermometerValueDisplayFont";

	/**
	 * The data range ends are mandatory in reportProblems. The low, medium and high range pairs
	 * are optional, but once one end of a pair is set the other becomes required.
	 */
	public final static String plotThermometerDataRangeLowExpressionProperty = "plotThermometerDataRangeLowExpression";

	public final static String plotThermometerDataRangeHighExpressionProperty = "plotThermometerDataRangeHighExpression";

	public final static String plotThermometerLowRangeLowExpressionProperty = "plotThermometerLowRangeLowExpression";

	public final static String plotThermometerLowRangeHighExpressionProperty = "plotThermometerLowRangeHighExpression";

	public final static String plotThermometerMediumRangeLowExpressionProperty = "plotThermometerMediumRangeLowExpression";

	public final static String plotThermometerMediumRangeHighExpressionProperty = "plotThermometerMediumRangeHighExpression";

	public final static String plotThermometerHighRangeLowExpressionProperty = "plotThermometerHighRangeLowExpression";

	public final static String plotThermometerHighRangeHighExpressionProperty = "plotThermometerHighRangeHighExpression";

	/**
	 * Parallel to fontHolders and in the same order. validateReferences and reportProblems loop
	 * over it and fetch each holder by id through getPropertyValue, which may fill the holder as a
	 * side effect.
	 */
	private static final String[] fontPropertyNames = { titleFontProperty,
			subtitleFontProperty, legendFontProperty,
			plotCategoryAxisLabelFontProperty,
			plotCategoryAxisTickLabelFontProperty,
			plotValueAxisLabelFontProperty, plotValueAxisTickLabelFontProperty,
			plotXAxisLabelFontProperty, plotXAxisTickLabelFontProperty,
			plotYAxisLabelFontProperty, plotYAxisTickLabelFontProperty,
			plotTimeAxisLabelFontProperty, plotTimeAxisTickLabelFontProperty,
			plotMeterValueDisplayFontProperty,
			plotThermometerValueDisplayFontProperty };

	/**
	 * Creates an Area chart, type 1 being the first entry of chartTypeNames.
	 */
	public ChartElement() {
		this((byte) 1);
	}

	/**
	 * Builds a fresh design chart of the given type, completed by createDesignChart, with no
	 * parent context.
	 */
	public ChartElement(byte chartType) {
		this(null, createDesignChart(chartType));
	}

	/**
	 * Wraps an existing chart with no parent context.
	 */
	public ChartElement(JRChart element) {
		this(null, element);
	}

	/**
	 * Instance field initializers, including both holder arrays, have run once super returns, so
	 * the loop can use them. The listeners are wired before rebuildChildren so the element is
	 * complete when its children are built.
	 */
	public ChartElement(DesignContext parent, JRChart chart) {
		super(parent, chart);
		// On any holder change the listener re-enters setPropertyValue, which ignores the passed
		// value and copies the holder's current font into the model. It then announces the
		// holder's font under that holder's property id.
		for (int i2 = 0; i2 < fontHolders.length; i2++) {
			// This is for change tracking.
			final ObservableFontValue holder = fontHolders[i2];
			// Copied into final locals because the anonymous listener captures them; the loop
			// index itself cannot be captured, since it changes.
			final String name = fontPropertyNames[i2];
			holder.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt2) {
					// Runs before the event so that listeners reacting to it already see the
					// updated model.
					setPropertyValue(name, holder);
					// A null old value makes PropertyChangeSupport fire even when the font object
					// is the same, because it drops events only when old and new are equal and
					// non-null.
					changeSupport.firePropertyChange(name, null, holder
							.getFont());
				}
			});
		}
		// Runs last so children are built against a fully wired element.
		rebuildChildren();
	}

	/**
	 * Adds the parts that a bare JRDesignChart of some types lacks, so the getters and setters
	 * that cast the plot or dataset later find them. Other types are returned as the constructor
	 * built them.
	 */
	private static JRDesignChart createDesignChart(byte chartType) {
		// The constructor chooses plot and default dataset from the type byte; the branches below
		// replace or complete them.
		JRDesignChart chart = new JRDesignChart(null, chartType);
		// Time series (16) and XY bar (14) charts use a time series dataset.
		if (chartType == 16 || chartType == 14) {
			((JRDesignChart) chart).setDataset(new JRDesignTimeSeriesDataset(
					chart.getDataset()));
		} else if (chartType == 17) {
			((JRDesignMeterPlot) chart.getPlot())
					.setValueDisplay(new JRDesignValueDisplay(null));
			// setDataRange on the meter plot declares JRException, while the thermometer plot's
			// does not, which is why only this call is wrapped.
			try {
				((JRDesignMeterPlot) chart.getPlot())
						.setDataRange(new JRDesignDataRange(null));
			} catch (JRException e) {
				// ChartException must be unchecked, since this method declares no throws clause; a
				// failure aborts chart creation.
				throw new ChartException(e);
			}
		} else if (chartType == 18) {
			((JRDesignThermometerPlot) chart.getPlot())
					.setValueDisplay(new JRDesignValueDisplay(null));
			((JRDesignThermometerPlot) chart.getPlot())
					.setDataRange(new JRDesignDataRange(null));
		} else if (chartType == 19) {
			// A multi-axis chart (19) gets a category dataset here.
			chart.setDataset(new JRDesignCategoryDataset(null));
		}
		// The chart is returned without a parent context; the element constructor then wraps it.
		return chart;
	}

	/**
	 * Reapplies the report-wide defaults, taken from the report node's defaults node, onto this
	 * chart.
	 */
	public void refreshFromReport() {
		applyDefaults(getReportNode().getDefaultsNode().getDefaults());
	}

	/**
	 * Visits this element first, then the multi-axis category section if getChildren has built
	 * one. A ChartDatasetSection is not passed the visitor from here.
	 */
	public void accept(ElementVisitor2 visitor) {
		visitor.visit(this);
		if (categoryDatasetSection != null) {
			categoryDatasetSection.accept(visitor);
		}
	}

	/**
	 * Fixed type name and type id for this element kind.
	 */
	public String getTypeName() {
		return "CHART";
	}

	public int getTypeId() {
		return 24;
	}

	public String getDisplayName() {
		return "Chart";
	}

	/**
	 * Descends only when the filter accepts this element, so a rejected chart hides its sections
	 * from the traversal. Each child in the list must be a DesignContext.
	 */
	public void traverse(TraversalFilter filter) {
		if (filter.matches(this)) {
			List list = getChildList();
			for (int t = 0; t < list.size(); t++) {
				((DesignContext) list.get(t)).traverse(filter);
			}
		}
	}

	/**
	 * Unlike reportProblems, this repairs references that no longer resolve instead of reporting
	 * them: unknown report fonts and unknown groups are cleared on the model. The base element's
	 * checks run first.
	 */
	public void validateReferences(RenderContext rcontext) {
		super.validateReferences(rcontext);

		// Cast to the design class because the repairs below write to the model.
		JRDesignChart chart = (JRDesignChart) getModel();

		// Only font ids for which hasProperty holds are examined. Fetching the holder through
		// getPropertyValue fills it when empty, falling back to a fresh font when the model has
		// none.
		for (int i = 0; i < fontHolders.length; i++) {
			if (hasProperty(fontPropertyNames[i])) {
				JRDesignFont font = (JRDesignFont) ((ObservableFontValue) getPropertyValue(fontPropertyNames[i]))
						.getFont();
				// A report font that the font registry of the render context does not find is
				// detached, so the font keeps only its own settings.
				if (font != null && font.getReportFont() != null
						&& rcontext.getFontRegistry().findFont(
								(JRFont) font.getReportFont()) == null) {
					font.setReportFont(null);
				}
				// Every examined font gets the report's JasperDesign as default font provider, so
				// values it does not set itself resolve against the current report.
				font.setDefaultFontProvider((JasperDesign) rcontext.getModel());
			}
		}

		// Groups of a chart dataset belong to the dataset its run names, so the registry to search
		// depends on that run.
		ReportScope scope = null;

		// Example: a run naming a subdataset called Orders makes the increment and reset groups
		// resolve among the Orders groups. With no dataset, no run, no name, or a name the
		// registry does not find, scope stays null and the main context is used below.
		if (chart.getDataset() != null
				&& chart.getDataset().getDatasetRun() != null
				&& chart.getDataset().getDatasetRun().getDatasetName() != null) {
			scope = rcontext.getDatasetRegistry().findDataset(
					chart.getDataset().getDatasetRun().getDatasetName());
		}

		if (scope == null) {
			scope = rcontext;
		}

		// The evaluation group is set to null when the main report does not know it, and the
		// increment and reset groups when the chosen scope does not know them. Each is checked
		// separately, so one missing group does not clear the others.
		JRGroup evaluationGroup = chart.getEvaluationGroup();

		if (evaluationGroup != null
				&& rcontext.getGroupRegistry().findGroup(evaluationGroup) == null) {
			chart.setEvaluationGroup(null);
		}

		// Without a dataset there is no increment or reset group to check.
		JRGroup incrementGroup = chart.getDataset() == null ? null : chart.getDataset().getIncrementGroup();

		// Only the dataset's increment group is cleared; the evaluation group was checked
		// separately against the main report.
		if (incrementGroup != null
				&& scope.getGroupRegistry().findGroup(incrementGroup) == null) {
			((JRDesignChartDataset) chart.getDataset())
					.setIncrementGroup(null);
		}

		// The reset group is checked against the same scope as the increment group.
		JRGroup resetGroup = chart.getDataset() == null ? null : chart.getDataset().getResetGroup();

		if (resetGroup != null
				&& scope.getGroupRegistry().findGroup(resetGroup) == null) {
			((JRDesignChartDataset) chart.getDataset())
					.setResetGroup(null);
		}

		// Forwarded last, so the section already sees the pruned groups.
		if (datasetSection != null) {
			datasetSection.validateReferences(rcontext);
		}
	}

	/**
	 * Copies the model through ChartFactory and wraps it in a new element under the same parent.
	 * The copy gets its own empty font holders, its own descriptor cache and newly built children.
	 */
	public DesignContext copy() {
		return new ChartElement(getParent(), ChartFactory
				.copyChart((JRChart) getModel()));
	}

	/**
	 * Adds problems to the builder without changing the model, first the base element's, then
	 * fonts, anchor, hyperlink, box, title expressions, per-type plot expressions and the
	 * evaluation group.
	 */
	public void reportProblems(FigureBuilder builder) {
		super.reportProblems(builder);

		// Report fonts are checked by name against the fonts map of the design being built; a
		// missing name yields "Report font not found : " followed by the name.
		for (int i = 0; i < fontHolders.length; i++) {
			if (hasProperty(fontPropertyNames[i])) {
				// Fetching through getPropertyValue fills an empty holder, so this check can
				// create a default font in a holder as a side effect.
				JRFont font = ((ObservableFontValue) getPropertyValue(fontPropertyNames[i]))
						.getFont();
				if (font != null) {
					JRReportFont reportFont = font.getReportFont();

					if (reportFont != null && reportFont.getName() != null
							&& ((JasperDesign) builder.getReportContext().getModel()).getFontsMap()
									.containsKey(reportFont.getName()) == false) {
						builder.addProblem(this,
								"Report font not found : " + reportFont.getName());
					}
				}
			}
		}

		// The casts go through JRChart so the shared helpers can check the anchor and hyperlink
		// sides of the same model object.
		checkAnchor(builder, (JRAnchor) (JRChart) getModel());
		checkHyperlink(builder, (JRHyperlink) (JRChart) getModel());

		// The box is checked only when the parent is not a ContainerElement.
		if (!(getParent() instanceof ContainerElement)) {
			checkBox(builder, getBox());
		}
		
		// Title and subtitle expressions are checked for every chart type.
		checkExpression(builder, getTitleExpression2(),
				"Title Expression");
		checkExpression(builder, getSubtitleExpression2(),
				"Subtitle Expression");

		// Chart types sharing a plot share a case: 1, 13 and 20 are read through the area plot
		// getters, 2 and 11 through the 3D bar getters, 3, 12 and 14 through the bar getters, and
		// 7 and 15 through the line getters, so their plots must be of those classes. Pie types 8
		// and 9 and multi-axis 19 have no case and get no plot expression checks.
		switch (getChartType2()) {
		case 1:
		case 13:
		case 20:
			checkExpression(builder, getPlotAreaCategoryAxisLabelExpression(),
					"Category Axis Expression");
			checkExpression(builder, getPlotAreaValueAxisLabelExpression(),
					"Value Axis Expression");
			break;
		case 2:
		case 11:
			checkExpression(builder, getPlotBar3DCategoryAxisLabelExpression(),
					"Category Axis Expression");
			checkExpression(builder, getPlotBar3DValueAxisLabelExpression(),
					"Value Axis Expression");
			break;
		case 3:
		case 12:
		case 14:
			checkExpression(builder, getPlotBarCategoryAxisLabelExpression(),
					"Category Axis Expression");
			checkExpression(builder, getPlotBarValueAxisLabelExpression(),
					"Value Axis Expression");
			break;
		case 4:
			checkExpression(builder, getPlotBubbleXAxisLabelExpression(),
					"X Axis Expression");
			checkExpression(builder, getPlotBubbleYAxisLabelExpression(),
					"Y Axis Expression");
			break;
		case 5:
			checkExpression(builder, getPlotCandlestickTimeAxisLabelExpression(),
					"Time Axis Expression");
			checkExpression(builder, getPlotCandlestickValueAxisLabelExpression(),
					"Value Axis Expression");
			break;
		case 6:
			checkExpression(builder, getPlotHighlowTimeAxisLabelExpression(),
					"Time Axis Expression");
			checkExpression(builder, getPlotHighlowValueAxisLabelExpression(),
					"Value Axis Expression");
			break;
		case 7:
		case 15:
			checkExpression(builder, getPlotLineCategoryAxisLabelExpression(),
					"Category Axis Expression");
			checkExpression(builder, getPlotLineValueAxisLabelExpression(),
					"Value Axis Expression");
			break;
		case 10:
			checkExpression(builder, getPlotScatterXAxisLabelExpression(),
					"X Axis Expression");
			checkExpression(builder, getPlotScatterYAxisLabelExpression(),
					"Y Axis Expression");
			break;
		case 16:
			checkExpression(builder, getPlotTimeseriesTimeAxisLabelExpression(),
					"Time Axis Expression");
			checkExpression(builder, getPlotTimeseriesValueAxisLabelExpression(),
					"Value Axis Expression");
			break;
		// Meter data range ends are mandatory: a missing one is reported as required, a present
		// one is checked like any other expression.
		case 17:
			if (getPlotMeterDataLowExpression() == null) {
				builder
						.addProblem(this, "Data Range Low Expression: expression is required");
			} else {
				checkExpression(builder, getPlotMeterDataLowExpression(),
						"Data Range Low Expression");
			}
			if (getPlotMeterDataHighExpression() == null) {
				builder
						.addProblem(this, "Data Range High Expression: expression is required");
			} else {
				checkExpression(builder, getPlotMeterDataHighExpression(),
						"Data Range High Expression");
			}
			break;
		// Thermometer data range ends are mandatory exactly as for meters.
		case 18:
			if (getPlotThermometerDataRangeLowExpression() == null) {
				builder
						.addProblem(this, "Data Range Low Expression: expression is required");
			} else {
				checkExpression(builder, getPlotThermometerDataRangeLowExpression(),
						"Data Range Low Expression");
			}

			if (getPlotThermometerDataRangeHighExpression() == null) {
				builder
						.addProblem(this, "Data Range High Expression: expression is required");
			} else {
				checkExpression(builder, getPlotThermometerDataRangeHighExpression(),
						"Data Range High Expression");
			}

			// Each optional range is all or nothing. The low end is reported as required only when
			// the high end of the same range is set, and vice versa. Example: a low range with
			// only its high end set reports "Low Range Low Expression: expression is required" and
			// checks the high end.
			if (getPlotThermometerLowRangeLowExpression() == null
					&& getPlotThermometerLowRangeHighExpression() != null) {
				builder
						.addProblem(this, "Low Range Low Expression: expression is required");
			} else {
				checkExpression(builder, getPlotThermometerLowRangeLowExpression(),
						"Low Range Low Expression");
			}

			if (getPlotThermometerLowRangeHighExpression() == null
					&& getPlotThermometerLowRangeLowExpression() != null) {
				builder
						.addProblem(this, "Low Range High Expression: expression is required");
			} else {
				checkExpression(builder, getPlotThermometerLowRangeHighExpression(),
						"Low Range High Expression");
			}

			if (getPlotThermometerMediumRangeLowExpression() == null
					&& getPlotThermometerMediumRangeHighExpression() != null) {
				builder
						.addProblem(this, "Medium Range Low Expression: expression is required");
			} else {
				checkExpression(builder, getPlotThermometerMediumRangeLowExpression(),
						"Medium Range Low Expression");
			}

			if (getPlotThermometerMediumRangeHighExpression() == null
					&& getPlotThermometerMediumRangeLowExpression() != null) {
				builder
						.addProblem(this, "Medium Range High Expression: expression is required");
			} else {
				checkExpression(builder, getPlotThermometerMediumRangeHighExpression(),
						"Medium Range High Expression");
			}

			if (getPlotThermometerHighRangeLowExpression() == null
					&& getPlotThermometerHighRangeHighExpression() != null) {
				builder
						.addProblem(this, "High Range Low Expression: expression is required");
			} else {
				checkExpression(builder, getPlotThermometerHighRangeLowExpression(),
						"High Range Low Expression");
			}

			if (getPlotThermometerHighRangeHighExpression() == null
					&& getPlotThermometerHighRangeLowExpression() != null) {
				builder
						.addProblem(this, "High Range High Expression: expression is required");
			} else {
				checkExpression(builder, getPlotThermometerHighRangeHighExpression(),
						"High Range High Expression");
			}
			break;
		}

		// Evaluation time 5 is "Group" (evaluationTimeNames index 4 plus 1). A group must then be
		// chosen, and it must exist by name in the groups map of the element's JasperDesign.
		if (getEvaluationTime2() == 5) {
			JRGroup group = getEvaluationGroup2();
			if (group == null) {
				builder
						.addProblem(this, "Evaluation group is required when \"Evaluation Time\" is set to \"Group\".");
			} else if (!getDesignNode().getJasperDesign().getGroupsMap()
					.containsKey(group.getName())) {
				// The group's name is quoted in the message so the user can find the stale
				// reference.
				builder.addProblem(this, "Evaluation group \""
						+ group.getName() + "\" not found.");
			}
		}
	}

	/**
	 * Builds new section objects on every call and stores them in the fields, so datasetSection
	 * and categoryDatasetSection always refer to the last list built. The list holds at most two
	 * sections: the dataset section plus, for meters, a range section, or the category section
	 * alone.
	 */
	public List getChildren() {
		List list = new ArrayList(2);
		// Multi-axis charts never get a ChartDatasetSection, even when they have a dataset.
		// They get a CategoryDatasetSection instead.
		if (((JRChart) getModel()).getDataset() != null
				&& getChartType2() != JRChart.CHART_TYPE_MULTI_AXIS) {
			// The assignment keeps the field pointing at the section in the returned list, which
			// getDatasetSection and validateReferences use.
			list.add(datasetSection = new ChartDatasetSection(this));

			// Meter charts get an extra range section after the dataset section.
			if (getChartType2() == JRChart.CHART_TYPE_METER) {
				list.add(new MeterRangeSection(this));
			}
		}
		// Multi-axis charts get this section whether or not they have a dataset.
		if (getChartType2() == JRChart.CHART_TYPE_MULTI_AXIS) {
			list.add(categoryDatasetSection = new CategoryDatasetSection(this));
		}
		return list;
	}

	/**
	 * Last dataset section built by getChildren, or null when none has been built yet.
	 */
	public ChartDatasetSection getDatasetSection() {
		return datasetSection;
	}

	/**
	 * Joins the common descriptors with the array for the chart type and caches the join in this
	 * instance until changeChartType clears it. Example: a bar chart (type 3) gets the common
	 * entries followed by the 17 bar entries, and a pie chart (type 9) gets one extra entry, the
	 * circular flag.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The static arrays are built on the first call by any instance; initDescriptors fills
		// every per-type array at once, so later instances only join.
		if (commonDescriptors == null) {
			commonDescriptors = createCommonDescriptors();
			initDescriptors();
		}
		// Later calls return the cached array without looking at the chart type again.
		if (cachedDescriptors == null) {
			IPropertyDescriptor[] specialized = null;

			// Same grouping of chart types as reportProblems: types that share a plot share one
			// array.
			switch (getChartType2()) {
			case 1:
			case 13:
			case 20:
				specialized = areaDescriptors;
				break;
			case 2:
			case 11:
				specialized = bar3DDescriptors;
				break;
			case 3:
			case 12:
			case 14:
				specialized = barDescriptors;
				break;
			case 4:
				specialized = bubbleDescriptors;
				break;
			case 5:
				specialized = candlestickDescriptors;
				break;
			case 6:
				specialized = highLowDescriptors;
				break;
			case 7:
			case 15:
				specialized = lineDescriptors;
				break;
			case 8:
				specialized = pie3DDescriptors;
				break;
			case 9:
				specialized = pieDescriptors;
				break;
			case 10:
				specialized = scatterDescriptors;
				break;
			case 16:
				specialized = timeSeriesDescriptors;
				break;
			case 17:
				specialized = meterDescriptors;
				break;
			case 18:
				specialized = thermometerDescriptors;
				break;
			case 19:
				specialized = multiAxisDescriptors;
				break;
			}

			// Common entries come first, so they appear in the same order whatever the chart type.
			cachedDescriptors = new IPropertyDescriptor[commonDescriptors.length
					+ specialized.length];
			System.arraycopy(commonDescriptors, 0, cachedDescriptors, 0,
					commonDescriptors.length);
			System.arraycopy(specialized, 0, cachedDescriptors,
					commonDescriptors.length, specialized.length);
		}
		// The returned array is the cache itself, shared by all calls until the type changes.
		return cachedDescriptors;
	}

	/**
	 * Supplies the descriptors common to all chart types, after the base element's own. Choice
	 * lists use ChoiceLabelProvider with the same name arrays whose index offsets getPropertyValue
	 * and setPropertyValue apply.
	 */
	public void addPropertyDescriptors(List list) {
		// One local is reused for each descriptor in turn; every descriptor is added to the list
		// before the next is created.
		super.addPropertyDescriptors(list);
		PropertyDescriptor pd = null;

		// A plain PropertyDescriptor has no cell editor, so chart type and dataset type are shown
		// read-only; the type changes only through changeChartType.
		pd = new PropertyDescriptor(plotChartTypeProperty, "Chart Type");
		pd.setDescription("Chart type");
		pd.setCategory(chartCategory);
		pd.setLabelProvider(new ChoiceLabelProvider(chartTypeNames));
		list.add(pd);

		// Displayed through datasetTypeNames with the same minus-one offset as the chart type.
		pd = new PropertyDescriptor(datasetTypeProperty, "Dataset Type");
		pd.setDescription("Chart dataset type");
		pd.setCategory(chartCategory);
		pd.setLabelProvider(new ChoiceLabelProvider(datasetTypeNames));
		list.add(pd);

		// Boolean descriptors exchange an Integer that PropertyValueConverter.toBoolean turns into
		// the flag.
		pd = new BooleanPropertyDescriptor2(showLegendProperty, "Show Legend");
		pd
				.setDescription("Flag that indicates whether the legend should be shown or not");
		pd.setCategory(legendCategory);
		list.add(pd);

		// A combo box value is the selected index, which setPropertyValue turns into evaluation
		// time index plus 1.
		pd = new ComboBoxPropertyDescriptor(evaluationTimeProperty,
				"Evaluation Time", evaluationTimeNames);
		pd
				.setDescription("Time that specifies when to evaluate the chart element.");
		pd.setCategory(chartCategory);
		pd.setLabelProvider(new ChoiceLabelProvider(evaluationTimeNames));
		list.add(pd);

		// The value is the JRGroup object itself, stored unchanged by setEvaluationGroup2.
		pd = new GroupPropertyDescriptor(evaluationGroupProperty,
				"Evaluation Group");
		pd
				.setDescription("Used to specify the group at which to evaluate the chart element, when evaluationTime is \"Group\"");
		pd.setCategory(chartCategory);
		list.add(pd);

		// Its value is a string that setPropertyValue stores through toNullableString.
		pd = new LinkTypePropertyDescriptor(hyperlinkTypeProperty,
				"Hyperlink Type");
		pd.setDescription("Indicates the type of the hyperlink element");
		pd.setCategory(hyperlinkCategory);
		list.add(pd);

		// Expression descriptors exchange text; setPropertyValue wraps it with
		// PropertyValueConverter.toExpression and a value class name chosen per property.
		pd = new ExpressionPropertyDescriptor(anchorNameExpressionProperty,
				"Anchor Name Expression");
		pd
				.setDescription("Supplies the name of the local anchor that will mark to the corresponding element");
		pd.setCategory(hyperlinkCategory);
		list.add(pd);

		pd = new ExpressionPropertyDescriptor(
				hyperlinkReferenceExpressionProperty,
				"Hyperlink Reference Expression");
		pd
				.setDescription("Used in hyperlink elements to point to external documents and resources");
		pd.setCategory(hyperlinkCategory);
		list.add(pd);

		pd = new ExpressionPropertyDescriptor(
				hyperlinkAnchorExpressionProperty, "Hyperlink Anchor Expression");
		pd.setDescription("Used in hyperlink elements to point to document anchors");
		pd.setCategory(hyperlinkCategory);
		list.add(pd);

		pd = new ExpressionPropertyDescriptor(hyperlinkPageExpressionProperty,
				"Hyperlink Page Expression");
		pd.setDescription("Used in hyperlink elements to point to document pages");
		pd.setCategory(hyperlinkCategory);
		list.add(pd);

		pd = new ExpressionPropertyDescriptor(
				hyperlinkTooltipExpressionProperty,
				"Hyperlink Tooltip Expression");
		pd
				.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
		pd.setCategory(hyperlinkCategory);
		list.add(pd);

		pd = new ComboBoxPropertyDescriptor(hyperlinkTargetProperty,
				"Hyperlink Target", hyperlinkTargetNames);
		pd.setDescription("Indicates the target of the hyperlink");
		pd.setCategory(hyperlinkCategory);
		pd.setLabelProvider(new ChoiceLabelProvider(hyperlinkTargetNames));
		list.add(pd);

		// The value passed to and from the sheet is the chart model cast to JRBox.
		pd = new BoxPropertyDescriptor(boxProperty, "Box");
		pd.setDescription("Text box properties such as border, border color and padding");
		pd.setCategory(chartCategory);
		list.add(pd);

		// Index plus 1 becomes the title position byte.
		pd = new ComboBoxPropertyDescriptor(titlePositionProperty,
				"Title Position", titlePositionNames);
		pd.setDescription("Position of the title");
		pd.setCategory(titleCategory);
		pd.setLabelProvider(new ChoiceLabelProvider(titlePositionNames));
		list.add(pd);

		// Color descriptors exchange RGB values, converted to and from java.awt.Color by
		// PropertyValueConverter.
		pd = new ColorPropertyDescriptor(titleColorProperty, "Title Color");
		pd.setDescription("Color of the title text");
		pd.setLabelProvider(new ColorLabelProvider());
		pd.setCategory(titleCategory);
		list.add(pd);

		pd = new ColorPropertyDescriptor(subTitleColorProperty,
				"Subtitle Color");
		pd.setDescription("Color of the subtitle text");
		pd.setLabelProvider(new ColorLabelProvider());
		pd.setCategory(subtitleCategory);
		list.add(pd);

		// Font descriptors have no inline editor. The value is the holder, and edits reach the
		// model through the holder listener set up in the constructor.
		pd = new PropertyDescriptor(titleFontProperty, "Title Font");
		pd.setDescription("The font of the title text");
		pd.setCategory(titleCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		list.add(pd);

		pd = new PropertyDescriptor(subtitleFontProperty, "Subtitle Font");
		pd.setDescription("The font of the subtitle text");
		pd.setCategory(subtitleCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		list.add(pd);

		pd = new PropertyDescriptor(legendFontProperty, "Legend Font");
		pd.setDescription("The font of the legend text");
		pd.setCategory(legendCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		list.add(pd);

		// The title expression is stored with java.lang.String as its value class.
		pd = new ExpressionPropertyDescriptor(titleExpressionProperty,
				"Title Expression");
		pd.setDescription("Expression that provides the title text");
		pd.setCategory(titleCategory);
		list.add(pd);

		pd = new ExpressionPropertyDescriptor(subtitleExpressionProperty,
				"Subtitle Expression");
		pd.setDescription("Expression that provides the subtitle text");
		pd.setCategory(subtitleCategory);
		list.add(pd);

		// The getter substitutes white when the plot has no background color.
		pd = new ColorPropertyDescriptor(plotBackcolorProperty,
				"Plot Backcolor");
		pd.setDescription("Background color of the chart");
		pd.setLabelProvider(new ColorLabelProvider());
		pd.setCategory(plotCategory);
		list.add(pd);

		// Alpha values arrive as strings and are parsed with PropertyValueConverter.toFloat.
		pd = new AlphaPropertyDescriptor(plotBackgroundAlphaProperty,
				"Plot Background Alpha");
		pd.setDescription("Alpha transparency for the background");
		pd.setCategory(plotCategory);
		list.add(pd);

		pd = new AlphaPropertyDescriptor(plotForegroundAlphaProperty,
				"Plot Foreground Alpha");
		pd.setDescription("Alpha transparency for the foreground");
		pd.setCategory(plotCategory);
		list.add(pd);

		// Index 0 is Horizontal and index 1 Vertical, matching orientation bytes 1 and 2.
		pd = new ComboBoxPropertyDescriptor(plotOrientationProperty,
				"Plot Orientation", plotOrientationNames);
		pd.setDescription("Orientation of the chart");
		pd.setCategory(plotCategory);
		pd.setLabelProvider(new ChoiceLabelProvider(plotOrientationNames));
		list.add(pd);

		// Entered as text and parsed into a double by setPropertyValue.
		pd = new NumericPropertyDescriptor(plotLabelRotationProperty,
				"Label Rotation");
		pd
				.setDescription("Degrees to rotate the text labels for the x axis of the chart");
		pd.setCategory(plotCategory);
		list.add(pd);

		// Entered as text; when PropertyValueConverter.toInteger yields null, setBookmarkLevel2
		// stores level 0.
		pd = new IntegerPropertyDescriptor2(bookmarkLevelProperty,
				"Bookmark Level");
		pd
				.setDescription("Specifies the level of the bookmark corresponding to the anchor");
		pd.setCategory(hyperlinkCategory);
		list.add(pd);

		// The class name is stored through toNullableString and checked by a
		// CustomizerClassValidator.
		pd = new TextPropertyDescriptor(customizerClassProperty,
				"Customizer Class");
		pd
				.setDescription("Class name of the chart customizer implementation that performs additional chart configuration.");
		pd.setCategory(chartCategory);
		pd.setValidator(new CustomizerClassValidator(false));
		list.add(pd);

		// Legend colors default to black text on a white background in the getters.
		pd = new ColorPropertyDescriptor(legendColorProperty, "Legend Color");
		pd.setDescription("Color of the legend text");
		pd.setLabelProvider(new ColorLabelProvider());
		pd.setCategory(legendCategory);
		list.add(pd);

		pd = new ColorPropertyDescriptor(legendBackgroundColorProperty,
				"Legend Background Color");
		pd.setDescription("Background color of the legend text");
		pd.setLabelProvider(new ColorLabelProvider());
		pd.setCategory(legendCategory);
		list.add(pd);

		// Index plus 1 becomes the legend position byte.
		pd = new ComboBoxPropertyDescriptor(legendPositionProperty,
				"Legend Position", legendPositionNames);
		pd.setDescription("Position of the legend");
		pd.setCategory(legendCategory);
		pd.setLabelProvider(new ChoiceLabelProvider(legendPositionNames));
		list.add(pd);
	}

	/**
	 * Builds every per-type descriptor array in one pass. Axis font, color and mask descriptors
	 * are built once per axis and reused, so the same descriptor object appears in several arrays;
	 * the category axis label font, for instance, sits in the area, 3D bar, bar and line arrays.
	 */
	private void initDescriptors() {
		PropertyDescriptor pd = null;

		// Axis font descriptors come first because every axis-bearing array uses them.
		pd = new PropertyDescriptor(plotCategoryAxisLabelFontProperty,
				"Category Axis Label Font");
		pd.setDescription("The font of the labels drawn on chart axis");
		pd.setCategory(plotCategoryAxisCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor categoryAxisLabelFontDescriptor = pd;

		pd = new PropertyDescriptor(plotCategoryAxisTickLabelFontProperty,
				"Category Axis Tick Label Font");
		pd.setDescription("The font of the tick labels drawn on chart axis");
		pd.setCategory(plotCategoryAxisCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor categoryAxisTickLabelFontDescriptor = pd;

		pd = new PropertyDescriptor(plotValueAxisLabelFontProperty,
				"Value Axis Label Font");
		pd.setDescription("The font of the labels drawn on chart axis");
		pd.setCategory(plotValueAxisCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor valueAxisLabelFontDescriptor = pd;

		pd = new PropertyDescriptor(plotValueAxisTickLabelFontProperty,
				"Value Axis Tick Label Font");
		pd.setDescription("The font of the tick labels drawn on chart axis");
		pd.setCategory(plotValueAxisCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor valueAxisTickLabelFontDescriptor = pd;

		pd = new PropertyDescriptor(plotXAxisLabelFontProperty,
				"X Axis Label Font");
		pd.setDescription("The font of the labels drawn on chart axis");
		pd.setCategory(plotXAxisCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor xAxisLabelFontDescriptor = pd;

		pd = new PropertyDescriptor(plotXAxisTickLabelFontProperty,
				"X Axis Tick Label Font");
		pd.setDescription("The font of the tick labels drawn on chart axis");
		pd.setCategory(plotXAxisCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor xAxisTickLabelFontDescriptor = pd;

		pd = new PropertyDescriptor(plotYAxisLabelFontProperty,
				"Y Axis Label Font");
		pd.setDescription("The font of the labels drawn on chart axis");
		pd.setCategory(plotYAxisCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor yAxisLabelFontDescriptor = pd;

		pd = new PropertyDescriptor(plotYAxisTickLabelFontProperty,
				"Y Axis Tick Label Font");
		pd.setDescription("The font of the tick labels drawn on chart axis");
		pd.setCategory(plotYAxisCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor yAxisTickLabelFontDescriptor = pd;

		pd = new PropertyDescriptor(plotTimeAxisLabelFontProperty,
				"Time Axis Label Font");
		pd.setDescription("The font of the labels drawn on chart axis");
		pd.setCategory(plotTimeAxisCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor timeAxisLabelFontDescriptor = pd;

		pd = new PropertyDescriptor(plotTimeAxisTickLabelFontProperty,
				"Time Axis Tick Label Font");
		pd.setDescription("The font of the tick labels drawn on chart axis");
		pd.setCategory(plotTimeAxisCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor timeAxisTickLabelFontDescriptor = pd;

		// One variable is reused for each color descriptor; each is saved to its own local before
		// the next is created.
		ColorPropertyDescriptor colorDescriptor = null;
		colorDescriptor = new ColorPropertyDescriptor(
				plotCategoryAxisLabelColorProperty, "Category Axis Label Color");
		colorDescriptor.setDescription("Color of the labels drawn on chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotCategoryAxisCategory);
		PropertyDescriptor categoryAxisLabelColorDescriptor = colorDescriptor;

		colorDescriptor = new ColorPropertyDescriptor(
				plotCategoryAxisTickLabelColorProperty,
				"Category Axis Tick Label Color");
		colorDescriptor
				.setDescription("Color of the tick labels drawn on chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotCategoryAxisCategory);
		PropertyDescriptor categoryAxisTickLabelColorDescriptor = colorDescriptor;

		colorDescriptor = new ColorPropertyDescriptor(
				plotCategoryAxisLineColorProperty, "Category Axis Line Color");
		colorDescriptor
				.setDescription("Color of the line used to draw chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotCategoryAxisCategory);
		PropertyDescriptor categoryAxisLineColorDescriptor = colorDescriptor;

		// Masks use PatternPropertyDescriptor; the value is a string stored as the axis tick label
		// mask, and null clears it.
		PatternPropertyDescriptor categoryMaskDescriptor = new PatternPropertyDescriptor(
				plotCategoryAxisTickLabelMaskProperty,
				"Category Axis Tick Label Mask");
		categoryMaskDescriptor
				.setDescription("Pattern to use when formatting axis tick labels");
		categoryMaskDescriptor.setCategory(plotCategoryAxisCategory);

		colorDescriptor = new ColorPropertyDescriptor(
				plotValueAxisLabelColorProperty, "Value Axis Label Color");
		colorDescriptor.setDescription("Color of the labels drawn on chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotValueAxisCategory);
		PropertyDescriptor valueAxisLabelColorDescriptor = colorDescriptor;

		colorDescriptor = new ColorPropertyDescriptor(
				plotValueAxisTickLabelColorProperty, "Value Axis Tick Label Color");
		colorDescriptor
				.setDescription("Color of the tick labels drawn on chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotValueAxisCategory);
		PropertyDescriptor valueAxisTickLabelColorDescriptor = colorDescriptor;

		colorDescriptor = new ColorPropertyDescriptor(
				plotValueAxisLineColorProperty, "Value Axis Line Color");
		colorDescriptor
				.setDescription("Color of the line used to draw chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotValueAxisCategory);
		PropertyDescriptor valueAxisLineColorDescriptor = colorDescriptor;

		PatternPropertyDescriptor valueMaskDescriptor = new PatternPropertyDescriptor(
				plotValueAxisTickLabelMaskProperty, "Value Axis Tick Label Mask");
		valueMaskDescriptor
				.setDescription("Pattern to use when formatting axis tick labels");
		valueMaskDescriptor.setCategory(plotValueAxisCategory);

		colorDescriptor = new ColorPropertyDescriptor(
				plotXAxisLabelColorProperty, "X Axis Label Color");
		colorDescriptor.setDescription("Color of the labels drawn on chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotXAxisCategory);
		PropertyDescriptor xAxisLabelColorDescriptor = colorDescriptor;

		colorDescriptor = new ColorPropertyDescriptor(
				plotXAxisTickLabelColorProperty, "X Axis Tick Label Color");
		colorDescriptor
				.setDescription("Color of the tick labels drawn on chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotXAxisCategory);
		PropertyDescriptor xAxisTickLabelColorDescriptor = colorDescriptor;

		colorDescriptor = new ColorPropertyDescriptor(
				plotXAxisLineColorProperty, "X Axis Line Color");
		colorDescriptor
				.setDescription("Color of the line used to draw chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotXAxisCategory);
		PropertyDescriptor xAxisLineColorDescriptor = colorDescriptor;

		PatternPropertyDescriptor xMaskDescriptor = new PatternPropertyDescriptor(
				plotXAxisTickLabelMaskProperty, "X Axis Tick Label Mask");
		xMaskDescriptor
				.setDescription("Pattern to use when formatting axis tick labels");
		xMaskDescriptor.setCategory(plotXAxisCategory);

		colorDescriptor = new ColorPropertyDescriptor(
				plotYAxisLabelColorProperty, "Y Axis Label Color");
		colorDescriptor.setDescription("Color of the labels drawn on chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotYAxisCategory);
		PropertyDescriptor yAxisLabelColorDescriptor = colorDescriptor;

		colorDescriptor = new ColorPropertyDescriptor(
				plotYAxisTickLabelColorProperty, "Y Axis Tick Label Color");
		colorDescriptor
				.setDescription("Color of the tick labels drawn on chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotYAxisCategory);
		PropertyDescriptor yAxisTickLabelColorDescriptor = colorDescriptor;

		colorDescriptor = new ColorPropertyDescriptor(
				plotYAxisLineColorProperty, "Y Axis Line Color");
		colorDescriptor
				.setDescription("Color of the line used to draw chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotYAxisCategory);
		PropertyDescriptor yAxisLineColorDescriptor = colorDescriptor;

		PatternPropertyDescriptor yMaskDescriptor = new PatternPropertyDescriptor(
				plotYAxisTickLabelMaskProperty, "Y Axis Tick Label Mask");
		yMaskDescriptor
				.setDescription("Pattern to use when formatting axis tick labels");
		yMaskDescriptor.setCategory(plotYAxisCategory);

		colorDescriptor = new ColorPropertyDescriptor(
				plotTimeAxisLabelColorProperty, "Time Axis Label Color");
		colorDescriptor.setDescription("Color of the labels drawn on chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotTimeAxisCategory);
		PropertyDescriptor timeAxisLabelColorDescriptor = colorDescriptor;

		colorDescriptor = new ColorPropertyDescriptor(
				plotTimeAxisTickLabelColorProperty, "Time Axis Tick Label Color");
		colorDescriptor
				.setDescription("Color of the tick labels drawn on chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotTimeAxisCategory);
		PropertyDescriptor timeAxisTickLabelColorDescriptor = colorDescriptor;

		colorDescriptor = new ColorPropertyDescriptor(
				plotTimeAxisLineColorProperty, "Time Axis Line Color");
		colorDescriptor
				.setDescription("Color of the line used to draw chart axis");
		colorDescriptor.setLabelProvider(new ColorLabelProvider());
		colorDescriptor.setCategory(plotTimeAxisCategory);
		PropertyDescriptor timeAxisLineColorDescriptor = colorDescriptor;

		PatternPropertyDescriptor timeMaskDescriptor = new PatternPropertyDescriptor(
				plotTimeAxisTickLabelMaskProperty, "Time Axis Tick Label Mask");
		timeMaskDescriptor
				.setDescription("Pattern to use when formatting axis tick labels");
		timeMaskDescriptor.setCategory(plotTimeAxisCategory);

		// Area plot label expressions. Types 1 (Area), 13 (XYArea) and 20 (StackedArea) share this
		// array.
		pd = new ExpressionPropertyDescriptor(
				plotAreaCategoryAxisLabelExpressionProperty,
				"Category Axis Expression");
		pd.setDescription("Expression that provides the label for category axis");
		pd.setCategory(plotCategoryAxisCategory);
		PropertyDescriptor categoryAxisLabelDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotAreaValueAxisLabelExpressionProperty, "Value Axis Expression");
		pd.setDescription("Expression that provides the label for value axis");
		pd.setCategory(plotValueAxisCategory);
		PropertyDescriptor valueAxisLabelDescriptor = pd;

		// 14 entries: the two label expressions, the four category and value axis fonts, then the
		// four category and four value axis color and mask entries.
		areaDescriptors = new IPropertyDescriptor[] { categoryAxisLabelDescriptor,
				valueAxisLabelDescriptor, categoryAxisLabelFontDescriptor,
				categoryAxisTickLabelFontDescriptor, valueAxisLabelFontDescriptor,
				valueAxisTickLabelFontDescriptor, categoryAxisLabelColorDescriptor,
				categoryAxisTickLabelColorDescriptor, categoryAxisLineColorDescriptor,
				categoryMaskDescriptor, valueAxisLabelColorDescriptor,
				valueAxisTickLabelColorDescriptor, valueAxisLineColorDescriptor,
				valueMaskDescriptor };

		// 3D bar label expressions are separate properties because they are read through the 3D
		// bar plot class.
		pd = new ExpressionPropertyDescriptor(
				plotBar3DCategoryAxisLabelExpressionProperty,
				"Category Axis Expression");
		pd.setDescription("Expression that provides the label for category axis");
		pd.setCategory(plotCategoryAxisCategory);
		PropertyDescriptor bar3DCategoryAxisLabelDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotBar3DValueAxisLabelExpressionProperty, "Value Axis Expression");
		pd.setDescription("Expression that provides the label for value axis");
		pd.setCategory(plotValueAxisCategory);
		PropertyDescriptor bar3DValueAxisLabelDescriptor = pd;

		pd = new NumericPropertyDescriptor(plotBar3DXOffsetProperty, "X Offset");
		pd.setDescription("X-offset for the 3D effect");
		pd.setCategory(plotCategory);
		PropertyDescriptor bar3DXOffsetDescriptor = pd;

		pd = new NumericPropertyDescriptor(plotBar3DYOffsetProperty, "Y Offset");
		pd.setDescription("Y-offset for the 3D effect");
		pd.setCategory(plotCategory);
		PropertyDescriptor bar3DYOffsetDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotBar3DShowLabelsProperty,
				"Show Labels");
		pd
				.setDescription("Flag that indicates whether the labels should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor bar3DShowLabelsDescriptor = pd;

		// 17 entries: the five 3D bar entries, then the same twelve category and value axis
		// entries as the area array.
		bar3DDescriptors = new IPropertyDescriptor[] {
				bar3DCategoryAxisLabelDescriptor, bar3DValueAxisLabelDescriptor,
				bar3DXOffsetDescriptor, bar3DYOffsetDescriptor,
				bar3DShowLabelsDescriptor, categoryAxisLabelFontDescriptor,
				categoryAxisTickLabelFontDescriptor, valueAxisLabelFontDescriptor,
				valueAxisTickLabelFontDescriptor, categoryAxisLabelColorDescriptor,
				categoryAxisTickLabelColorDescriptor, categoryAxisLineColorDescriptor,
				categoryMaskDescriptor, valueAxisLabelColorDescriptor,
				valueAxisTickLabelColorDescriptor, valueAxisLineColorDescriptor,
				valueMaskDescriptor };

		// Bar label expressions serve types 3 (Bar), 12 (StackedBar) and 14 (XYBar).
		pd = new ExpressionPropertyDescriptor(
				plotBarCategoryAxisLabelExpressionProperty,
				"Category Axis Expression");
		pd.setDescription("Expression that provides the label for category axis");
		pd.setCategory(plotCategoryAxisCategory);
		PropertyDescriptor barCategoryAxisLabelDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotBarValueAxisLabelExpressionProperty, "Value Axis Expression");
		pd.setDescription("Expression that provides the label for value axis");
		pd.setCategory(plotValueAxisCategory);
		PropertyDescriptor barValueAxisLabelDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotBarShowTickMarksProperty,
				"Show Tick Marks");
		pd
				.setDescription("Flag that indicates whether the tick marks should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor barShowTickMarksDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotBarShowTickLabelsProperty,
				"Show Tick Labels");
		pd
				.setDescription("Flag that indicates whether the tick labels should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor barShowTickLabelsDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotBarShowLabelsProperty,
				"Show Labels");
		pd
				.setDescription("Flag that indicates whether the labels should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor barShowLabelsDescriptor = pd;

		// 17 entries: five bar-specific ones followed by the twelve shared category and value axis
		// entries.
		barDescriptors = new IPropertyDescriptor[] { barCategoryAxisLabelDescriptor,
				barValueAxisLabelDescriptor, barShowTickMarksDescriptor,
				barShowTickLabelsDescriptor, barShowLabelsDescriptor,
				categoryAxisLabelFontDescriptor, categoryAxisTickLabelFontDescriptor,
				valueAxisLabelFontDescriptor, valueAxisTickLabelFontDescriptor,
				categoryAxisLabelColorDescriptor,
				categoryAxisTickLabelColorDescriptor, categoryAxisLineColorDescriptor,
				categoryMaskDescriptor, valueAxisLabelColorDescriptor,
				valueAxisTickLabelColorDescriptor, valueAxisLineColorDescriptor,
				valueMaskDescriptor };

		// The scale type index is stored as it is, without the offset used by the other choice
		// lists.
		pd = new ComboBoxPropertyDescriptor(plotBubbleScaleTypeProperty,
				"Scale Type", bubbleScaleTypeNames);
		pd.setDescription("Scale options for the bubble chart items");
		pd.setCategory(plotCategory);
		pd.setLabelProvider(new ChoiceLabelProvider(bubbleScaleTypeNames));
		PropertyDescriptor bubbleScaleTypeDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotBubbleXAxisLabelExpressionProperty, "X Axis Expression");
		pd.setDescription("Expression that provides the label for the X axis of the chart");
		pd.setCategory(plotXAxisCategory);
		PropertyDescriptor bubbleXAxisLabelDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotBubbleYAxisLabelExpressionProperty, "Y Axis Expression");
		pd.setDescription("Expression that provides the label for the Y axis of the chart");
		pd.setCategory(plotYAxisCategory);
		PropertyDescriptor bubbleYAxisLabelDescriptor = pd;

		// Bubble charts use X and Y axes instead of category and value axes; 15 entries.
		bubbleDescriptors = new IPropertyDescriptor[] { bubbleScaleTypeDescriptor,
				bubbleXAxisLabelDescriptor, bubbleYAxisLabelDescriptor,
				xAxisLabelFontDescriptor, xAxisTickLabelFontDescriptor,
				yAxisLabelFontDescriptor, yAxisTickLabelFontDescriptor,
				xAxisLabelColorDescriptor, xAxisTickLabelColorDescriptor,
				xAxisLineColorDescriptor, xMaskDescriptor, yAxisLabelColorDescriptor,
				yAxisTickLabelColorDescriptor, yAxisLineColorDescriptor,
				yMaskDescriptor };

		// Volume display applies only to the candlestick plot.
		pd = new BooleanPropertyDescriptor2(plotCandlestickShowVolumeProperty,
				"Show Volume");
		pd
				.setDescription("Flag that indicates whether the volume values should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor candlestickShowVolumeDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotCandlestickTimeAxisLabelExpressionProperty, "Time Axis Expression");
		pd.setDescription("Expression that provides the label for the time axis of the chart");
		pd.setCategory(plotTimeAxisCategory);
		PropertyDescriptor candlestickTimeAxisLabelDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotCandlestickValueAxisLabelExpressionProperty, "Value Axis Expression");
		pd.setDescription("Expression that provides the label for the value axis of the chart");
		pd.setCategory(plotValueAxisCategory);
		PropertyDescriptor candlestickValueAxisLabelDescriptor = pd;

		// Candlestick pairs a time axis with a value axis; 15 entries.
		candlestickDescriptors = new IPropertyDescriptor[] {
				candlestickShowVolumeDescriptor, candlestickTimeAxisLabelDescriptor,
				candlestickValueAxisLabelDescriptor, timeAxisLabelFontDescriptor,
				timeAxisTickLabelFontDescriptor, valueAxisLabelFontDescriptor,
				valueAxisTickLabelFontDescriptor, timeAxisLabelColorDescriptor,
				timeAxisTickLabelColorDescriptor, timeAxisLineColorDescriptor,
				timeMaskDescriptor, valueAxisLabelColorDescriptor,
				valueAxisTickLabelColorDescriptor, valueAxisLineColorDescriptor,
				valueMaskDescriptor };

		pd = new ExpressionPropertyDescriptor(
				plotHighlowTimeAxisLabelExpressionProperty, "Time Axis Expression");
		pd.setDescription("Expression that provides the label for the time axis of the chart");
		pd.setCategory(plotTimeAxisCategory);
		PropertyDescriptor highlowTimeAxisLabelDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotHighlowValueAxisLabelExpressionProperty, "Value Axis Expression");
		pd.setDescription("Expression that provides the label for the value axis of the chart");
		pd.setCategory(plotValueAxisCategory);
		PropertyDescriptor highlowValueAxisLabelDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotHighlowShowOpenTicksProperty,
				"Show Open Ticks");
		pd
				.setDescription("Flag that indicates whether open ticks should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor highlowShowOpenTicksDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotHighlowShowCloseTicksProperty,
				"Show Close Ticks");
		pd
				.setDescription("Flag that indicates whether close ticks should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor highlowShowCloseTicksDescriptor = pd;

		// High-low also pairs time and value axes, with two tick flags added; 16 entries.
		highLowDescriptors = new IPropertyDescriptor[] {
				highlowTimeAxisLabelDescriptor, highlowValueAxisLabelDescriptor,
				highlowShowOpenTicksDescriptor, highlowShowCloseTicksDescriptor,
				timeAxisLabelFontDescriptor, timeAxisTickLabelFontDescriptor,
				valueAxisLabelFontDescriptor, valueAxisTickLabelFontDescriptor,
				timeAxisLabelColorDescriptor, timeAxisTickLabelColorDescriptor,
				timeAxisLineColorDescriptor, timeMaskDescriptor,
				valueAxisLabelColorDescriptor, valueAxisTickLabelColorDescriptor,
				valueAxisLineColorDescriptor, valueMaskDescriptor };

		pd = new ExpressionPropertyDescriptor(
				plotLineCategoryAxisLabelExpressionProperty,
				"Category Axis Expression");
		pd.setDescription("Expression that provides the label for category axis");
		pd.setCategory(plotCategoryAxisCategory);
		PropertyDescriptor lineCategoryAxisLabelDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotLineValueAxisLabelExpressionProperty, "Value Axis Expression");
		pd.setDescription("Expression that provides the label for value axis");
		pd.setCategory(plotValueAxisCategory);
		PropertyDescriptor lineValueAxisLabelDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotLineShowLinesProperty,
				"Show Lines");
		pd
				.setDescription("Flag that indicates whether lines should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor lineShowLinesDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotLineShowShapesProperty,
				"Show Shapes");
		pd
				.setDescription("Flag that indicates whether shapes should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor lineShowShapesDescriptor = pd;

		// Line charts (types 7 and 15) use category and value axes; 16 entries.
		lineDescriptors = new IPropertyDescriptor[] { lineCategoryAxisLabelDescriptor,
				lineValueAxisLabelDescriptor, lineShowLinesDescriptor,
				lineShowShapesDescriptor, categoryAxisLabelFontDescriptor,
				categoryAxisTickLabelFontDescriptor, valueAxisLabelFontDescriptor,
				valueAxisTickLabelFontDescriptor, categoryAxisLabelColorDescriptor,
				categoryAxisTickLabelColorDescriptor, categoryAxisLineColorDescriptor,
				categoryMaskDescriptor, valueAxisLabelColorDescriptor,
				valueAxisTickLabelColorDescriptor, valueAxisLineColorDescriptor,
				valueMaskDescriptor };

		// Pie 3D depth factor gets a range of 0.0 through 1.0.
		NumericPropertyDescriptor nd = new NumericPropertyDescriptor(
				plotPie3DDepthFactorProperty, "Depth Factor", true);
		nd
				.setDescription("Depth factor for the pie chart plot representes as a percentage of the height of the plot area");
		nd.setCategory(plotCategory);
		nd.getRange().setMinimum(new Double(0.0));
		nd.getRange().setMaximum(new Double(1.0));
		PropertyDescriptor pie3DDepthFactorDescriptor = nd;

		pd = new BooleanPropertyDescriptor2(plotPie3DCircularProperty, "Circular");
		pd
				.setDescription("Flag that indicates whether the pie chart is circular or stretched into an elliptical shape");
		pd.setCategory(plotCategory);
		PropertyDescriptor pie3DCircularDescriptor = pd;

		// Pie 3D gets only depth factor and circular flag, with no axis entries.
		pie3DDescriptors = new IPropertyDescriptor[] { pie3DDepthFactorDescriptor,
				pie3DCircularDescriptor };

		pd = new ExpressionPropertyDescriptor(
				plotScatterXAxisLabelExpressionProperty, "X Axis Expression");
		pd.setDescription("Expression that provides the label for the X axis of the chart");
		pd.setCategory(plotXAxisCategory);
		PropertyDescriptor scatterXAxisLabelDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotScatterYAxisLabelExpressionProperty, "Y Axis Expression");
		pd.setDescription("Expression that provides the label for the Y axis of the chart");
		pd.setCategory(plotYAxisCategory);
		PropertyDescriptor scatterYAxisLabelDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotScatterShowLinesProperty,
				"Show Lines");
		pd
				.setDescription("Flag that indicates whether lines should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor scatterShowLinesDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotScatterShowShapesProperty,
				"Show Shapes");
		pd
				.setDescription("Flag that indicates whether shapes should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor scatterShowShapesDescriptor = pd;

		// Scatter charts use X and Y axes like bubble charts; 16 entries.
		scatterDescriptors = new IPropertyDescriptor[] {
				scatterXAxisLabelDescriptor, scatterYAxisLabelDescriptor,
				scatterShowLinesDescriptor, scatterShowShapesDescriptor,
				xAxisLabelFontDescriptor, xAxisTickLabelFontDescriptor,
				yAxisLabelFontDescriptor, yAxisTickLabelFontDescriptor,
				xAxisLabelColorDescriptor, xAxisTickLabelColorDescriptor,
				xAxisLineColorDescriptor, xMaskDescriptor, yAxisLabelColorDescriptor,
				yAxisTickLabelColorDescriptor, yAxisLineColorDescriptor, yMaskDescriptor };

		pd = new ExpressionPropertyDescriptor(
				plotTimeseriesTimeAxisLabelExpressionProperty, "Time Axis Expression");
		pd.setDescription("Expression that provides the label for the time axis of the chart");
		pd.setCategory(plotTimeAxisCategory);
		PropertyDescriptor timeseriesTimeAxisLabelDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotTimeseriesValueAxisLabelExpressionProperty, "Value Axis Expression");
		pd.setDescription("Expression that provides the label for the value axis of the chart");
		pd.setCategory(plotValueAxisCategory);
		PropertyDescriptor timeseriesValueAxisLabelDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotTimeseriesShowLinesProperty,
				"Show Lines");
		pd
				.setDescription("Flag that indicates whether lines should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor timeseriesShowLinesDescriptor = pd;

		pd = new BooleanPropertyDescriptor2(plotTimeseriesShowShapesProperty,
				"Show Shapes");
		pd
				.setDescription("Flag that indicates whether shapes should be shown or not");
		pd.setCategory(plotCategory);
		PropertyDescriptor timeseriesShowShapesDescriptor = pd;

		// Time series uses time and value axes; 16 entries.
		timeSeriesDescriptors = new IPropertyDescriptor[] {
				timeseriesTimeAxisLabelDescriptor, timeseriesValueAxisLabelDescriptor,
				timeseriesShowLinesDescriptor, timeseriesShowShapesDescriptor,
				timeAxisLabelFontDescriptor, timeAxisTickLabelFontDescriptor,
				valueAxisLabelFontDescriptor, valueAxisTickLabelFontDescriptor,
				timeAxisLabelColorDescriptor, timeAxisTickLabelColorDescriptor,
				timeAxisLineColorDescriptor, timeMaskDescriptor,
				valueAxisLabelColorDescriptor, valueAxisTickLabelColorDescriptor,
				valueAxisLineColorDescriptor, valueMaskDescriptor };

		// The pie array holds only this circular flag, built inline.
		pd = new BooleanPropertyDescriptor2(plotPieCircularProperty, "Circular");
		pd
				.setDescription("Flag that indicates whether the pie chart is circular or stretched into an elliptical shape");
		pd.setCategory(plotCategory);
		// Pie charts thus show one entry beyond the common ones.
		pieDescriptors = new IPropertyDescriptor[] { pd };

		// The shape index is stored unshifted, so "Circle" at index 1 is stored as shape 1.
		ComboBoxPropertyDescriptor shapeDescriptor = new ComboBoxPropertyDescriptor(
				plotMeterShapeProperty, "Shape", meterShapeNames);
		shapeDescriptor.setDescription("The shape of the meter");
		shapeDescriptor.setCategory(plotCategory);
		shapeDescriptor.setLabelProvider(new ChoiceLabelProvider(meterShapeNames));

		// The meter angle has a minimum of 0 and no maximum set here.
		AnglePropertyDescriptor angleDescriptor = new AnglePropertyDescriptor(
				plotMeterAngleProperty, "Angle", false);
		angleDescriptor.getRange().setMinimum(new Integer(0));
		angleDescriptor.setDescription("The angle that determines the extent of the meter");
		angleDescriptor.setCategory(plotCategory);

		// Units are stored through toNullableString and checked by a UnitsValidator.
		PropertyDescriptor unitsDescriptor = new TextPropertyDescriptor(
				plotMeterUnitsProperty, "Units");
		unitsDescriptor
				.setDescription("An optional unit string that will be appended to the value");
		unitsDescriptor.setValidator(new UnitsValidator());
		unitsDescriptor.setCategory(plotCategory);

		// Tick interval has a minimum of 0.0.
		NumericPropertyDescriptor tickIntervalDescriptor = new NumericPropertyDescriptor(
				plotMeterTickIntervalProperty, "Tick Interval", false);
		tickIntervalDescriptor.getRange().setMinimum(new Double(0.0));
		tickIntervalDescriptor.setDescription("The distance between tick values");
		tickIntervalDescriptor.setCategory(plotCategory);

		ColorPropertyDescriptor meterColorDescriptor = new ColorPropertyDescriptor(
				plotMeterMeterColorProperty, "Meter Color");
		meterColorDescriptor.setDescription("The color of the meter");
		meterColorDescriptor.setLabelProvider(new ColorLabelProvider());
		meterColorDescriptor.setCategory(plotCategory);

		ColorPropertyDescriptor needleColorDescriptor = new ColorPropertyDescriptor(
				plotMeterNeedleColorProperty, "Needle Color");
		needleColorDescriptor.setDescription("The color used to draw the needle of the meter");
		needleColorDescriptor.setLabelProvider(new ColorLabelProvider());
		needleColorDescriptor.setCategory(plotCategory);

		ColorPropertyDescriptor tickColorDescriptor = new ColorPropertyDescriptor(
				plotMeterTickColorProperty, "Tick Color");
		tickColorDescriptor.setDescription("The color used to draw the ticks of the meter");
		tickColorDescriptor.setLabelProvider(new ColorLabelProvider());
		tickColorDescriptor.setCategory(plotCategory);

		ColorPropertyDescriptor valueDisplayColorDescriptor = new ColorPropertyDescriptor(
				plotMeterValueDisplayColorProperty, "Value Display Color");
		valueDisplayColorDescriptor
				.setDescription("The color used to draw the meter value");
		valueDisplayColorDescriptor.setLabelProvider(new ColorLabelProvider());
		valueDisplayColorDescriptor.setCategory(plotCategory);

		PatternPropertyDescriptor meterMaskDescriptor = new PatternPropertyDescriptor(
				plotMeterValueDisplayMaskProperty, "Value Display Mask");
		meterMaskDescriptor
				.setDescription("Pattern to use when formatting the meter value");
		meterMaskDescriptor.setCategory(plotCategory);

		pd = new ExpressionPropertyDescriptor(plotMeterDataLowExpressionProperty,
				"Data Range Low Expression");
		pd.setDescription("Expression that provides the low value of the data range that the meter can display");
		pd.setCategory(plotCategory);
		PropertyDescriptor meterDataLowExpressionDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(plotMeterDataHighExpressionProperty,
				"Data Range High Expression");
		pd.setDescription("Expression that provides the high value of the data range that the meter can display");
		pd.setCategory(plotCategory);
		PropertyDescriptor meterDataHighExpressionDescriptor = pd;

		pd = new PropertyDescriptor(plotMeterValueDisplayFontProperty,
				"Value Display Font");
		pd.setDescription("The font used to draw the meter value");
		pd.setCategory(plotCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor meterValueDisplayFontDescriptor = pd;

		// Meter array: 12 entries and no axis descriptors; the value display font is its only
		// font.
		meterDescriptors = new IPropertyDescriptor[] { shapeDescriptor,
				angleDescriptor, unitsDescriptor, tickIntervalDescriptor,
				meterColorDescriptor, needleColorDescriptor, tickColorDescriptor,
				valueDisplayColorDescriptor, meterMaskDescriptor,
				meterDataLowExpressionDescriptor, meterDataHighExpressionDescriptor,
				meterValueDisplayFontDescriptor };

		// The value location index is stored unshifted.
		ComboBoxPropertyDescriptor valueDesciptor = new ComboBoxPropertyDescriptor(
				plotThermometerValueLocationProperty, "Value Location",
				thermometerValueLocationNames);
		valueDesciptor.setDescription("Specifies the relative location of the displayed value");
		valueDesciptor.setCategory(plotCategory);
		valueDesciptor
				.setLabelProvider(new ChoiceLabelProvider(thermometerValueLocationNames));

		pd = new BooleanPropertyDescriptor2(plotThermometerShowValueLinesProperty,
				"Show Value Lines");
		pd.setDescription("Flag that indicates whether value line is drawn or not on the thermometer");
		pd.setCategory(plotCategory);
		PropertyDescriptor thermometerShowValueLinesDescriptor = pd;

		ColorPropertyDescriptor mercuryColorDescriptor = new ColorPropertyDescriptor(
				plotThermometerMercuryColorProperty, "Mercury Color");
		mercuryColorDescriptor.setDescription("The color used to fill the thermometer");
		mercuryColorDescriptor.setLabelProvider(new ColorLabelProvider());
		mercuryColorDescriptor.setCategory(plotCategory);

		ColorPropertyDescriptor thermometerValueDisplayColorDescriptor = new ColorPropertyDescriptor(
				plotThermometerValueDisplayColorProperty, "Value Display Color");
		thermometerValueDisplayColorDescriptor
				.setDescription("The color used to draw the thermometer value");
		thermometerValueDisplayColorDescriptor.setLabelProvider(new ColorLabelProvider());
		thermometerValueDisplayColorDescriptor.setCategory(plotCategory);

		PatternPropertyDescriptor thermometerMaskDescriptor = new PatternPropertyDescriptor(
				plotThermometerValueDisplayMaskProperty, "Value Display Mask");
		thermometerMaskDescriptor
				.setDescription("Pattern to use when formatting the thermometer value");
		thermometerMaskDescriptor.setCategory(plotCategory);

		pd = new PropertyDescriptor(plotThermometerValueDisplayFontProperty,
				"Value Display Font");
		pd.setDescription("The font used to draw the thermometer value");
		pd.setCategory(plotCategory);
		pd.setLabelProvider(FontLabelProvider.INSTANCE);
		PropertyDescriptor thermometerValueDisplayFontDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotThermometerDataRangeLowExpressionProperty,
				"Data Range Low Expression");
		pd.setDescription("Expression that provides the low value of the data range that the thermometer can display");
		pd.setCategory(plotCategory);
		PropertyDescriptor thermometerDataRangeLowExpressionDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotThermometerDataRangeHighExpressionProperty,
				"Data Range High Expression");
		pd.setDescription("Expression that provides the high value of the data range that the thermometer can display");
		pd.setCategory(plotCategory);
		PropertyDescriptor thermometerDataRangeHighExpressionDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotThermometerLowRangeLowExpressionProperty,
				"Low Range Low Expression");
		pd.setDescription("Expression that provides the low value of the low range that the thermometer can display");
		pd.setCategory(plotCategory);
		PropertyDescriptor thermometerLowRangeLowExpressionDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotThermometerLowRangeHighExpressionProperty,
				"Low Range High Expression");
		pd.setDescription("Expression that provides the high value of the low range that the thermometer can display");
		pd.setCategory(plotCategory);
		PropertyDescriptor thermometerLowRangeHighExpressionDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotThermometerMediumRangeLowExpressionProperty,
				"Medium Range Low Expression");
		pd.setDescription("Expression that provides the low value of the medium range that the thermometer can display");
		pd.setCategory(plotCategory);
		PropertyDescriptor thermometerMediumRangeLowExpressionDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotThermometerMediumRangeHighExpressionProperty,
				"Medium Range High Expression");
		pd.setDescription("Expression that provides the high value of the medium range that the thermometer can display");
		pd.setCategory(plotCategory);
		PropertyDescriptor thermometerMediumRangeHighExpressionDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotThermometerHighRangeLowExpressionProperty,
				"High Range Low Expression");
		pd.setDescription("Expression that provides the low value of the high range that the thermometer can display");
		pd.setCategory(plotCategory);
		PropertyDescriptor thermometerHighRangeLowExpressionDescriptor = pd;

		pd = new ExpressionPropertyDescriptor(
				plotThermometerHighRangeHighExpressionProperty,
				"High Range High Expression");
		pd.setDescription("Expression that provides the high value of the high range that the thermometer can display");
		pd.setCategory(plotCategory);
		PropertyDescriptor thermometerHighRangeHighExpressionDescriptor = pd;

		// Thermometer array: 14 entries, including all eight range expressions.
		thermometerDescriptors = new IPropertyDescriptor[] { valueDesciptor,
				thermometerShowValueLinesDescriptor, mercuryColorDescriptor,
				thermometerValueDisplayColorDescriptor, thermometerMaskDescriptor,
				thermometerValueDisplayFontDescriptor,
				thermometerDataRangeLowExpressionDescriptor,
				thermometerDataRangeHighExpressionDescriptor,
				thermometerLowRangeLowExpressionDescriptor,
				thermometerLowRangeHighExpressionDescriptor,
				thermometerMediumRangeLowExpressionDescriptor,
				thermometerMediumRangeHighExpressionDescriptor,
				thermometerHighRangeLowExpressionDescriptor,
				thermometerHighRangeHighExpressionDescriptor };

		// Multi-axis adds nothing to the common descriptors.
		multiAxisDescriptors = new IPropertyDescriptor[] {};
	}

	/**
	 * Maps each property id to a sheet value. Choice bytes become zero-based indexes by
	 * subtracting 1, colors go through fromColor, expressions become text and fonts are returned
	 * as holders. Ids not matched fall through to the base element. Plot-specific getters cast the
	 * plot, so they only succeed when the chart type matches, which holds for the ids
	 * getPropertyDescriptors offers.
	 */
	public Object getPropertyValue(Object property) {
		if (plotChartTypeProperty.equals(property)) {
			// Example: a time series chart (type 16) yields 15, the index of "TimeSeries".
			return new Integer(getChartType2() - 1);
		}
		if (datasetTypeProperty.equals(property)) {
			// Without a dataset this yields -2.
			return new Integer(getDatasetType2() - 1);
		}
		if (showLegendProperty.equals(property)) {
			// Boolean flags travel as the Integer form PropertyValueConverter.fromBoolean
			// produces.
			return PropertyValueConverter.fromBoolean(isShowLegend2());
		}
		if (evaluationTimeProperty.equals(property)) {
			return new Integer(getEvaluationTime2() - 1);
		}
		if (evaluationGroupProperty.equals(property)) {
			// Returned as the group object, possibly null.
			return getEvaluationGroup2();
		}
		if (hyperlinkTypeProperty.equals(property)) {
			// The link type string is passed through fromString.
			return PropertyValueConverter.fromString(getHyperlinkType());
		}
		if (anchorNameExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getAnchorNameExpression2());
		}
		if (hyperlinkReferenceExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getHyperlinkReferenceExpression2());
		}
		if (hyperlinkAnchorExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getHyperlinkAnchorExpression2());
		}
		if (hyperlinkPageExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getHyperlinkPageExpression2());
		}
		if (hyperlinkTooltipExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getHyperlinkTooltipExpression2());
		}
		if (hyperlinkTargetProperty.equals(property)) {
			// Example: hyperlink target 2 yields index 1, "Blank".
			return new Integer(getHyperlinkTarget2() - 1);
		}
		if (boxProperty.equals(property)) {
			// The chart model serves as its own box.
			return getBox();
		}
		if (bookmarkLevelProperty.equals(property)) {
			// The bookmark level is passed through fromInt as text for the integer descriptor.
			return PropertyValueConverter.fromInt(getBookmarkLevel2());
		}
		if (titlePositionProperty.equals(property)) {
			return new Integer(getTitlePosition2() - 1);
		}
		if (titleColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getTitleColor2());
		}
		if (subTitleColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getSubtitleColor2());
		}
		// The holder is filled lazily: first with the chart's title font, and when the chart has
		// none, with a new font built from the report model, so the editor always has a font to
		// edit.
		if (titleFontProperty.equals(property)) {
			// Only an empty holder reads the model, so later calls return the same holder and font
			// until changeChartType empties it.
			if (titleFontHolder.getFont() == null) {
				titleFontHolder.setFont(getTitleFont2());
				// A font read from the model is used as it is; only a missing one is replaced.
				if (titleFontHolder.getFont() == null) {
					titleFontHolder.setFont(new JRDesignFont((JRReport) getReportNode()
							.getModel()));
				}
			}
			// The holder, not the font, goes to the sheet; its listener is what writes edits back.
			return titleFontHolder;
		}
		if (subtitleFontProperty.equals(property)) {
			if (subtitleFontHolder.getFont() == null) {
				subtitleFontHolder.setFont(getSubtitleFont2());
				if (subtitleFontHolder.getFont() == null) {
					subtitleFontHolder.setFont(new JRDesignFont((JRReport) getReportNode()
							.getModel()));
				}
			}
			return subtitleFontHolder;
		}
		if (legendFontProperty.equals(property)) {
			if (legendFontHolder.getFont() == null) {
				legendFontHolder.setFont(getLegendFont2());
				if (legendFontHolder.getFont() == null) {
					legendFontHolder.setFont(new JRDesignFont((JRReport) getReportNode()
							.getModel()));
				}
			}
			return legendFontHolder;
		}
		// Axis font holders fill the same way, reading the font by name from the current plot
		// through ChartPlotAccessor.
		if (plotCategoryAxisLabelFontProperty.equals(property)) {
			if (categoryAxisLabelFontHolder.getFont() == null) {
				categoryAxisLabelFontHolder.setFont(getCategoryAxisLabelFont());
				if (categoryAxisLabelFontHolder.getFont() == null) {
					categoryAxisLabelFontHolder.setFont(new JRDesignFont(
							(JRReport) getReportNode().getModel()));
				}
			}
			return categoryAxisLabelFontHolder;
		}
		if (plotCategoryAxisTickLabelFontProperty.equals(property)) {
			if (categoryAxisTickLabelFontHolder.getFont() == null) {
				categoryAxisTickLabelFontHolder
						.setFont(getCategoryAxisTickLabelFont());
				if (categoryAxisTickLabelFontHolder.getFont() == null) {
					categoryAxisTickLabelFontHolder
							.setFont(new JRDesignFont((JRReport) getReportNode().getModel()));
				}
			}
			return categoryAxisTickLabelFontHolder;
		}
		if (plotValueAxisLabelFontProperty.equals(property)) {
			if (valueAxisLabelFontHolder.getFont() == null) {
				valueAxisLabelFontHolder.setFont(getValueAxisLabelFont());
				if (valueAxisLabelFontHolder.getFont() == null) {
					valueAxisLabelFontHolder.setFont(new JRDesignFont(
							(JRReport) getReportNode().getModel()));
				}
			}
			return valueAxisLabelFontHolder;
		}
		if (plotValueAxisTickLabelFontProperty.equals(property)) {
			if (valueAxisTickLabelFontHolder.getFont() == null) {
				valueAxisTickLabelFontHolder.setFont(getValueAxisTickLabelFont());
				if (valueAxisTickLabelFontHolder.getFont() == null) {
					valueAxisTickLabelFontHolder
							.setFont(new JRDesignFont((JRReport) getReportNode().getModel()));
				}
			}
			return valueAxisTickLabelFontHolder;
		}
		if (plotXAxisLabelFontProperty.equals(property)) {
			if (xAxisLabelFontHolder.getFont() == null) {
				xAxisLabelFontHolder.setFont(getXAxisLabelFont());
				if (xAxisLabelFontHolder.getFont() == null) {
					xAxisLabelFontHolder.setFont(new JRDesignFont((JRReport) getReportNode()
							.getModel()));
				}
			}
			return xAxisLabelFontHolder;
		}
		if (plotXAxisTickLabelFontProperty.equals(property)) {
			if (xAxisTickLabelFontHolder.getFont() == null) {
				xAxisTickLabelFontHolder.setFont(getXAxisTickLabelFont());
				if (xAxisTickLabelFontHolder.getFont() == null) {
					xAxisTickLabelFontHolder.setFont(new JRDesignFont(
							(JRReport) getReportNode().getModel()));
				}
			}
			return xAxisTickLabelFontHolder;
		}
		if (plotYAxisLabelFontProperty.equals(property)) {
			if (yAxisLabelFontHolder.getFont() == null) {
				yAxisLabelFontHolder.setFont(getYAxisLabelFont());
				if (yAxisLabelFontHolder.getFont() == null) {
					yAxisLabelFontHolder.setFont(new JRDesignFont((JRReport) getReportNode()
							.getModel()));
				}
			}
			return yAxisLabelFontHolder;
		}
		if (plotYAxisTickLabelFontProperty.equals(property)) {
			if (yAxisTickLabelFontHolder.getFont() == null) {
				yAxisTickLabelFontHolder.setFont(getYAxisTickLabelFont());
				if (yAxisTickLabelFontHolder.getFont() == null) {
					yAxisTickLabelFontHolder.setFont(new JRDesignFont(
							(JRReport) getReportNode().getModel()));
				}
			}
			return yAxisTickLabelFontHolder;
		}
		if (plotTimeAxisLabelFontProperty.equals(property)) {
			if (timeAxisLabelFontHolder.getFont() == null) {
				timeAxisLabelFontHolder.setFont(getTimeAxisLabelFont());
				if (timeAxisLabelFontHolder.getFont() == null) {
					timeAxisLabelFontHolder.setFont(new JRDesignFont(
							(JRReport) getReportNode().getModel()));
				}
			}
			return timeAxisLabelFontHolder;
		}
		if (plotTimeAxisTickLabelFontProperty.equals(property)) {
			if (timeAxisTickLabelFontHolder.getFont() == null) {
				timeAxisTickLabelFontHolder.setFont(getTimeAxisTickLabelFont());
				if (timeAxisTickLabelFontHolder.getFont() == null) {
					timeAxisTickLabelFontHolder
							.setFont(new JRDesignFont((JRReport) getReportNode().getModel()));
				}
			}
			return timeAxisTickLabelFontHolder;
		}
		// Axis color getters never return null; they substitute black, so an unset color shows as
		// black.
		if (plotCategoryAxisLabelColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotCategoryAxisLabelColor());
		}
		if (plotCategoryAxisTickLabelColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotCategoryAxisTickLabelColor());
		}
		if (plotCategoryAxisLineColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotCategoryAxisLineColor());
		}
		// Masks may be null, and fromString converts that for the sheet.
		if (plotCategoryAxisTickLabelMaskProperty.equals(property)) {
			return PropertyValueConverter.fromString(getPlotCategoryAxisTickLabelMask());
		}
		if (plotValueAxisLabelColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotValueAxisLabelColor());
		}
		if (plotValueAxisTickLabelColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotValueAxisTickLabelColor());
		}
		if (plotValueAxisLineColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotValueAxisLineColor());
		}
		if (plotValueAxisTickLabelMaskProperty.equals(property)) {
			return PropertyValueConverter.fromString(getPlotValueAxisTickLabelMask());
		}
		if (plotXAxisLabelColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotXAxisLabelColor());
		}
		if (plotXAxisTickLabelColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotXAxisTickLabelColor());
		}
		if (plotXAxisLineColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotXAxisLineColor());
		}
		if (plotXAxisTickLabelMaskProperty.equals(property)) {
			return PropertyValueConverter.fromString(getPlotXAxisTickLabelMask());
		}
		if (plotYAxisLabelColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotYAxisLabelColor());
		}
		if (plotYAxisTickLabelColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotYAxisTickLabelColor());
		}
		if (plotYAxisLineColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotYAxisLineColor());
		}
		if (plotYAxisTickLabelMaskProperty.equals(property)) {
			return PropertyValueConverter.fromString(getPlotYAxisTickLabelMask());
		}
		if (plotTimeAxisLabelColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotTimeAxisLabelColor());
		}
		if (plotTimeAxisTickLabelColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotTimeAxisTickLabelColor());
		}
		if (plotTimeAxisLineColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotTimeAxisLineColor());
		}
		if (plotTimeAxisTickLabelMaskProperty.equals(property)) {
			return PropertyValueConverter.fromString(getPlotTimeAxisTickLabelMask());
		}
		if (titleExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getTitleExpression2());
		}
		if (subtitleExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getSubtitleExpression2());
		}
		if (customizerClassProperty.equals(property)) {
			return PropertyValueConverter.fromString(getCustomizerClass2());
		}
		if (legendColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getLegendColor2());
		}
		if (legendBackgroundColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getLegendBackgroundColor2());
		}
		if (legendPositionProperty.equals(property)) {
			// Example: legend position 2 ("Bottom") yields index 1.
			return new Integer(getLegendPosition2() - 1);
		}
		if (plotBackcolorProperty.equals(property)) {
			// Plot backcolor defaults to white in the getter.
			return PropertyValueConverter.fromColor(getPlotBackcolor());
		}
		if (plotBackgroundAlphaProperty.equals(property)) {
			// Alphas are floats converted through fromFloat.
			return PropertyValueConverter.fromFloat(getPlotBackgroundAlpha());
		}
		if (plotForegroundAlphaProperty.equals(property)) {
			return PropertyValueConverter.fromFloat(getPlotForegroundAlpha());
		}
		if (plotOrientationProperty.equals(property)) {
			// Orientation 1 or 2 becomes index 0 (Horizontal) or 1 (Vertical).
			return new Integer(getPlotOrientation() - 1);
		}
		if (plotLabelRotationProperty.equals(property)) {
			// Label rotation is a double converted through fromDouble.
			return PropertyValueConverter.fromDouble(getPlotLabelRotation());
		}
		if (plotAreaCategoryAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotAreaCategoryAxisLabelExpression());
		}
		if (plotAreaValueAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotAreaValueAxisLabelExpression());
		}
		if (plotBar3DCategoryAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotBar3DCategoryAxisLabelExpression());
		}
		if (plotBar3DValueAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotBar3DValueAxisLabelExpression());
		}
		if (plotBar3DXOffsetProperty.equals(property)) {
			return PropertyValueConverter.fromDouble(getPlotBar3DXOffset());
		}
		if (plotBar3DYOffsetProperty.equals(property)) {
			return PropertyValueConverter.fromDouble(getPlotBar3DYOffset());
		}
		if (plotBar3DShowLabelsProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotBar3DShowLabels());
		}
		if (plotBarCategoryAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotBarCategoryAxisLabelExpression());
		}
		if (plotBarValueAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotBarValueAxisLabelExpression());
		}
		if (plotBarShowTickMarksProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotBarShowTickMarks());
		}
		if (plotBarShowTickLabelsProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotBarShowTickLabels());
		}
		if (plotBarShowLabelsProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotBarShowLabels());
		}
		// No offset here: scale type value and sheet index coincide.
		if (plotBubbleScaleTypeProperty.equals(property)) {
			return new Integer(getPlotBubbleScaleType());
		}
		if (plotBubbleXAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotBubbleXAxisLabelExpression());
		}
		if (plotBubbleYAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotBubbleYAxisLabelExpression());
		}
		if (plotCandlestickShowVolumeProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotCandlestickShowVolume());
		}
		if (plotCandlestickTimeAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotCandlestickTimeAxisLabelExpression());
		}
		if (plotCandlestickValueAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotCandlestickValueAxisLabelExpression());
		}
		if (plotHighlowTimeAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotHighlowTimeAxisLabelExpression());
		}
		if (plotHighlowValueAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotHighlowValueAxisLabelExpression());
		}
		if (plotHighlowShowOpenTicksProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotHighlowShowOpenTicks());
		}
		if (plotHighlowShowCloseTicksProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotHighlowShowCloseTicks());
		}
		if (plotLineCategoryAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotLineCategoryAxisLabelExpression());
		}
		if (plotLineValueAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotLineValueAxisLabelExpression());
		}
		if (plotLineShowLinesProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotLineShowLines());
		}
		if (plotLineShowShapesProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotLineShowShapes());
		}
		if (plotPie3DDepthFactorProperty.equals(property)) {
			return PropertyValueConverter.fromDouble(getPlotPie3DDepthFactor());
		}
		if (plotPie3DCircularProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotPie3DCircular());
		}
		if (plotPieCircularProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotPieCircular());
		}
		if (plotScatterXAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotScatterXAxisLabelExpression());
		}
		if (plotScatterYAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotScatterYAxisLabelExpression());
		}
		if (plotScatterShowLinesProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotScatterShowLines());
		}
		if (plotScatterShowShapesProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotScatterShowShapes());
		}
		if (plotTimeseriesTimeAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotTimeseriesTimeAxisLabelExpression());
		}
		if (plotTimeseriesValueAxisLabelExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotTimeseriesValueAxisLabelExpression());
		}
		if (plotTimeseriesShowLinesProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotTimeseriesShowLines());
		}
		if (plotTimeseriesShowShapesProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotTimeseriesShowShapes());
		}
		if (plotMeterShapeProperty.equals(property)) {
			// No offset: the stored shape is the sheet index.
			return new Integer(getPlotMeterShape());
		}
		if (plotMeterAngleProperty.equals(property)) {
			return PropertyValueConverter.fromInt(getPlotMeterAngle());
		}
		if (plotMeterUnitsProperty.equals(property)) {
			return PropertyValueConverter.fromString(getPlotMeterUnits());
		}
		if (plotMeterTickIntervalProperty.equals(property)) {
			return PropertyValueConverter.fromDouble(getPlotMeterTickInterval());
		}
		if (plotMeterMeterColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotMeterMeterColor());
		}
		if (plotMeterNeedleColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotMeterNeedleColor());
		}
		if (plotMeterTickColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotMeterTickColor());
		}
		if (plotMeterValueDisplayColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotMeterValueDisplayColor());
		}
		if (plotMeterValueDisplayMaskProperty.equals(property)) {
			return PropertyValueConverter.fromString(getPlotMeterValueDisplayMask());
		}
		if (plotMeterDataLowExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotMeterDataLowExpression());
		}
		if (plotMeterDataHighExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotMeterDataHighExpression());
		}
		// The meter value display font fills like the others; with no value display the getter
		// yields null and a fresh font is used.
		if (plotMeterValueDisplayFontProperty.equals(property)) {
			if (meterValueDisplayFontHolder.getFont() == null) {
				meterValueDisplayFontHolder.setFont(getPlotMeterValueDisplayFont());
				if (meterValueDisplayFontHolder.getFont() == null) {
					meterValueDisplayFontHolder.setFont(new JRDesignFont(
							(JRReport) getReportNode().getModel()));
				}
			}
			return meterValueDisplayFontHolder;
		}
		if (plotThermometerValueLocationProperty.equals(property)) {
			// The value location is passed unshifted.
			return new Integer(getPlotThermometerValueLocation());
		}
		if (plotThermometerShowValueLinesProperty.equals(property)) {
			return PropertyValueConverter.fromBoolean(isPlotThermometerShowValueLines());
		}
		if (plotThermometerMercuryColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotThermometerMercuryColor());
		}
		if (plotThermometerValueDisplayColorProperty.equals(property)) {
			return PropertyValueConverter.fromColor(getPlotThermometerValueDisplayColor());
		}
		if (plotThermometerValueDisplayMaskProperty.equals(property)) {
			return PropertyValueConverter.fromString(getPlotThermometerValueDisplayMask());
		}
		if (plotThermometerValueDisplayFontProperty.equals(property)) {
			if (thermometerValueDisplayFontHolder.getFont() == null) {
				thermometerValueDisplayFontHolder
						.setFont(getPlotThermometerValueDisplayFont());
				if (thermometerValueDisplayFontHolder.getFont() == null) {
					thermometerValueDisplayFontHolder
							.setFont(new JRDesignFont((JRReport) getReportNode().getModel()));
				}
			}
			return thermometerValueDisplayFontHolder;
		}
		if (plotThermometerDataRangeLowExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotThermometerDataRangeLowExpression());
		}
		if (plotThermometerDataRangeHighExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotThermometerDataRangeHighExpression());
		}
		if (plotThermometerLowRangeLowExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotThermometerLowRangeLowExpression());
		}
		if (plotThermometerLowRangeHighExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotThermometerLowRangeHighExpression());
		}
		if (plotThermometerMediumRangeLowExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotThermometerMediumRangeLowExpression());
		}
		if (plotThermometerMediumRangeHighExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotThermometerMediumRangeHighExpression());
		}
		if (plotThermometerHighRangeLowExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotThermometerHighRangeLowExpression());
		}
		if (plotThermometerHighRangeHighExpressionProperty.equals(property)) {
			return PropertyValueConverter.fromExpression(getPlotThermometerHighRangeHighExpression());
		}

		// Unmatched ids, including those the base element defines, are answered there.
		return super.getPropertyValue(property);
	}

	/**
	 * Routes an edited sheet value to the matching setter, undoing getPropertyValue's conversions:
	 * indexes gain 1 to become bytes, RGB becomes Color, and text becomes an expression with a
	 * value class name. Font ids ignore the value and copy from their holder, which is how the
	 * holder listener reaches the model. Each branch casts the value to the type its descriptor
	 * produces.
	 */
	public void setPropertyValue(Object property, Object value) {
		if (plotChartTypeProperty.equals(property)) {
			// The chart type is read-only here; it changes through changeChartType.
		} else if (showLegendProperty.equals(property)) {
			// Boolean flags arrive as Integers.
			setShowLegend2(PropertyValueConverter.toBoolean((Integer) value));
		} else if (evaluationTimeProperty.equals(property)) {
			// Index 4 ("Group") becomes evaluation time 5.
			setEvaluationTime2((byte) (((Integer) value).intValue() + 1));
		} else if (evaluationGroupProperty.equals(property)) {
			// The group is stored as given; validateReferences later clears it if the report does
			// not know it.
			setEvaluationGroup2((JRGroup) value);
		} else if (hyperlinkTypeProperty.equals(property)) {
			setHyperlinkType(PropertyValueConverter.toNullableString((String) value));
		} else if (anchorNameExpressionProperty.equals(property)) {
			// Anchor name expressions use java.lang.String as value class. The Class is loaded
			// once into stringClass and only its name is used.
			setAnchorNameExpression2(PropertyValueConverter.toExpression((String) value, (stringClass == null ? (stringClass = loadClass("java.lang.String"))
					: stringClass).getName()));
		} else if (hyperlinkReferenceExpressionProperty.equals(property)) {
			setHyperlinkReferenceExpression2(PropertyValueConverter.toExpression(
					(String) value, (stringClass == null ? (stringClass = loadClass("java.lang.String"))
							: stringClass).getName()));
		} else if (hyperlinkAnchorExpressionProperty.equals(property)) {
			setHyperlinkAnchorExpression2(PropertyValueConverter.toExpression(
					(String) value, (stringClass == null ? (stringClass = loadClass("java.lang.String"))
							: stringClass).getName()));
		} else if (hyperlinkPageExpressionProperty.equals(property)) {
			// Page expressions are the only hyperlink expressions typed java.lang.Integer.
			setHyperlinkPageExpression2(PropertyValueConverter.toExpression(
					(String) value, (integerClass == null ? (integerClass = loadClass("java.lang.Integer"))
							: integerClass).getName()));
		} else if (hyperlinkTooltipExpressionProperty.equals(property)) {
			setHyperlinkTooltipExpression2(PropertyValueConverter.toExpression(
					(String) value, (stringClass == null ? (stringClass = loadClass("java.lang.String"))
							: stringClass).getName()));
		} else if (hyperlinkTargetProperty.equals(property)) {
			setHyperlinkTarget2((byte) (((Integer) value).intValue() + 1));
		} else if (boxProperty.equals(property)) {
			// The box value is whatever box the box descriptor supplies; null is replaced in
			// setBox2.
			setBox2((JRBox) value);
		} else if (bookmarkLevelProperty.equals(property)) {
			// The text is parsed to an Integer, which may be null.
			setBookmarkLevel2(PropertyValueConverter.toInteger((String) value));
		} else if (titlePositionProperty.equals(property)) {
			setTitlePosition2((byte) (((Integer) value).intValue() + 1));
		} else if (titleColorProperty.equals(property)) {
			setTitleColor2(PropertyValueConverter.toColor((RGB) value));
		} else if (subTitleColorProperty.equals(property)) {
			setSubtitleColor2(PropertyValueConverter.toColor((RGB) value));
		} else if (titleFontProperty.equals(property)) {
			// Font branches copy the holder's current font; setTitleFont2 stores null instead when
			// the font has no settings of its own.
			setTitleFont2(titleFontHolder.getFont());
		} else if (subtitleFontProperty.equals(property)) {
			setSubtitleFont2(subtitleFontHolder.getFont());
		} else if (legendFontProperty.equals(property)) {
			setLegendFont2(legendFontHolder.getFont());
		} else if (plotCategoryAxisLabelFontProperty.equals(property)) {
			// Plot font branches work the same way through the plot accessor setters.
			setCategoryAxisLabelFont(categoryAxisLabelFontHolder.getFont());
		} else if (plotCategoryAxisTickLabelFontProperty.equals(property)) {
			setCategoryAxisTickLabelFont(categoryAxisTickLabelFontHolder.getFont());
		} else if (plotValueAxisLabelFontProperty.equals(property)) {
			setValueAxisLabelFont(valueAxisLabelFontHolder.getFont());
		} else if (plotValueAxisTickLabelFontProperty.equals(property)) {
			setValueAxisTickLabelFont(valueAxisTickLabelFontHolder.getFont());
		} else if (plotXAxisLabelFontProperty.equals(property)) {
			setXAxisLabelFont(xAxisLabelFontHolder.getFont());
		} else if (plotXAxisTickLabelFontProperty.equals(property)) {
			setXAxisTickLabelFont(xAxisTickLabelFontHolder.getFont());
		} else if (plotYAxisLabelFontProperty.equals(property)) {
			setYAxisLabelFont(yAxisLabelFontHolder.getFont());
		} else if (plotYAxisTickLabelFontProperty.equals(property)) {
			setYAxisTickLabelFont(yAxisTickLabelFontHolder.getFont());
		} else if (plotTimeAxisLabelFontProperty.equals(property)) {
			setTimeAxisLabelFont(timeAxisLabelFontHolder.getFont());
		} else if (plotTimeAxisTickLabelFontProperty.equals(property)) {
			setTimeAxisTickLabelFont(timeAxisTickLabelFontHolder.getFont());
		} else if (plotCategoryAxisLabelColorProperty.equals(property)) {
			// RGB from the color descriptor becomes a java.awt.Color.
			setPlotCategoryAxisLabelColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotCategoryAxisTickLabelColorProperty.equals(property)) {
			setPlotCategoryAxisTickLabelColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotCategoryAxisLineColorProperty.equals(property)) {
			setPlotCategoryAxisLineColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotCategoryAxisTickLabelMaskProperty.equals(property)) {
			// Masks pass through toNullableString before being stored.
			setPlotCategoryAxisTickLabelMask(PropertyValueConverter.toNullableString((String) value));
		} else if (plotValueAxisLabelColorProperty.equals(property)) {
			setPlotValueAxisLabelColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotValueAxisTickLabelColorProperty.equals(property)) {
			setPlotValueAxisTickLabelColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotValueAxisLineColorProperty.equals(property)) {
			setPlotValueAxisLineColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotValueAxisTickLabelMaskProperty.equals(property)) {
			setPlotValueAxisTickLabelMask(PropertyValueConverter.toNullableString((String) value));
		} else if (plotXAxisLabelColorProperty.equals(property)) {
			setPlotXAxisLabelColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotXAxisTickLabelColorProperty.equals(property)) {
			setPlotXAxisTickLabelColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotXAxisLineColorProperty.equals(property)) {
			setPlotXAxisLineColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotXAxisTickLabelMaskProperty.equals(property)) {
			setPlotXAxisTickLabelMask(PropertyValueConverter.toNullableString((String) value));
		} else if (plotYAxisLabelColorProperty.equals(property)) {
			setPlotYAxisLabelColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotYAxisTickLabelColorProperty.equals(property)) {
			setPlotYAxisTickLabelColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotYAxisLineColorProperty.equals(property)) {
			setPlotYAxisLineColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotYAxisTickLabelMaskProperty.equals(property)) {
			setPlotYAxisTickLabelMask(PropertyValueConverter.toNullableString((String) value));
		} else if (plotTimeAxisLabelColorProperty.equals(property)) {
			setPlotTimeAxisLabelColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotTimeAxisTickLabelColorProperty.equals(property)) {
			setPlotTimeAxisTickLabelColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotTimeAxisLineColorProperty.equals(property)) {
			setPlotTimeAxisLineColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotTimeAxisTickLabelMaskProperty.equals(property)) {
			setPlotTimeAxisTickLabelMask(PropertyValueConverter.toNullableString((String) value));
		} else if (titleExpressionProperty.equals(property)) {
			// Title and subtitle expressions use java.lang.String as value class.
			setTitleExpression2(PropertyValueConverter.toExpression(
					(String) value, (stringClass == null ? (stringClass = loadClass("java.lang.String"))
							: stringClass).getName()));
		} else if (customizerClassProperty.equals(property)) {
			setCustomizerClass2(PropertyValueConverter.toNullableString((String) value));
		} else if (legendColorProperty.equals(property)) {
			setLegendColor2(PropertyValueConverter.toColor((RGB) value));
		} else if (legendBackgroundColorProperty.equals(property)) {
			setLegendBackgroundColor2(PropertyValueConverter.toColor((RGB) value));
		} else if (legendPositionProperty.equals(property)) {
			setLegendPosition2((byte) (((Integer) value).intValue() + 1));
		} else if (subtitleExpressionProperty.equals(property)) {
			setSubtitleExpression2(PropertyValueConverter.toExpression(
					(String) value, (stringClass == null ? (stringClass = loadClass("java.lang.String"))
							: stringClass).getName()));
		} else if (plotBackcolorProperty.equals(property)) {
			setPlotBackcolor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotBackgroundAlphaProperty.equals(property)) {
			// Alpha text is parsed into a float.
			setPlotBackgroundAlpha(PropertyValueConverter.toFloat((String) value));
		} else if (plotForegroundAlphaProperty.equals(property)) {
			setPlotForegroundAlpha(PropertyValueConverter.toFloat((String) value));
		} else if (plotOrientationProperty.equals(property)) {
			// Index 0 becomes 1 (horizontal), index 1 becomes 2 (vertical).
			setPlotOrientation((byte) (((Integer) value).intValue() + 1));
		} else if (plotLabelRotationProperty.equals(property)) {
			setPlotLabelRotation(PropertyValueConverter.toDouble((String) value));
		} else if (plotAreaCategoryAxisLabelExpressionProperty.equals(property)) {
			// Axis label expressions use java.lang.Comparable as value class, loaded once into
			// comparableClass.
			setPlotAreaCategoryAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotAreaValueAxisLabelExpressionProperty.equals(property)) {
			setPlotAreaValueAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotBar3DCategoryAxisLabelExpressionProperty.equals(property)) {
			setPlotBar3DCategoryAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotBar3DValueAxisLabelExpressionProperty.equals(property)) {
			setPlotBar3DValueAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotBar3DXOffsetProperty.equals(property)) {
			setPlotBar3DXOffset(PropertyValueConverter.toDouble((String) value));
		} else if (plotBar3DYOffsetProperty.equals(property)) {
			setPlotBar3DYOffset(PropertyValueConverter.toDouble((String) value));
		} else if (plotBar3DShowLabelsProperty.equals(property)) {
			setPlotBar3DShowLabels(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotBarCategoryAxisLabelExpressionProperty.equals(property)) {
			setPlotBarCategoryAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotBarValueAxisLabelExpressionProperty.equals(property)) {
			setPlotBarValueAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotBarShowTickMarksProperty.equals(property)) {
			setPlotBarShowTickMarks(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotBarShowTickLabelsProperty.equals(property)) {
			setPlotBarShowTickLabels(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotBarShowLabelsProperty.equals(property)) {
			setPlotBarShowLabels(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotBubbleScaleTypeProperty.equals(property)) {
			// byteValue keeps the index unchanged, matching the unshifted getter.
			setPlotBubbleScaleType(((Integer) value).byteValue());
		} else if (plotBubbleXAxisLabelExpressionProperty.equals(property)) {
			setPlotBubbleXAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotBubbleYAxisLabelExpressionProperty.equals(property)) {
			setPlotBubbleYAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotCandlestickShowVolumeProperty.equals(property)) {
			setPlotCandlestickShowVolume(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotCandlestickTimeAxisLabelExpressionProperty.equals(property)) {
			setPlotCandlestickTimeAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotCandlestickValueAxisLabelExpressionProperty.equals(property)) {
			setPlotCandlestickValueAxisLabelExpression(PropertyValueConverter
					.toExpression((String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotHighlowTimeAxisLabelExpressionProperty.equals(property)) {
			setPlotHighlowTimeAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotHighlowValueAxisLabelExpressionProperty.equals(property)) {
			setPlotHighlowValueAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotHighlowShowOpenTicksProperty.equals(property)) {
			setPlotHighlowShowOpenTicks(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotHighlowShowCloseTicksProperty.equals(property)) {
			setPlotHighlowShowCloseTicks(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotLineCategoryAxisLabelExpressionProperty.equals(property)) {
			setPlotLineCategoryAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotLineValueAxisLabelExpressionProperty.equals(property)) {
			setPlotLineValueAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotLineShowLinesProperty.equals(property)) {
			setPlotLineShowLines(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotLineShowShapesProperty.equals(property)) {
			setPlotLineShowShapes(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotPie3DDepthFactorProperty.equals(property)) {
			setPlotPie3DDepthFactor(PropertyValueConverter.toDouble((String) value));
		} else if (plotPie3DCircularProperty.equals(property)) {
			setPlotPie3DCircular(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotPieCircularProperty.equals(property)) {
			setPlotPieCircular(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotScatterXAxisLabelExpressionProperty.equals(property)) {
			setPlotScatterXAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotScatterYAxisLabelExpressionProperty.equals(property)) {
			setPlotScatterYAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotScatterShowLinesProperty.equals(property)) {
			setPlotScatterShowLines(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotScatterShowShapesProperty.equals(property)) {
			setPlotScatterShowShapes(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotTimeseriesTimeAxisLabelExpressionProperty.equals(property)) {
			setPlotTimeseriesTimeAxisLabelExpression(PropertyValueConverter.toExpression(
					(String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotTimeseriesValueAxisLabelExpressionProperty.equals(property)) {
			setPlotTimeseriesValueAxisLabelExpression(PropertyValueConverter
					.toExpression((String) value, (comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable"))
							: comparableClass).getName()));
		} else if (plotTimeseriesShowLinesProperty.equals(property)) {
			setPlotTimeseriesShowLines(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotTimeseriesShowShapesProperty.equals(property)) {
			setPlotTimeseriesShowShapes(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotMeterShapeProperty.equals(property)) {
			setPlotMeterShape(((Integer) value).byteValue());
		} else if (plotMeterAngleProperty.equals(property)) {
			setPlotMeterAngle(PropertyValueConverter.toInt((String) value));
		} else if (plotMeterUnitsProperty.equals(property)) {
			setPlotMeterUnits(PropertyValueConverter.toNullableString((String) value));
		} else if (plotMeterTickIntervalProperty.equals(property)) {
			setPlotMeterTickInterval(PropertyValueConverter.toDouble(((String) value)));
		} else if (plotMeterMeterColorProperty.equals(property)) {
			setPlotMeterMeterColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotMeterNeedleColorProperty.equals(property)) {
			setPlotMeterNeedleColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotMeterTickColorProperty.equals(property)) {
			setPlotMeterTickColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotMeterValueDisplayColorProperty.equals(property)) {
			setPlotMeterValueDisplayColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotMeterValueDisplayMaskProperty.equals(property)) {
			setPlotMeterValueDisplayMask(PropertyValueConverter.toNullableString((String) value));
		} else if (plotMeterDataLowExpressionProperty.equals(property)) {
			// Meter and thermometer range expressions use java.lang.Number as value class.
			setPlotMeterDataLowExpression(PropertyValueConverter.toExpression((String) value,
					(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass).getName()));
		} else if (plotMeterDataHighExpressionProperty.equals(property)) {
			setPlotMeterDataHighExpression(PropertyValueConverter.toExpression((String) value,
					(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass).getName()));
		} else if (plotMeterValueDisplayFontProperty.equals(property)) {
			// The meter value display font is copied from its holder like the other fonts.
			setPlotMeterValueDisplayFont(meterValueDisplayFontHolder.getFont());
		} else if (plotThermometerValueLocationProperty.equals(property)) {
			setPlotThermometerValueLocation(((Integer) value).byteValue());
		} else if (plotThermometerShowValueLinesProperty.equals(property)) {
			setPlotThermometerShowValueLines(PropertyValueConverter.toBoolean((Integer) value));
		} else if (plotThermometerMercuryColorProperty.equals(property)) {
			setPlotThermometerMercuryColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotThermometerValueDisplayColorProperty.equals(property)) {
			setPlotThermometerValueDisplayColor(PropertyValueConverter.toColor((RGB) value));
		} else if (plotThermometerValueDisplayMaskProperty.equals(property)) {
			setPlotThermometerValueDisplayMask(PropertyValueConverter.toNullableString((String) value));
		} else if (plotThermometerValueDisplayFontProperty.equals(property)) {
			setPlotThermometerValueDisplayFont(thermometerValueDisplayFontHolder.getFont());
		} else if (plotThermometerDataRangeLowExpressionProperty.equals(property)) {
			setPlotThermometerDataRangeLowExpression(PropertyValueConverter.toExpression(
					(String) value, (numberClass == null ? (numberClass = loadClass("java.lang.Number"))
							: numberClass).getName()));
		} else if (plotThermometerDataRangeHighExpressionProperty.equals(property)) {
			setPlotThermometerDataRangeHighExpression(PropertyValueConverter.toExpression(
					(String) value, (numberClass == null ? (numberClass = loadClass("java.lang.Number"))
							: numberClass).getName()));
		} else if (plotThermometerLowRangeLowExpressionProperty.equals(property)) {
			setPlotThermometerLowRangeLowExpression(PropertyValueConverter
					.toExpression((String) value, (numberClass == null ? (numberClass = loadClass("java.lang.Number"))
							: numberClass).getName()));
		} else if (plotThermometerLowRangeHighExpressionProperty.equals(property)) {
			setPlotThermometerLowRangeHighExpression(PropertyValueConverter
					.toExpression((String) value, (numberClass == null ? (numberClass = loadClass("java.lang.Number"))
							: numberClass).getName()));
		} else if (plotThermometerMediumRangeLowExpressionProperty.equals(property)) {
			setPlotThermometerMediumRangeLowExpression(PropertyValueConverter.toExpression(
					(String) value, (numberClass == null ? (numberClass = loadClass("java.lang.Number"))
							: numberClass).getName()));
		} else if (plotThermometerMediumRangeHighExpressionProperty.equals(property)) {
			setPlotThermometerMediumRangeHighExpression(PropertyValueConverter.toExpression(
					(String) value, (numberClass == null ? (numberClass = loadClass("java.lang.Number"))
							: numberClass).getName()));
		} else if (plotThermometerHighRangeLowExpressionProperty.equals(property)) {
			setPlotThermometerHighRangeLowExpression(PropertyValueConverter.toExpression(
					(String) value, (numberClass == null ? (numberClass = loadClass("java.lang.Number"))
							: numberClass).getName()));
		} else if (plotThermometerHighRangeHighExpressionProperty.equals(property)) {
			setPlotThermometerHighRangeHighExpression(PropertyValueConverter.toExpression(
					(String) value, (numberClass == null ? (numberClass = loadClass("java.lang.Number"))
							: numberClass).getName()));
		} else {
			// Anything not matched above, including datasetTypeProperty, goes to the base element.
			super.setPropertyValue(property, value);
		}
	}

	/**
	 * Resetting the box installs a new empty box through setBox2; every other id is reset by the
	 * base element.
	 */
	public void resetPropertyValue(Object property) {
		if (boxProperty.equals(property)) {
			// The cast only selects the JRBox overload for the null argument.
			setBox2((JRBox) null);
		} else {
			super.resetPropertyValue(property);
		}
	}

	/**
	 * Converts the model to the new chart and dataset types via ChartFactory and swaps it in, then
	 * clears state derived from the old model: three font holders, the descriptor cache and the
	 * child sections. Events fire last so listeners see the new model and children.
	 */
	public void changeChartType(byte chartType, byte datasetType) {
		// Read before setModel, since afterwards getChartType2 reports the new type.
		byte oldChartType = getChartType2();
		// The converted chart replaces the model; the old one is no longer referenced here.
		setModel((Object) ChartFactory.convertChart((JRChart) getModel(), chartType,
				datasetType));
		// Emptied so the next getPropertyValue call fills them from the converted chart's fonts.
		titleFontHolder.setFont((JRFont) null);
		subtitleFontHolder.setFont((JRFont) null);
		legendFontHolder.setFont((JRFont) null);
		// The next getPropertyDescriptors call joins the descriptors for the new type.
		cachedDescriptors = null;
		// Rebuilding children gives the chart the sections its new type needs, such as the meter
		// range section.
		rebuildChildren();
		// The bytes widen to the int overload, which fires nothing if old and new types are equal.
		changeSupport.firePropertyChange(plotChartTypeProperty,
				oldChartType, chartType);
		// A null old value forces the event, telling listeners to reread the freshly built child
		// list.
		changeSupport.firePropertyChange("children", null,
				getChildList());
	}

	/**
	 * Chart type byte; chartTypeNames holds its name at the position one lower.
	 */
	public byte getChartType2() {
		return ((JRChart) getModel()).getChartType();
	}

	/**
	 * Returns -1 for a chart without a dataset.
	 */
	public byte getDatasetType2() {
		JRChartDataset dataset = ((JRChart) getModel()).getDataset();
		// Otherwise the dataset reports its own type byte.
		return dataset == null ? (byte) -1 : dataset.getDatasetType();
	}

	/**
	 * Setters in this class follow one pattern: read the old value through the getter, write the
	 * model, then fire the change under the property id. A write that leaves an equal value
	 * therefore produces no event.
	 */
	private void setShowLegend2(boolean showLegend) {
		boolean oldShowLegend = isShowLegend2();
		((JRDesignChart) getModel()).setShowLegend(showLegend);
		changeSupport.firePropertyChange(showLegendProperty,
				oldShowLegend, showLegend);
	}

	/**
	 * Read straight from the chart model.
	 */
	private boolean isShowLegend2() {
		return ((JRChart) getModel()).isShowLegend();
	}

	/**
	 * The byte widens to the int overload of firePropertyChange.
	 */
	private void setEvaluationTime2(byte evaluationTime) {
		byte oldEvaluationTime = getEvaluationTime2();
		((JRDesignChart) getModel()).setEvaluationTime(evaluationTime);
		changeSupport.firePropertyChange(
				evaluationTimeProperty, oldEvaluationTime, evaluationTime);
	}

	private byte getEvaluationTime2() {
		return ((JRChart) getModel()).getEvaluationTime();
	}

	/**
	 * Public so other code can set the group directly; the event is fired under
	 * evaluationGroupProperty.
	 */
	public void setEvaluationGroup2(JRGroup group) {
		JRGroup oldGroup = getEvaluationGroup2();
		((JRDesignChart) getModel()).setEvaluationGroup(group);
		changeSupport.firePropertyChange(evaluationGroupProperty,
				oldGroup, group);
	}

	/**
	 * Read by reportProblems when evaluation time is 5.
	 */
	public JRGroup getEvaluationGroup2() {
		return ((JRChart) getModel()).getEvaluationGroup();
	}

	private void setHyperlinkType(String linkType) {
		String oldLinkType = getHyperlinkType();
		((JRDesignChart) getModel()).setLinkType(linkType);
		changeSupport.firePropertyChange(hyperlinkTypeProperty,
				oldLinkType, linkType);
	}

	private String getHyperlinkType() {
		return ((JRChart) getModel()).getLinkType();
	}

	/**
	 * Public expression setters let other editors store an expression and still fire the matching
	 * property event.
	 */
	public void setAnchorNameExpression2(JRExpression expression) {
		JRExpression oldExpression = getAnchorNameExpression2();
		((JRDesignChart) getModel()).setAnchorNameExpression(expression);
		changeSupport.firePropertyChange(anchorNameExpressionProperty,
				oldExpression, expression);
	}

	public JRExpression getAnchorNameExpression2() {
		return ((JRChart) getModel()).getAnchorNameExpression();
	}

	public void setHyperlinkReferenceExpression2(JRExpression expression) {
		JRExpression oldExpression = getHyperlinkReferenceExpression2();
		((JRDesignChart) getModel()).setHyperlinkReferenceExpression(expression);
		changeSupport.firePropertyChange(
				hyperlinkReferenceExpressionProperty, oldExpression, expression);
	}

	public JRExpression getHyperlinkReferenceExpression2() {
		return ((JRChart) getModel()).getHyperlinkReferenceExpression();
	}

	public void setHyperlinkAnchorExpression2(JRExpression expression) {
		JRExpression oldExpression = getHyperlinkAnchorExpression2();
		((JRDesignChart) getModel()).setHyperlinkAnchorExpression(expression);
		changeSupport.firePropertyChange(
				hyperlinkAnchorExpressionProperty, oldExpression, expression);
	}

	public JRExpression getHyperlinkAnchorExpression2() {
		return ((JRChart) getModel()).getHyperlinkAnchorExpression();
	}

	public void setHyperlinkPageExpression2(JRExpression expression) {
		JRExpression oldExpression = getHyperlinkPageExpression2();
		((JRDesignChart) getModel()).setHyperlinkPageExpression(expression);
		changeSupport.firePropertyChange(
				hyperlinkPageExpressionProperty, oldExpression, expression);
	}

	public JRExpression getHyperlinkPageExpression2() {
		return ((JRChart) getModel()).getHyperlinkPageExpression();
	}

	public void setHyperlinkTooltipExpression2(JRExpression expression) {
		JRExpression oldExpression = getHyperlinkTooltipExpression2();
		((JRDesignChart) getModel()).setHyperlinkTooltipExpression(expression);
		changeSupport.firePropertyChange(hyperlinkTooltipExpressionProperty,
				oldExpression, expression);
	}

	public JRExpression getHyperlinkTooltipExpression2() {
		return ((JRChart) getModel()).getHyperlinkTooltipExpression();
	}

	/**
	 * The target byte is one more than the sheet index.
	 */
	private void setHyperlinkTarget2(byte hyperlinkTarget) {
		byte oldHyperlinkTarget = getHyperlinkTarget2();
		((JRDesignChart) getModel()).setHyperlinkTarget(hyperlinkTarget);
		changeSupport.firePropertyChange(hyperlinkTargetProperty,
				oldHyperlinkTarget, hyperlinkTarget);
	}

	private byte getHyperlinkTarget2() {
		return ((JRChart) getModel()).getHyperlinkTarget();
	}

	/**
	 * Font setters fire nothing themselves; the holder listener that called setPropertyValue fires
	 * the event after this returns. An empty font is stored as null so the chart keeps no
	 * override.
	 */
	private void setTitleFont2(JRFont font) {
		// isEmptyFont dereferences the font, so callers pass a holder font that getPropertyValue
		// has already filled.
		if (isEmptyFont(font)) {
			((JRDesignChart) getModel()).setTitleFont(null);
		} else {
			((JRDesignChart) getModel()).setTitleFont(font);
		}
	}

	/**
	 * May return null; getPropertyValue then substitutes a fresh font in the holder.
	 */
	public JRFont getTitleFont2() {
		return ((JRChart) getModel()).getTitleFont();
	}

	private void setSubtitleFont2(JRFont font) {
		if (isEmptyFont(font)) {
			((JRDesignChart) getModel()).setSubtitleFont(null);
		} else {
			((JRDesignChart) getModel()).setSubtitleFont(font);
		}
	}

	public JRFont getSubtitleFont2() {
		return ((JRChart) getModel()).getSubtitleFont();
	}

	private void setLegendFont2(JRFont font) {
		if (isEmptyFont(font)) {
			((JRDesignChart) getModel()).setLegendFont(null);
		} else {
			((JRDesignChart) getModel()).setLegendFont(font);
		}
	}

	public JRFont getLegendFont2() {
		return ((JRChart) getModel()).getLegendFont();
	}

	/**
	 * Plot fonts are written by property name through ChartPlotAccessor, so the same code serves
	 * every plot type that exposes the name.
	 */
	private void setCategoryAxisLabelFont(JRFont font) {
		if (isEmptyFont(font)) {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "categoryAxisLabelFont", null);
		} else {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "categoryAxisLabelFont", font);
		}
	}

	/**
	 * The result is cast to JRFont, so the named plot property must hold a font.
	 */
	public JRFont getCategoryAxisLabelFont() {
		return (JRFont) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "categoryAxisLabelFont");
	}

	private void setCategoryAxisTickLabelFont(JRFont font) {
		if (isEmptyFont(font)) {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "categoryAxisTickLabelFont", null);
		} else {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "categoryAxisTickLabelFont", font);
		}
	}

	public JRFont getCategoryAxisTickLabelFont() {
		return (JRFont) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "categoryAxisTickLabelFont");
	}

	private void setValueAxisLabelFont(JRFont font) {
		if (isEmptyFont(font)) {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "valueAxisLabelFont", null);
		} else {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "valueAxisLabelFont", font);
		}
	}

	public JRFont getValueAxisLabelFont() {
		return (JRFont) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "valueAxisLabelFont");
	}

	private void setValueAxisTickLabelFont(JRFont font) {
		if (isEmptyFont(font)) {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "valueAxisTickLabelFont", null);
		} else {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "valueAxisTickLabelFont", font);
		}
	}

	public JRFont getValueAxisTickLabelFont() {
		return (JRFont) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "valueAxisTickLabelFont");
	}

	/**
	 * Property names must match the plot's names exactly, including the capital X in
	 * XAxisLabelFont.
	 */
	private void setXAxisLabelFont(JRFont font) {
		if (isEmptyFont(font)) {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "XAxisLabelFont", null);
		} else {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "XAxisLabelFont", font);
		}
	}

	public JRFont getXAxisLabelFont() {
		return (JRFont) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "XAxisLabelFont");
	}

	private void setXAxisTickLabelFont(JRFont font) {
		if (isEmptyFont(font)) {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "XAxisTickLabelFont", null);
		} else {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "XAxisTickLabelFont", font);
		}
	}

	public JRFont getXAxisTickLabelFont() {
		return (JRFont) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "XAxisTickLabelFont");
	}

	private void setYAxisLabelFont(JRFont font) {
		if (isEmptyFont(font)) {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "YAxisLabelFont", null);
		} else {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "YAxisLabelFont", font);
		}
	}

	public JRFont getYAxisLabelFont() {
		return (JRFont) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "YAxisLabelFont");
	}

	private void setYAxisTickLabelFont(JRFont font) {
		if (isEmptyFont(font)) {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "YAxisTickLabelFont", null);
		} else {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "YAxisTickLabelFont", font);
		}
	}

	public JRFont getYAxisTickLabelFont() {
		return (JRFont) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "YAxisTickLabelFont");
	}

	private void setTimeAxisLabelFont(JRFont font) {
		if (isEmptyFont(font)) {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "timeAxisLabelFont", null);
		} else {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "timeAxisLabelFont", font);
		}
	}

	public JRFont getTimeAxisLabelFont() {
		return (JRFont) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "timeAxisLabelFont");
	}

	private void setTimeAxisTickLabelFont(JRFont font) {
		if (isEmptyFont(font)) {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "timeAxisTickLabelFont", null);
		} else {
			ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
					.getPlot(), "timeAxisTickLabelFont", font);
		}
	}

	public JRFont getTimeAxisTickLabelFont() {
		return (JRFont) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "timeAxisTickLabelFont");
	}

	/**
	 * True when the font sets nothing of its own: no report font, own name, bold, italic,
	 * underline, strike-through, size or PDF name, encoding or embedding. A holder font the user
	 * never changed is then stored as null, leaving the chart without an override.
	 */
	private boolean isEmptyFont(JRFont font) {
		return font.getReportFont() == null && font.getOwnFontName() == null
				&& font.isOwnBold() == null && font.isOwnItalic() == null
				&& font.isOwnUnderline() == null
				&& font.isOwnStrikeThrough() == null
				&& font.getOwnSize() == null
				&& font.getOwnPdfFontName() == null
				&& font.getOwnPdfEncoding() == null
				&& font.isOwnPdfEmbedded() == null;
	}

	/**
	 * A null box is replaced by a new JRBaseBox so the chart always holds a box; the null old
	 * value makes the event fire every time.
	 */
	public void setBox2(JRBox box) {
		// resetPropertyValue relies on this branch to clear the box settings.
		if (box == null) {
			box = new JRBaseBox();
		}
		((JRDesignChart) getModel()).setBox(box);
		// The new box, not the model, is the event's new value.
		changeSupport.firePropertyChange(boxProperty, null, box);
	}

	/**
	 * The model is cast to JRBox, so the chart element carries the box settings itself.
	 */
	public JRBox getBox() {
		return ((JRBox) getModel());
	}

	private void setTitlePosition2(byte titlePosition) {
		byte oldTitlePosition = getTitlePosition2();
		((JRDesignChart) getModel()).setTitlePosition(titlePosition);
		changeSupport.firePropertyChange(titlePositionProperty,
				oldTitlePosition, titlePosition);
	}

	private byte getTitlePosition2() {
		return ((JRChart) getModel()).getTitlePosition();
	}

	/**
	 * The old value comes from getTitleColor2, which substitutes black for null.
	 */
	public void setTitleColor2(Color color) {
		Color oldColor = getTitleColor2();
		((JRDesignChart) getModel()).setTitleColor(color);
		changeSupport.firePropertyChange(titleColorProperty,
				oldColor, color);
	}

	/**
	 * Returns black when the chart has no title color, so fromColor never receives null. The same
	 * default is the old value in setTitleColor2, so setting black on a chart with no color stores
	 * black but fires no event.
	 */
	public Color getTitleColor2() {
		Color color = ((JRChart) getModel()).getTitleColor();
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setSubtitleColor2(Color color) {
		Color oldColor = getSubtitleColor2();
		((JRDesignChart) getModel()).setSubtitleColor(color);
		changeSupport.firePropertyChange(subTitleColorProperty,
				oldColor, color);
	}

	/**
	 * Subtitle color also defaults to black.
	 */
	public Color getSubtitleColor2() {
		Color color = ((JRChart) getModel()).getSubtitleColor();
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setTitleExpression2(JRExpression expression) {
		JRExpression oldExpression = getTitleExpression2();
		((JRDesignChart) getModel()).setTitleExpression(expression);
		changeSupport.firePropertyChange(titleExpressionProperty,
				oldExpression, expression);
	}

	public JRExpression getTitleExpression2() {
		return ((JRChart) getModel()).getTitleExpression();
	}

	/**
	 * The old value comes from a getter defaulting to black.
	 */
	public void setLegendColor2(Color color) {
		Color oldColor = getLegendColor2();
		((JRDesignChart) getModel()).setLegendColor(color);
		changeSupport.firePropertyChange(legendColorProperty,
				oldColor, color);
	}

	public Color getLegendColor2() {
		Color color = ((JRChart) getModel()).getLegendColor();
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setLegendBackgroundColor2(Color color) {
		Color oldColor = getLegendBackgroundColor2();
		((JRDesignChart) getModel()).setLegendBackgroundColor(color);
		changeSupport.firePropertyChange(legendBackgroundColorProperty,
				oldColor, color);
	}

	/**
	 * Legend background defaults to white, not black.
	 */
	public Color getLegendBackgroundColor2() {
		Color color = ((JRChart) getModel()).getLegendBackgroundColor();
		if (color == null) {
			color = Color.white;
		}
		return color;
	}

	private void setLegendPosition2(byte legendPosition) {
		byte oldLegendPosition = getLegendPosition2();
		((JRDesignChart) getModel()).setLegendPosition(legendPosition);
		changeSupport.firePropertyChange(legendPositionProperty,
				oldLegendPosition, legendPosition);
	}

	private byte getLegendPosition2() {
		return ((JRChart) getModel()).getLegendPosition();
	}

	/**
	 * Fires under subtitleExpressionProperty with the previous expression, which may be null.
	 */
	public void setSubtitleExpression2(JRExpression expression) {
		JRExpression oldExpression = getSubtitleExpression2();
		((JRDesignChart) getModel()).setSubtitleExpression(expression);
		changeSupport.firePropertyChange(subtitleExpressionProperty,
				oldExpression, expression);
	}

	public JRExpression getSubtitleExpression2() {
		return ((JRChart) getModel()).getSubtitleExpression();
	}

	/**
	 * Plot setters cast to JRBaseChartPlot to reach its setters.
	 */
	public void setPlotBackcolor(Color color) {
		Color oldColor = getPlotBackcolor();
		((JRBaseChartPlot) ((JRDesignChart) getModel())
				.getPlot()).setBackcolor(color);
		changeSupport.firePropertyChange(plotBackcolorProperty,
				oldColor, color);
	}

	/**
	 * Defaults to white, so the event's old value is white when none was set.
	 */
	public Color getPlotBackcolor() {
		Color color = ((JRChart) getModel()).getPlot()
				.getBackcolor();
		if (color == null) {
			color = Color.white;
		}
		return color;
	}

	/**
	 * Alpha setters take parsed floats.
	 */
	private void setPlotBackgroundAlpha(float alpha) {
		float oldBackgroundAlpha = getPlotBackgroundAlpha();
		((JRBaseChartPlot) ((JRDesignChart) getModel())
				.getPlot()).setBackgroundAlpha(alpha);
		// Floats are boxed because firePropertyChange has no float overload.
		changeSupport.firePropertyChange(plotBackgroundAlphaProperty,
				new Float(oldBackgroundAlpha), new Float(alpha));
	}

	private float getPlotBackgroundAlpha() {
		return ((JRChart) getModel()).getPlot()
				.getBackgroundAlpha();
	}

	private void setPlotForegroundAlpha(float alpha) {
		float oldForegroundAlpha = getPlotForegroundAlpha();
		((JRBaseChartPlot) ((JRDesignChart) getModel())
				.getPlot()).setForegroundAlpha(alpha);
		changeSupport.firePropertyChange(plotForegroundAlphaProperty,
				new Float(oldForegroundAlpha), new Float(alpha));
	}

	private float getPlotForegroundAlpha() {
		return ((JRChart) getModel()).getPlot()
				.getForegroundAlpha();
	}

	/**
	 * Any value other than 1 maps to VERTICAL.
	 */
	private void setPlotOrientation(byte orientation) {
		byte oldOrientation = getPlotOrientation();
		((JRBaseChartPlot) ((JRDesignChart) getModel())
				.getPlot())
				.setOrientation(orientation == 1 ? PlotOrientation.HORIZONTAL
						: PlotOrientation.VERTICAL);
		// Old and new are the 1 or 2 codes, not PlotOrientation objects.
		changeSupport.firePropertyChange(plotOrientationProperty,
				oldOrientation, orientation);
	}

	// 1 stands for horizontal, 2 for vertical.
	private byte getPlotOrientation() {
		return (byte) (((JRChart) getModel()).getPlot()
				.getOrientation() == PlotOrientation.HORIZONTAL ? 1 : 2);
	}

	/**
	 * Doubles are boxed for the event like the alphas.
	 */
	public void setPlotLabelRotation(double rotation) {
		double oldLabelRotation = getPlotLabelRotation();
		((JRBaseChartPlot) ((JRDesignChart) getModel())
				.getPlot()).setLabelRotation(rotation);
		changeSupport.firePropertyChange(plotLabelRotationProperty,
				new Double(oldLabelRotation), new Double(rotation));
	}

	/**
	 * Read from the plot, whatever its type.
	 */
	public double getPlotLabelRotation() {
		return ((JRChart) getModel()).getPlot()
				.getLabelRotation();
	}

	/**
	 * Typed plot setters cast the plot to the design class of one chart type; getPropertyValue and
	 * reportProblems reach them only for matching types.
	 */
	public void setPlotAreaCategoryAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotAreaCategoryAxisLabelExpression();
		((JRDesignAreaPlot) ((JRDesignChart) getModel())
				.getPlot()).setCategoryAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotAreaCategoryAxisLabelExpressionProperty, oldExpression, expression);
	}

	/**
	 * Also serves types 13 and 20, whose plots this cast must accept.
	 */
	public JRExpression getPlotAreaCategoryAxisLabelExpression() {
		return ((JRAreaPlot) ((JRChart) getModel()).getPlot())
				.getCategoryAxisLabelExpression();
	}

	public void setPlotAreaValueAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotAreaValueAxisLabelExpression();
		((JRDesignAreaPlot) ((JRDesignChart) getModel())
				.getPlot()).setValueAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotAreaValueAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotAreaValueAxisLabelExpression() {
		return ((JRAreaPlot) ((JRChart) getModel()).getPlot())
				.getValueAxisLabelExpression();
	}

	public void setPlotBar3DCategoryAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotBar3DCategoryAxisLabelExpression();
		((JRDesignBar3DPlot) ((JRDesignChart) getModel())
				.getPlot()).setCategoryAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotBar3DCategoryAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotBar3DCategoryAxisLabelExpression() {
		return ((JRBar3DPlot) ((JRChart) getModel()).getPlot())
				.getCategoryAxisLabelExpression();
	}

	public void setPlotBar3DValueAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotBar3DValueAxisLabelExpression();
		((JRDesignBar3DPlot) ((JRDesignChart) getModel())
				.getPlot()).setValueAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotBar3DValueAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotBar3DValueAxisLabelExpression() {
		return ((JRBar3DPlot) ((JRChart) getModel()).getPlot())
				.getValueAxisLabelExpression();
	}

	/**
	 * Offsets set the 3D effect depth in the plot's own units.
	 */
	public void setPlotBar3DXOffset(double xOffset) {
		double oldXOffset = getPlotBar3DXOffset();
		((JRDesignBar3DPlot) ((JRDesignChart) getModel())
				.getPlot()).setXOffset(xOffset);
		changeSupport.firePropertyChange(plotBar3DXOffsetProperty,
				new Double(oldXOffset), new Double(xOffset));
	}

	public double getPlotBar3DXOffset() {
		return ((JRBar3DPlot) ((JRChart) getModel()).getPlot())
				.getXOffset();
	}

	public void setPlotBar3DYOffset(double yOffset) {
		double oldYOffset = getPlotBar3DYOffset();
		((JRDesignBar3DPlot) ((JRDesignChart) getModel())
				.getPlot()).setYOffset(yOffset);
		changeSupport.firePropertyChange(plotBar3DYOffsetProperty,
				new Double(oldYOffset), new Double(yOffset));
	}

	public double getPlotBar3DYOffset() {
		return ((JRBar3DPlot) ((JRChart) getModel()).getPlot())
				.getYOffset();
	}

	/**
	 * Boolean events use the boolean overload, so no event fires when the flag is unchanged.
	 */
	public void setPlotBar3DShowLabels(boolean showLabels) {
		boolean oldShowLabels = isPlotBar3DShowLabels();
		((JRDesignBar3DPlot) ((JRDesignChart) getModel())
				.getPlot()).setShowLabels(showLabels);
		changeSupport.firePropertyChange(plotBar3DShowLabelsProperty,
				oldShowLabels, showLabels);
	}

	public boolean isPlotBar3DShowLabels() {
		return ((JRBar3DPlot) ((JRChart) getModel()).getPlot())
				.isShowLabels();
	}

	public void setPlotBarCategoryAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotBarCategoryAxisLabelExpression();
		((JRDesignBarPlot) ((JRDesignChart) getModel()).getPlot())
				.setCategoryAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotBarCategoryAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotBarCategoryAxisLabelExpression() {
		return ((JRBarPlot) ((JRChart) getModel()).getPlot())
				.getCategoryAxisLabelExpression();
	}

	public void setPlotBarValueAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotBarValueAxisLabelExpression();
		((JRDesignBarPlot) ((JRDesignChart) getModel()).getPlot())
				.setValueAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotBarValueAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotBarValueAxisLabelExpression() {
		return ((JRBarPlot) ((JRChart) getModel()).getPlot())
				.getValueAxisLabelExpression();
	}

	public void setPlotBarShowTickMarks(boolean showTickMarks) {
		boolean oldShowTickMarks = isPlotBarShowTickMarks();
		((JRDesignBarPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowTickMarks(showTickMarks);
		changeSupport.firePropertyChange(plotBarShowTickMarksProperty,
				oldShowTickMarks, showTickMarks);
	}

	public boolean isPlotBarShowTickMarks() {
		return ((JRBarPlot) ((JRChart) getModel()).getPlot())
				.isShowTickMarks();
	}

	public void setPlotBarShowTickLabels(boolean showTickLabels) {
		boolean oldShowTickLabels = isPlotBarShowTickLabels();
		((JRDesignBarPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowTickLabels(showTickLabels);
		changeSupport.firePropertyChange(plotBarShowTickLabelsProperty,
				oldShowTickLabels, showTickLabels);
	}

	public boolean isPlotBarShowTickLabels() {
		return ((JRBarPlot) ((JRChart) getModel()).getPlot())
				.isShowTickLabels();
	}

	public void setPlotBarShowLabels(boolean showLabels) {
		boolean oldShowLabels = isPlotBarShowLabels();
		((JRDesignBarPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowLabels(showLabels);
		changeSupport.firePropertyChange(plotBarShowLabelsProperty,
				oldShowLabels, showLabels);
	}

	public boolean isPlotBarShowLabels() {
		return ((JRBarPlot) ((JRChart) getModel()).getPlot())
				.isShowLabels();
	}

	/**
	 * Takes an int, so the byte from setPropertyValue widens; the event uses the int overload.
	 */
	public void setPlotBubbleScaleType(int scaleType) {
		int oldScaleType = getPlotBubbleScaleType();
		((JRDesignBubblePlot) ((JRDesignChart) getModel())
				.getPlot()).setScaleType(scaleType);
		changeSupport.firePropertyChange(plotBubbleScaleTypeProperty,
				oldScaleType, scaleType);
	}

	/**
	 * The stored value doubles as the sheet index.
	 */
	public int getPlotBubbleScaleType() {
		return ((JRBubblePlot) ((JRChart) getModel()).getPlot())
				.getScaleType();
	}

	public void setPlotBubbleXAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotBubbleXAxisLabelExpression();
		((JRDesignBubblePlot) ((JRDesignChart) getModel())
				.getPlot()).setXAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotBubbleXAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotBubbleXAxisLabelExpression() {
		return ((JRBubblePlot) ((JRChart) getModel()).getPlot())
				.getXAxisLabelExpression();
	}

	public void setPlotBubbleYAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotBubbleYAxisLabelExpression();
		((JRDesignBubblePlot) ((JRDesignChart) getModel())
				.getPlot()).setYAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotBubbleYAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotBubbleYAxisLabelExpression() {
		return ((JRBubblePlot) ((JRChart) getModel()).getPlot())
				.getYAxisLabelExpression();
	}

	/**
	 * Candlestick setters cast to the candlestick plot classes.
	 */
	public void setPlotCandlestickShowVolume(boolean showVolume) {
		boolean oldShowVolume = isPlotCandlestickShowVolume();
		((JRDesignCandlestickPlot) ((JRDesignChart) getModel())
				.getPlot()).setShowVolume(showVolume);
		changeSupport.firePropertyChange(
				plotCandlestickShowVolumeProperty, oldShowVolume, showVolume);
	}

	public boolean isPlotCandlestickShowVolume() {
		return ((JRCandlestickPlot) ((JRChart) getModel()).getPlot())
				.isShowVolume();
	}

	/**
	 * Time axis label expressions exist for candlestick, high-low and time series plots.
	 */
	public void setPlotCandlestickTimeAxisLabelExpression(
			JRExpression expression) {
		JRExpression oldExpression = getPlotCandlestickTimeAxisLabelExpression();
		((JRDesignCandlestickPlot) ((JRDesignChart) getModel())
				.getPlot()).setTimeAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotCandlestickTimeAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotCandlestickTimeAxisLabelExpression() {
		return ((JRCandlestickPlot) ((JRChart) getModel())
				.getPlot()).getTimeAxisLabelExpression();
	}

	public void setPlotCandlestickValueAxisLabelExpression(
			JRExpression expression) {
		JRExpression oldExpression = getPlotCandlestickValueAxisLabelExpression();
		((JRDesignCandlestickPlot) ((JRDesignChart) getModel())
				.getPlot()).setValueAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotCandlestickValueAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotCandlestickValueAxisLabelExpression() {
		return ((JRCandlestickPlot) ((JRChart) getModel())
				.getPlot()).getValueAxisLabelExpression();
	}

	/**
	 * High-low setters cast to the high-low plot classes.
	 */
	public void setPlotHighlowTimeAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotHighlowTimeAxisLabelExpression();
		((JRDesignHighLowPlot) ((JRDesignChart) getModel())
				.getPlot()).setTimeAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotHighlowTimeAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotHighlowTimeAxisLabelExpression() {
		return ((JRHighLowPlot) ((JRChart) getModel()).getPlot())
				.getTimeAxisLabelExpression();
	}

	public void setPlotHighlowValueAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotHighlowValueAxisLabelExpression();
		((JRDesignHighLowPlot) ((JRDesignChart) getModel())
				.getPlot()).setValueAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotHighlowValueAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotHighlowValueAxisLabelExpression() {
		return ((JRHighLowPlot) ((JRChart) getModel()).getPlot())
				.getValueAxisLabelExpression();
	}

	/**
	 * Open and close tick flags are separate plot properties.
	 */
	public void setPlotHighlowShowOpenTicks(boolean showOpenTicks) {
		boolean oldShowOpenTicks = isPlotHighlowShowOpenTicks();
		((JRDesignHighLowPlot) ((JRDesignChart) getModel())
				.getPlot()).setShowOpenTicks(showOpenTicks);
		changeSupport.firePropertyChange(
				plotHighlowShowOpenTicksProperty, oldShowOpenTicks, showOpenTicks);
	}

	public boolean isPlotHighlowShowOpenTicks() {
		return ((JRHighLowPlot) ((JRChart) getModel()).getPlot())
				.isShowOpenTicks();
	}

	public void setPlotHighlowShowCloseTicks(boolean showCloseTicks) {
		boolean oldShowCloseTicks = isPlotHighlowShowCloseTicks();
		((JRDesignHighLowPlot) ((JRDesignChart) getModel())
				.getPlot()).setShowCloseTicks(showCloseTicks);
		changeSupport.firePropertyChange(
				plotHighlowShowCloseTicksProperty, oldShowCloseTicks, showCloseTicks);
	}

	public boolean isPlotHighlowShowCloseTicks() {
		return ((JRHighLowPlot) ((JRChart) getModel()).getPlot())
				.isShowCloseTicks();
	}

	/**
	 * Line setters serve types 7 and 15.
	 */
	public void setPlotLineCategoryAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotLineCategoryAxisLabelExpression();
		((JRDesignLinePlot) ((JRDesignChart) getModel()).getPlot())
				.setCategoryAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotLineCategoryAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotLineCategoryAxisLabelExpression() {
		return ((JRLinePlot) ((JRChart) getModel()).getPlot())
				.getCategoryAxisLabelExpression();
	}

	public void setPlotLineValueAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotLineValueAxisLabelExpression();
		((JRDesignLinePlot) ((JRDesignChart) getModel()).getPlot())
				.setValueAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotLineValueAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotLineValueAxisLabelExpression() {
		return ((JRLinePlot) ((JRChart) getModel()).getPlot())
				.getValueAxisLabelExpression();
	}

	public void setPlotLineShowLines(boolean showLines) {
		boolean oldShowLines = isPlotLineShowLines();
		((JRDesignLinePlot) ((JRDesignChart) getModel()).getPlot())
				.setShowLines(showLines);
		changeSupport.firePropertyChange(
				plotLineShowLinesProperty, oldShowLines, showLines);
	}

	public boolean isPlotLineShowLines() {
		return ((JRLinePlot) ((JRChart) getModel()).getPlot())
				.isShowLines();
	}

	public void setPlotLineShowShapes(boolean showShapes) {
		boolean oldShowShapes = isPlotLineShowShapes();
		((JRDesignLinePlot) ((JRDesignChart) getModel()).getPlot())
				.setShowShapes(showShapes);
		changeSupport.firePropertyChange(
				plotLineShowShapesProperty, oldShowShapes, showShapes);
	}

	public boolean isPlotLineShowShapes() {
		return ((JRLinePlot) ((JRChart) getModel()).getPlot())
				.isShowShapes();
	}

	/**
	 * Depth factor is stored as given; the descriptor range limits what the sheet offers.
	 */
	public void setPlotPie3DDepthFactor(double depthFactor) {
		double oldDepthFactor = getPlotPie3DDepthFactor();
		((JRDesignPie3DPlot) ((JRDesignChart) getModel())
				.getPlot()).setDepthFactor(depthFactor);
		changeSupport.firePropertyChange(plotPie3DDepthFactorProperty,
				new Double(oldDepthFactor), new Double(depthFactor));
	}

	public double getPlotPie3DDepthFactor() {
		return ((JRPie3DPlot) ((JRChart) getModel()).getPlot())
				.getDepthFactor();
	}

	public void setPlotPie3DCircular(boolean circular) {
		boolean oldCircular = isPlotPie3DCircular();
		((JRDesignPie3DPlot) ((JRDesignChart) getModel())
				.getPlot()).setCircular(circular);
		changeSupport.firePropertyChange(plotPie3DCircularProperty,
				oldCircular, circular);
	}

	public boolean isPlotPie3DCircular() {
		return ((JRPie3DPlot) ((JRChart) getModel()).getPlot())
				.isCircular();
	}

	/**
	 * The pie plot has its own circular flag, separate from the 3D pie's.
	 */
	public void setPlotPieCircular(boolean circular) {
		boolean oldCircular = isPlotPieCircular();
		((JRDesignPiePlot) ((JRDesignChart) getModel()).getPlot())
				.setCircular(circular);
		changeSupport.firePropertyChange(plotPieCircularProperty,
				oldCircular, circular);
	}

	public boolean isPlotPieCircular() {
		return ((JRPiePlot) ((JRChart) getModel()).getPlot()).isCircular();
	}

	/**
	 * Scatter setters cast to the scatter plot classes.
	 */
	public void setPlotScatterXAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotScatterXAxisLabelExpression();
		((JRDesignScatterPlot) ((JRDesignChart) getModel())
				.getPlot()).setXAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotScatterXAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotScatterXAxisLabelExpression() {
		return ((JRScatterPlot) ((JRChart) getModel()).getPlot())
				.getXAxisLabelExpression();
	}

	public void setPlotScatterYAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotScatterYAxisLabelExpression();
		((JRDesignScatterPlot) ((JRDesignChart) getModel())
				.getPlot()).setYAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotScatterYAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotScatterYAxisLabelExpression() {
		return ((JRScatterPlot) ((JRChart) getModel()).getPlot())
				.getYAxisLabelExpression();
	}

	/**
	 * Lines and shapes are toggled separately.
	 */
	public void setPlotScatterShowLines(boolean showLines) {
		boolean oldShowLines = isPlotScatterShowLines();
		((JRDesignScatterPlot) ((JRDesignChart) getModel())
				.getPlot()).setShowLines(showLines);
		changeSupport.firePropertyChange(plotScatterShowLinesProperty,
				oldShowLines, showLines);
	}

	public boolean isPlotScatterShowLines() {
		return ((JRScatterPlot) ((JRChart) getModel())
				.getPlot()).isShowLines();
	}

	public void setPlotScatterShowShapes(boolean showShapes) {
		boolean oldShowShapes = isPlotScatterShowShapes();
		((JRDesignScatterPlot) ((JRDesignChart) getModel())
				.getPlot()).setShowShapes(showShapes);
		changeSupport.firePropertyChange(
				plotScatterShowShapesProperty, oldShowShapes, showShapes);
	}

	public boolean isPlotScatterShowShapes() {
		return ((JRScatterPlot) ((JRChart) getModel())
				.getPlot()).isShowShapes();
	}

	/**
	 * Time series setters cast to the time series plot classes.
	 */
	public void setPlotTimeseriesTimeAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotTimeseriesTimeAxisLabelExpression();
		((JRDesignTimeSeriesPlot) ((JRDesignChart) getModel())
				.getPlot()).setTimeAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotTimeseriesTimeAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotTimeseriesTimeAxisLabelExpression() {
		return ((JRTimeSeriesPlot) ((JRChart) getModel())
				.getPlot()).getTimeAxisLabelExpression();
	}

	public void setPlotTimeseriesValueAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotTimeseriesValueAxisLabelExpression();
		((JRDesignTimeSeriesPlot) ((JRDesignChart) getModel())
				.getPlot()).setValueAxisLabelExpression(expression);
		changeSupport.firePropertyChange(
				plotTimeseriesValueAxisLabelExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotTimeseriesValueAxisLabelExpression() {
		return ((JRTimeSeriesPlot) ((JRChart) getModel())
				.getPlot()).getValueAxisLabelExpression();
	}

	/**
	 * Lines and shapes are toggled separately, as for line and scatter plots.
	 */
	public void setPlotTimeseriesShowLines(boolean showLines) {
		boolean oldShowLines = isPlotTimeseriesShowLines();
		((JRDesignTimeSeriesPlot) ((JRDesignChart) getModel())
				.getPlot()).setShowLines(showLines);
		changeSupport.firePropertyChange(
				plotTimeseriesShowLinesProperty, oldShowLines, showLines);
	}

	public boolean isPlotTimeseriesShowLines() {
		return ((JRTimeSeriesPlot) ((JRChart) getModel())
				.getPlot()).isShowLines();
	}

	public void setPlotTimeseriesShowShapes(boolean showShapes) {
		boolean oldShowShapes = isPlotTimeseriesShowShapes();
		((JRDesignTimeSeriesPlot) ((JRDesignChart) getModel())
				.getPlot()).setShowShapes(showShapes);
		changeSupport.firePropertyChange(
				plotTimeseriesShowShapesProperty, oldShowShapes, showShapes);
	}

	public boolean isPlotTimeseriesShowShapes() {
		return ((JRTimeSeriesPlot) ((JRChart) getModel())
				.getPlot()).isShowShapes();
	}

	/**
	 * Null input, as when toInteger returns null, becomes level 0.
	 */
	private void setBookmarkLevel2(Integer bookmarkLevel) {
		int level = 0;
		if (bookmarkLevel != null) {
			level = bookmarkLevel.intValue();
		}
		// Read after the null check; the event compares ints.
		int oldBookmarkLevel = getBookmarkLevel2();
		((JRDesignChart) getModel()).setBookmarkLevel(level);
		changeSupport.firePropertyChange(bookmarkLevelProperty,
				oldBookmarkLevel, level);
	}

	private int getBookmarkLevel2() {
		return ((JRChart) getModel()).getBookmarkLevel();
	}

	/**
	 * The class name is stored as given, null included.
	 */
	private void setCustomizerClass2(String customizerClass) {
		String oldCustomizerClass = getCustomizerClass2();
		((JRDesignChart) getModel()).setCustomizerClass(customizerClass);
		changeSupport.firePropertyChange(customizerClassProperty,
				oldCustomizerClass, customizerClass);
	}

	private String getCustomizerClass2() {
		return ((JRChart) getModel()).getCustomizerClass();
	}

	/**
	 * Axis colors are stored as given, null included, while the getters report black for null.
	 */
	public void setPlotCategoryAxisLabelColor(Color color) {
		Color oldColor = getPlotCategoryAxisLabelColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "categoryAxisLabelColor", color);
		changeSupport.firePropertyChange(
				plotCategoryAxisLabelColorProperty, oldColor, color);
	}

	/**
	 * Looked up by name, so any plot exposing categoryAxisLabelColor works.
	 */
	public Color getPlotCategoryAxisLabelColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(
				((JRChart) getModel()).getPlot(), "categoryAxisLabelColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotCategoryAxisTickLabelColor(Color color) {
		Color oldColor = getPlotCategoryAxisTickLabelColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "categoryAxisTickLabelColor", color);
		changeSupport.firePropertyChange(
				plotCategoryAxisTickLabelColorProperty, oldColor, color);
	}

	public Color getPlotCategoryAxisTickLabelColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(
				((JRChart) getModel()).getPlot(), "categoryAxisTickLabelColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotCategoryAxisLineColor(Color color) {
		Color oldColor = getPlotCategoryAxisLineColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "categoryAxisLineColor", color);
		changeSupport.firePropertyChange(plotCategoryAxisLineColorProperty,
				oldColor, color);
	}

	public Color getPlotCategoryAxisLineColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "categoryAxisLineColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	/**
	 * A null mask clears it; the getter returns the stored string without a default.
	 */
	public void setPlotCategoryAxisTickLabelMask(String mask) {
		String oldMask = getPlotCategoryAxisTickLabelMask();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "categoryAxisTickLabelMask", mask);
		changeSupport.firePropertyChange(
				plotCategoryAxisTickLabelMaskProperty, oldMask, mask);
	}

	/**
	 * May return null.
	 */
	public String getPlotCategoryAxisTickLabelMask() {
		return (String) ChartPlotAccessor.getProperty(((JRChart) getModel()).getPlot(),
				"categoryAxisTickLabelMask");
	}

	public void setPlotValueAxisLabelColor(Color color) {
		Color oldColor = getPlotValueAxisLabelColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "valueAxisLabelColor", color);
		changeSupport.firePropertyChange(plotValueAxisLabelColorProperty,
				oldColor, color);
	}

	public Color getPlotValueAxisLabelColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "valueAxisLabelColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotValueAxisTickLabelColor(Color color) {
		Color oldColor = getPlotValueAxisTickLabelColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "valueAxisTickLabelColor", color);
		changeSupport.firePropertyChange(
				plotValueAxisTickLabelColorProperty, oldColor, color);
	}

	public Color getPlotValueAxisTickLabelColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(
				((JRChart) getModel()).getPlot(), "valueAxisTickLabelColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotValueAxisLineColor(Color color) {
		Color oldColor = getPlotValueAxisLineColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "valueAxisLineColor", color);
		changeSupport.firePropertyChange(plotValueAxisLineColorProperty,
				oldColor, color);
	}

	public Color getPlotValueAxisLineColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "valueAxisLineColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotValueAxisTickLabelMask(String mask) {
		String oldMask = getPlotValueAxisTickLabelMask();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "valueAxisTickLabelMask", mask);
		changeSupport.firePropertyChange(plotValueAxisTickLabelMaskProperty,
				oldMask, mask);
	}

	public String getPlotValueAxisTickLabelMask() {
		return (String) ChartPlotAccessor.getProperty(((JRChart) getModel()).getPlot(),
				"valueAxisTickLabelMask");
	}

	/**
	 * X and Y axis properties serve bubble and scatter plots.
	 */
	public void setPlotXAxisLabelColor(Color color) {
		Color oldColor = getPlotXAxisLabelColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "XAxisLabelColor", color);
		changeSupport.firePropertyChange(plotXAxisLabelColorProperty,
				oldColor, color);
	}

	public Color getPlotXAxisLabelColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "XAxisLabelColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotXAxisTickLabelColor(Color color) {
		Color oldColor = getPlotXAxisTickLabelColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "XAxisTickLabelColor", color);
		changeSupport
				.firePropertyChange(plotXAxisTickLabelColorProperty,
						oldColor, color);
	}

	public Color getPlotXAxisTickLabelColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "XAxisTickLabelColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotXAxisLineColor(Color color) {
		Color oldColor = getPlotXAxisLineColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "XAxisLineColor", color);
		changeSupport.firePropertyChange(plotXAxisLineColorProperty, oldColor,
				color);
	}

	public Color getPlotXAxisLineColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "XAxisLineColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	/**
	 * Stored by name like the other masks.
	 */
	public void setPlotXAxisTickLabelMask(String mask) {
		String oldMask = getPlotXAxisTickLabelMask();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "XAxisTickLabelMask", mask);
		changeSupport.firePropertyChange(
				plotXAxisTickLabelMaskProperty, oldMask, mask);
	}

	public String getPlotXAxisTickLabelMask() {
		return (String) ChartPlotAccessor.getProperty(((JRChart) getModel()).getPlot(),
				"XAxisTickLabelMask");
	}

	public void setPlotYAxisLabelColor(Color color) {
		Color oldColor = getPlotYAxisLabelColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "YAxisLabelColor", color);
		changeSupport.firePropertyChange(plotYAxisLabelColorProperty,
				oldColor, color);
	}

	public Color getPlotYAxisLabelColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "YAxisLabelColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotYAxisTickLabelColor(Color color) {
		Color oldColor = getPlotYAxisTickLabelColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "YAxisTickLabelColor", color);
		changeSupport
				.firePropertyChange(plotYAxisTickLabelColorProperty,
						oldColor, color);
	}

	public Color getPlotYAxisTickLabelColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "YAxisTickLabelColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotYAxisLineColor(Color color) {
		Color oldColor = getPlotYAxisLineColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "YAxisLineColor", color);
		changeSupport.firePropertyChange(plotYAxisLineColorProperty, oldColor,
				color);
	}

	public Color getPlotYAxisLineColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "YAxisLineColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotYAxisTickLabelMask(String mask) {
		String oldMask = getPlotYAxisTickLabelMask();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "YAxisTickLabelMask", mask);
		changeSupport.firePropertyChange(
				plotYAxisTickLabelMaskProperty, oldMask, mask);
	}

	public String getPlotYAxisTickLabelMask() {
		return (String) ChartPlotAccessor.getProperty(((JRChart) getModel()).getPlot(),
				"YAxisTickLabelMask");
	}

	/**
	 * Time axis properties serve candlestick, high-low and time series plots.
	 */
	public void setPlotTimeAxisLabelColor(Color color) {
		Color oldColor = getPlotTimeAxisLabelColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "timeAxisLabelColor", color);
		changeSupport.firePropertyChange(plotTimeAxisLabelColorProperty,
				oldColor, color);
	}

	public Color getPlotTimeAxisLabelColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "timeAxisLabelColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotTimeAxisTickLabelColor(Color color) {
		Color oldColor = getPlotTimeAxisTickLabelColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "timeAxisTickLabelColor", color);
		changeSupport.firePropertyChange(
				plotTimeAxisTickLabelColorProperty, oldColor, color);
	}

	public Color getPlotTimeAxisTickLabelColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(
				((JRChart) getModel()).getPlot(), "timeAxisTickLabelColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotTimeAxisLineColor(Color color) {
		Color oldColor = getPlotTimeAxisLineColor();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "timeAxisLineColor", color);
		changeSupport.firePropertyChange(plotTimeAxisLineColorProperty,
				oldColor, color);
	}

	public Color getPlotTimeAxisLineColor() {
		Color color = (Color) ChartPlotAccessor.getProperty(((JRChart) getModel())
				.getPlot(), "timeAxisLineColor");
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotTimeAxisTickLabelMask(String mask) {
		String oldMask = getPlotTimeAxisTickLabelMask();
		ChartPlotAccessor.setProperty(((JRDesignChart) getModel())
				.getPlot(), "timeAxisTickLabelMask", mask);
		changeSupport.firePropertyChange(
				plotTimeAxisTickLabelMaskProperty, oldMask, mask);
	}

	public String getPlotTimeAxisTickLabelMask() {
		return (String) ChartPlotAccessor.getProperty(((JRChart) getModel()).getPlot(),
				"timeAxisTickLabelMask");
	}

	/**
	 * setShape declares JRException, rethrown as the unchecked ChartException; no event fires when
	 * it throws.
	 */
	public void setPlotMeterShape(byte shape) {
		byte oldShape = getPlotMeterShape();
		// Unlike the other setters, this one must catch, because of the exception declared on
		// setShape.
		try {
			((JRDesignMeterPlot) ((JRDesignChart) getModel())
					.getPlot()).setShape(shape);
		} catch (JRException e) {
			throw new ChartException(e);
		}
		changeSupport.firePropertyChange(plotMeterShapeProperty,
				oldShape, shape);
	}

	/**
	 * The stored shape doubles as the sheet index.
	 */
	public byte getPlotMeterShape() {
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getShape();
	}

	/**
	 * Angle is an int, parsed from text in setPropertyValue.
	 */
	public void setPlotMeterAngle(int angle) {
		int oldAngle = getPlotMeterAngle();
		((JRDesignMeterPlot) ((JRDesignChart) getModel())
				.getPlot()).setMeterAngle(angle);
		changeSupport.firePropertyChange(plotMeterAngleProperty,
				oldAngle, angle);
	}

	public int getPlotMeterAngle() {
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot())
				.getMeterAngle();
	}

	/**
	 * Units may be null after toNullableString.
	 */
	public void setPlotMeterUnits(String units) {
		String oldUnits = getPlotMeterUnits();
		((JRDesignMeterPlot) ((JRDesignChart) getModel())
				.getPlot()).setUnits(units);
		changeSupport.firePropertyChange(plotMeterUnitsProperty, oldUnits,
				units);
	}

	public String getPlotMeterUnits() {
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getUnits();
	}

	/**
	 * Boxed for the event like the other doubles.
	 */
	public void setPlotMeterTickInterval(double tickInterval) {
		double oldTickInterval = getPlotMeterTickInterval();
		((JRDesignMeterPlot) ((JRDesignChart) getModel())
				.getPlot()).setTickInterval(tickInterval);
		changeSupport.firePropertyChange(plotMeterTickIntervalProperty,
				new Double(oldTickInterval), new Double(tickInterval));
	}

	public double getPlotMeterTickInterval() {
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot())
				.getTickInterval();
	}

	/**
	 * Stored as the plot's meter background color.
	 */
	public void setPlotMeterMeterColor(Color color) {
		Color oldColor = getPlotMeterMeterColor();
		((JRDesignMeterPlot) ((JRDesignChart) getModel())
				.getPlot()).setMeterBackgroundColor(color);
		changeSupport.firePropertyChange(plotMeterMeterColorProperty,
				oldColor, color);
	}

	/**
	 * Meter defaults: black background, green needle, white ticks and yellow value display.
	 */
	public Color getPlotMeterMeterColor() {
		Color color = ((JRMeterPlot) ((JRChart) getModel())
				.getPlot()).getMeterBackgroundColor();
		if (color == null) {
			color = Color.black;
		}
		return color;
	}

	public void setPlotMeterNeedleColor(Color color) {
		Color oldColor = getPlotMeterNeedleColor();
		((JRDesignMeterPlot) ((JRDesignChart) getModel())
				.getPlot()).setNeedleColor(color);
		changeSupport.firePropertyChange(plotMeterNeedleColorProperty,
				oldColor, color);
	}

	/**
	 * Needle defaults to green.
	 */
	public Color getPlotMeterNeedleColor() {
		Color color = ((JRMeterPlot) ((JRChart) getModel())
				.getPlot()).getNeedleColor();
		if (color == null) {
			color = Color.green;
		}
		return color;
	}

	public void setPlotMeterTickColor(Color color) {
		Color oldColor = getPlotMeterTickColor();
		((JRDesignMeterPlot) ((JRDesignChart) getModel())
				.getPlot()).setTickColor(color);
		changeSupport.firePropertyChange(plotMeterTickColorProperty,
				oldColor, color);
	}

	/**
	 * Ticks default to white.
	 */
	public Color getPlotMeterTickColor() {
		Color color = ((JRMeterPlot) ((JRChart) getModel())
				.getPlot()).getTickColor();
		if (color == null) {
			color = Color.white;
		}
		return color;
	}

	/**
	 * Writes straight into the meter's value display, which createDesignChart supplies for new
	 * meter charts.
	 */
	public void setPlotMeterValueDisplayColor(Color color) {
		Color oldColor = getPlotMeterValueDisplayColor();
		((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) getModel())
				.getPlot()).getValueDisplay()).setColor(color);
		changeSupport.firePropertyChange(
				plotMeterValueDisplayColorProperty, oldColor, color);
	}

	/**
	 * Tolerates a missing value display and then reports yellow.
	 */
	public Color getPlotMeterValueDisplayColor() {
		Color color = null;
		JRValueDisplay valueDisplay = ((JRMeterPlot) ((JRChart) getModel())
				.getPlot()).getValueDisplay();
		if (valueDisplay != null) {
			color = valueDisplay.getColor();
		}
		if (color == null) {
			color = Color.yellow;
		}
		return color;
	}

	/**
	 * The mask goes into the same value display as the color.
	 */
	public void setPlotMeterValueDisplayMask(String mask) {
		String oldMask = getPlotMeterValueDisplayMask();
		((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) getModel())
				.getPlot()).getValueDisplay()).setMask(mask);
		changeSupport.firePropertyChange(
				plotMeterValueDisplayMaskProperty, oldMask, mask);
	}

	/**
	 * Null when there is no value display or no mask.
	 */
	public String getPlotMeterValueDisplayMask() {
		String mask = null;
		JRValueDisplay valueDisplay = ((JRMeterPlot) ((JRChart) getModel())
				.getPlot()).getValueDisplay();
		if (valueDisplay != null) {
			mask = valueDisplay.getMask();
		}
		return mask;
	}

	/**
	 * No event fires here; the holder listener fires after the model is written.
	 */
	private void setPlotMeterValueDisplayFont(JRFont font) {
		if (isEmptyFont(font)) {
			font = null;
		}
		((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) getModel())
				.getPlot()).getValueDisplay()).setFont(font);

	}

	/**
	 * Null when there is no value display or no font, which makes getPropertyValue substitute a
	 * fresh font.
	 */
	public JRFont getPlotMeterValueDisplayFont() {
		JRFont font = null;
		JRValueDisplay valueDisplay = ((JRMeterPlot) ((JRChart) getModel())
				.getPlot()).getValueDisplay();
		if (valueDisplay != null) {
			font = valueDisplay.getFont();
		}
		return font;
	}

	/**
	 * Writes into the meter's data range, which createDesignChart creates for new meter charts;
	 * the getters treat a missing range as no expression.
	 */
	public void setPlotMeterDataLowExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotMeterDataLowExpression();
		((JRDesignDataRange) ((JRDesignMeterPlot) ((JRDesignChart) getModel())
				.getPlot()).getDataRange()).setLowExpression(expression);
		changeSupport.firePropertyChange(
				plotMeterDataLowExpressionProperty, oldExpression, expression);
	}

	/**
	 * Null either when the range is missing or its low end is unset; reportProblems reports both
	 * as required.
	 */
	public JRExpression getPlotMeterDataLowExpression() {
		JRExpression expression = null;
		JRDataRange dataRange = ((JRMeterPlot) ((JRChart) getModel())
				.getPlot()).getDataRange();
		if (dataRange != null) {
			expression = dataRange.getLowExpression();
		}
		return expression;
	}

	/**
	 * Same range object as the low end.
	 */
	public void setPlotMeterDataHighExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotMeterDataHighExpression();
		((JRDesignDataRange) ((JRDesignMeterPlot) ((JRDesignChart) getModel())
				.getPlot()).getDataRange()).setHighExpression(expression);
		changeSupport.firePropertyChange(
				plotMeterDataHighExpressionProperty, oldExpression, expression);
	}

	public JRExpression getPlotMeterDataHighExpression() {
		JRExpression expression = null;
		JRDataRange dataRange = ((JRMeterPlot) ((JRChart) getModel())
				.getPlot()).getDataRange();
		if (dataRange != null) {
			expression = dataRange.getHighExpression();
		}
		return expression;
	}

	/**
	 * Stored unshifted; the byte widens to the int event overload.
	 */
	public void setPlotThermometerValueLocation(byte valueLocation) {
		byte oldValueLocation = getPlotThermometerValueLocation();
		((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).setValueLocation(valueLocation);
		changeSupport.firePropertyChange(plotThermometerValueLocationProperty,
				oldValueLocation, valueLocation);
	}

	/**
	 * The stored value doubles as the sheet index.
	 */
	public byte getPlotThermometerValueLocation() {
		return ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getValueLocation();
	}

	/**
	 * Boolean event overload, so no event fires for an unchanged flag.
	 */
	public void setPlotThermometerShowValueLines(boolean showValueLines) {
		boolean oldShowValueLines = isPlotThermometerShowValueLines();
		((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).setShowValueLines(showValueLines);
		changeSupport.firePropertyChange(
				plotThermometerShowValueLinesProperty, oldShowValueLines,
				showValueLines);
	}

	public boolean isPlotThermometerShowValueLines() {
		return ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).isShowValueLines();
	}

	/**
	 * Old value defaults to white in the getter.
	 */
	public void setPlotThermometerMercuryColor(Color color) {
		Color oldColor = getPlotThermometerMercuryColor();
		((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).setMercuryColor(color);
		changeSupport.firePropertyChange(plotThermometerMercuryColorProperty,
				oldColor, color);
	}

	/**
	 * Mercury defaults to white.
	 */
	public Color getPlotThermometerMercuryColor() {
		Color color = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getMercuryColor();
		if (color == null) {
			color = Color.white;
		}
		return color;
	}

	/**
	 * Writes into the thermometer's value display, which createDesignChart supplies for new
	 * thermometer charts.
	 */
	public void setPlotThermometerValueDisplayColor(Color color) {
		Color oldColor = getPlotThermometerValueDisplayColor();
		((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).getValueDisplay()).setColor(color);
		changeSupport.firePropertyChange(
				plotThermometerValueDisplayColorProperty, oldColor, color);
	}

	/**
	 * Thermometer value display defaults to white, where the meter's defaults to yellow.
	 */
	public Color getPlotThermometerValueDisplayColor() {
		Color color = null;
		JRValueDisplay valueDisplay = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getValueDisplay();
		if (valueDisplay != null) {
			color = valueDisplay.getColor();
		}
		if (color == null) {
			color = Color.white;
		}
		return color;
	}

	/**
	 * Mask shares the value display with color and font.
	 */
	public void setPlotThermometerValueDisplayMask(String mask) {
		String oldMask = getPlotThermometerValueDisplayMask();
		((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).getValueDisplay()).setMask(mask);
		changeSupport.firePropertyChange(
				plotThermometerValueDisplayMaskProperty, oldMask, mask);
	}

	public String getPlotThermometerValueDisplayMask() {
		String mask = null;
		JRValueDisplay valueDisplay = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getValueDisplay();
		if (valueDisplay != null) {
			mask = valueDisplay.getMask();
		}
		return mask;
	}

	/**
	 * No event fires here; the holder listener fires afterwards.
	 */
	private void setPlotThermometerValueDisplayFont(JRFont font) {
		if (isEmptyFont(font)) {
			font = null;
		}
		((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).getValueDisplay()).setFont(font);
	}

	/**
	 * Null when there is no value display or no font.
	 */
	public JRFont getPlotThermometerValueDisplayFont() {
		JRFont font = null;
		JRValueDisplay valueDisplay = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getValueDisplay();
		if (valueDisplay != null) {
			font = valueDisplay.getFont();
		}
		return font;
	}

	/**
	 * The mandatory data range is written in place and never removed, unlike the optional ranges
	 * below.
	 */
	public void setPlotThermometerDataRangeHighExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotThermometerDataRangeHighExpression();
		((JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).getDataRange()).setHighExpression(expression);
		changeSupport.firePropertyChange(
				plotThermometerDataRangeHighExpressionProperty, oldExpression,
				expression);
	}

	/**
	 * Null when the range is missing or the end unset.
	 */
	public JRExpression getPlotThermometerDataRangeHighExpression() {
		JRExpression expression = null;
		JRDataRange dataRange = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getDataRange();
		if (dataRange != null) {
			expression = dataRange.getHighExpression();
		}
		return expression;
	}

	/**
	 * Same range object as the high end.
	 */
	public void setPlotThermometerDataRangeLowExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotThermometerDataRangeLowExpression();
		((JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).getDataRange()).setLowExpression(expression);
		changeSupport.firePropertyChange(
				plotThermometerDataRangeLowExpressionProperty, oldExpression,
				expression);
	}

	public JRExpression getPlotThermometerDataRangeLowExpression() {
		JRExpression expression = null;
		JRDataRange dataRange = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getDataRange();
		if (dataRange != null) {
			expression = dataRange.getLowExpression();
		}
		return expression;
	}

	// The optional ranges are dropped once both their expressions are empty.
	public void setPlotThermometerLowRangeHighExpression(JRExpression expression) {
		// Example: with no low range, setting the high end creates a range holding only that end;
		// clearing it again leaves both ends null, so the range is removed and both getters report
		// null.
		JRExpression oldExpression = getPlotThermometerLowRangeHighExpression();
		JRDesignDataRange lowRange = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).getLowRange();
		// A missing range is created with no parent context before the end is set.
		if (lowRange == null) {
			lowRange = new JRDesignDataRange(null);
		}
		// The other end keeps whatever value it had.
		lowRange.setHighExpression(expression);
		// Both ends null means the range carries nothing, so the plot stores none.
		if (lowRange.getLowExpression() == null
				&& lowRange.getHighExpression() == null) {
			lowRange = null;
		}
		((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).setLowRange(lowRange);
		changeSupport.firePropertyChange(
				plotThermometerLowRangeHighExpressionProperty, oldExpression,
				expression);
	}

	/**
	 * Null when no low range exists.
	 */
	public JRExpression getPlotThermometerLowRangeHighExpression() {
		JRExpression expression = null;
		JRDataRange lowRange = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getLowRange();
		if (lowRange != null) {
			expression = lowRange.getHighExpression();
		}
		return expression;
	}

	/**
	 * Mirror of the high-end setter: the same create, set, drop-if-empty sequence on the low end.
	 */
	public void setPlotThermometerLowRangeLowExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotThermometerLowRangeLowExpression();
		JRDesignDataRange lowRange = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).getLowRange();
		if (lowRange == null) {
			lowRange = new JRDesignDataRange(null);
		}
		lowRange.setLowExpression(expression);
		if (lowRange.getLowExpression() == null
				&& lowRange.getHighExpression() == null) {
			lowRange = null;
		}
		((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).setLowRange(lowRange);
		changeSupport.firePropertyChange(
				plotThermometerLowRangeLowExpressionProperty, oldExpression,
				expression);
	}

	/**
	 * Null when no low range exists.
	 */
	public JRExpression getPlotThermometerLowRangeLowExpression() {
		JRExpression expression = null;
		JRDataRange lowRange = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getLowRange();
		if (lowRange != null) {
			expression = lowRange.getLowExpression();
		}
		return expression;
	}

	/**
	 * The medium range follows the same create, set, drop-if-empty rule as the low range.
	 */
	public void setPlotThermometerMediumRangeHighExpression(
			JRExpression expression) {
		JRExpression oldExpression = getPlotThermometerMediumRangeHighExpression();
		JRDesignDataRange mediumRange = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).getMediumRange();
		if (mediumRange == null) {
			mediumRange = new JRDesignDataRange(null);
		}
		mediumRange.setHighExpression(expression);
		if (mediumRange.getLowExpression() == null
				&& mediumRange.getHighExpression() == null) {
			mediumRange = null;
		}
		((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).setMediumRange(mediumRange);
		changeSupport.firePropertyChange(
				plotThermometerMediumRangeHighExpressionProperty, oldExpression,
				expression);
	}

	public JRExpression getPlotThermometerMediumRangeHighExpression() {
		JRExpression expression = null;
		JRDataRange mediumRange = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getMediumRange();
		if (mediumRange != null) {
			expression = mediumRange.getHighExpression();
		}
		return expression;
	}

	/**
	 * Low end of the medium range, same rule.
	 */
	public void setPlotThermometerMediumRangeLowExpression(
			JRExpression expression) {
		JRExpression oldExpression = getPlotThermometerMediumRangeLowExpression();
		JRDesignDataRange mediumRange = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).getMediumRange();
		if (mediumRange == null) {
			mediumRange = new JRDesignDataRange(null);
		}
		mediumRange.setLowExpression(expression);
		if (mediumRange.getLowExpression() == null
				&& mediumRange.getHighExpression() == null) {
			mediumRange = null;
		}
		((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).setMediumRange(mediumRange);
		changeSupport.firePropertyChange(
				plotThermometerMediumRangeLowExpressionProperty, oldExpression,
				expression);
	}

	public JRExpression getPlotThermometerMediumRangeLowExpression() {
		JRExpression expression = null;
		JRDataRange mediumRange = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getMediumRange();
		if (mediumRange != null) {
			expression = mediumRange.getLowExpression();
		}
		return expression;
	}

	/**
	 * The high range follows the same rule.
	 */
	public void setPlotThermometerHighRangeHighExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotThermometerHighRangeHighExpression();
		JRDesignDataRange highRange = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).getHighRange();
		if (highRange == null) {
			highRange = new JRDesignDataRange(null);
		}
		highRange.setHighExpression(expression);
		if (highRange.getLowExpression() == null
				&& highRange.getHighExpression() == null) {
			highRange = null;
		}
		((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).setHighRange(highRange);
		changeSupport.firePropertyChange(
				plotThermometerHighRangeHighExpressionProperty, oldExpression,
				expression);
	}

	public JRExpression getPlotThermometerHighRangeHighExpression() {
		JRExpression expression = null;
		JRDataRange highRange = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getHighRange();
		if (highRange != null) {
			expression = highRange.getHighExpression();
		}
		return expression;
	}

	/**
	 * Low end of the high range, same rule.
	 */
	public void setPlotThermometerHighRangeLowExpression(JRExpression expression) {
		JRExpression oldExpression = getPlotThermometerHighRangeLowExpression();
		JRDesignDataRange highRange = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).getHighRange();
		if (highRange == null) {
			highRange = new JRDesignDataRange(null);
		}
		highRange.setLowExpression(expression);
		if (highRange.getLowExpression() == null
				&& highRange.getHighExpression() == null) {
			highRange = null;
		}
		((JRDesignThermometerPlot) ((JRDesignChart) getModel())
				.getPlot()).setHighRange(highRange);
		changeSupport.firePropertyChange(
				plotThermometerHighRangeLowExpressionProperty, oldExpression,
				expression);
	}

	/**
	 * Null when no high range exists.
	 */
	public JRExpression getPlotThermometerHighRangeLowExpression() {
		JRExpression expression = null;
		JRDataRange highRange = ((JRThermometerPlot) ((JRChart) getModel())
				.getPlot()).getHighRange();
		if (highRange != null) {
			expression = highRange.getLowExpression();
		}
		return expression;
	}

	/**
	 * Class caches filled on first use by the conditional expressions in setPropertyValue through
	 * loadClass; only their names are used, as expression value classes.
	 */
	public static Class stringClass;

	public static Class integerClass;

	public static Class comparableClass;

	/**
	 * Number serves every meter and thermometer range expression.
	 */
	public static Class numberClass;

	/**
	 * Loads a class by name for the caches above.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked ClassNotFoundException becomes the unchecked NoClassDefFoundError,
			// keeping its message, so callers need no handler.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
