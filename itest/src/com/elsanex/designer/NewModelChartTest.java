/*
 * Exercises charts of loaded and opened reports from several sides. It covers property reads and
 * writes saved back to JRXML, the chart's edit part and bounds in the design view, and editing
 * through the property sheet. It also covers previewing with an XML data source, validation
 * messages, the box dialog, number validators, and copying a chart into another report. Fixtures
 * are copied into a fresh project for each test, findCharts walks the designer tree to reach the
 * charts, and problems() narrows the designer's validation results to one element. A display
 * filter that lives from setUp to tearDown closes the licence notice shell, so a modal dialog does
 * not hold up the tests.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.base.JRBaseBox;
import net.sf.jasperreports.engine.design.JRDesignChart;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.ide.IDE;
import org.eclipse.swt.graphics.RGB;
import org.jfree.chart.plot.PlotOrientation;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.elsanex.designer.editors.ReportEditor;

/**
 * Charts of a loaded report, which run through the design-context layer (ChartElement).
 */
public class NewModelChartTest {

	private IProject project;

	// the evaluation notice of the first start is a modal dialog: close it when it shows
	private final Listener closeNotice = e -> {
		// The close is posted with asyncExec, so it runs after the activation event has been
		// handled rather than in the middle of it.
		if (e.widget instanceof Shell && ((Shell) e.widget).getData() instanceof LicenseDialog) {
			e.display.asyncExec(() -> ((Shell) e.widget).close());
		}
	};

	@Before
	public void createProject() throws Exception {
		project = TestProjects.create("NewModelChartTest");
		// The filter sees SWT.Activate for every widget on the display. It is removed again in
		// deleteProject.
		Display.getCurrent().addFilter(SWT.Activate, closeNotice);
	}

	@After
	public void deleteProject() throws Exception {
		// Editors are closed without saving, then the filter is removed, and only then is the
		// project deleted, with both its contents and force set.
		ReportPreviewTest.page().closeAllEditors(false);
		Display.getCurrent().removeFilter(SWT.Activate, closeNotice);
		project.delete(true, true, null);
	}

	private ReportEditor open(String data) throws Exception {
		ReportEditor editor = (ReportEditor) IDE.openEditor(ReportPreviewTest.page(), copyData(data),
				"com.elsanex.designer.editors.ReportEditor");
		// Pending UI work is processed before the editor is returned, so its viewer and pages are
		// ready for the caller.
		ReportBuildTest.spin();
		return editor;
	}

	private IFile copyData(String name) throws Exception {
		// The fixture keeps its own file name inside the project.
		return TestProjects.copy(project, name, name);
	}

	private static ChartElement findChart(ReportElementModel node) {
		List charts = new ArrayList();
		findCharts(node, charts);
		// Returns the first chart in depth-first order, or null when the tree holds none.
		return charts.isEmpty() ? null : (ChartElement) charts.get(0);
	}

	private static void findCharts(ReportElementModel node, List charts) {
		// The search does not descend into a chart, so a chart's own children, such as its dataset
		// section, are never searched.
		if (node instanceof ChartElement) {
			charts.add(node);
			return;
		}
		for (Iterator i = node.getChildren2().iterator(); i.hasNext();) {
			findCharts((ReportElementModel) i.next(), charts);
		}
	}

	@Test
	public void chartOfLoadedReportReadsAndWritesItsProperties() throws Exception {
		IFile file = copyData("newmodel-chart.jrxml");
		ReportSource report = ReportManager.getInstance().loadReport(file);
		ChartElement chart = findChart(report.getDesigner());
		assertTrue(chart.getParent() instanceof BandArea);
		assertTrue(chart.getChildren2().get(0) instanceof ChartDatasetSection);
		assertEquals("\"Sales\"", chart.getPropertyValue(ChartElement.titleExpressionProperty));
		assertEquals("regions", ((net.sf.jasperreports.engine.JRGroup) chart
				.getPropertyValue(ChartElement.evaluationGroupProperty)).getName());
		assertTrue(chart.hasProperty(ChartElement.plotCategoryAxisLabelColorProperty));

		chart.setPropertyValue(ChartElement.titleExpressionProperty, "\"Sales by region\"");
		// Choice values are given as Integer indexes; 0 here is expected to save as showLegend
		// false.
		chart.setPropertyValue(ChartElement.showLegendProperty, new Integer(0));
		chart.setPropertyValue(ChartElement.plotCategoryAxisLabelColorProperty, new RGB(255, 0, 0));
		FontPropertySource titleFont = (FontPropertySource) chart.getPropertyValue(ChartElement.titleFontProperty);
		// Index 2 of the bold choice is expected to save as a bold title font.
		titleFont.setPropertyValue(FontPropertySource.PROP_BOLD, new Integer(2));
		ReportManager.getInstance().saveReport(report, null);

		// The saved file is parsed again with JasperReports itself, so the assertions check the
		// written JRXML and not the designer's model.
		JasperDesign saved = JRXmlLoader.load(file.getContents());
		JRChart c = (JRChart) saved.getSummary().getElements()[0];
		assertEquals("\"Sales by region\"", c.getTitleExpression().getText());
		assertFalse(c.isShowLegend());
		// RGB(255, 0, 0) set on the design side must come back from the saved plot as
		// java.awt.Color.red.
		assertEquals(java.awt.Color.red, ChartPlotAccessor.getProperty(c.getPlot(), "categoryAxisLabelColor"));
		assertTrue(c.getTitleFont().isBold());
	}

	@Test
	public void chartOfOpenedReportShowsInTheDesignView() throws Exception {
		ReportEditor editor = open("newmodel-chart.jrxml");
		Map parts = editor.getDesignPage().getViewer().getEditPartRegistry();
		ChartElement chart = findChart((ReportElementModel) editor.getDesignPage().getViewer().getContents().getModel());
		GraphicalEditPart part = (GraphicalEditPart) parts.get(chart);
		assertTrue(part instanceof ChartFigureEditPart);
		// The chart's layout constraint in its parent figure is its bounds in the design view: x
		// 0, y 0, width 400, height 180.
		assertEquals(new Rectangle(0, 0, 400, 180), ((GraphicalEditPart) part.getParent()).getFigure().getLayoutManager()
				.getConstraint(part.getFigure()));
	}

	@Test
	public void pieAndBarChartsAreSelectedEditedSavedAndPreviewed() throws Exception {
		ReportEditor editor = open("charts.jrxml");
		GraphicalViewer viewer = editor.getDesignPage().getViewer();
		List charts = new ArrayList();
		findCharts((ReportElementModel) viewer.getContents().getModel(), charts);
		// charts.jrxml holds three charts in tree order: a pie, a bar and a meter. The tests in
		// this class reach them by index 0, 1 and 2.
		assertEquals(3, charts.size());
		GraphicalEditPart pie = (GraphicalEditPart) viewer.getEditPartRegistry().get(charts.get(0));
		ReportEditorTest.click(pie);
		assertEquals(List.of(pie), viewer.getSelectedEditParts());
		// Property sheet entries are edited by their display label. Legend position index 3 is
		// expected to save as EDGE_RIGHT.
		ReportEditorTest.set(ReportEditorTest.entry("Legend Position"), Integer.valueOf(3));
		ReportEditorTest.set(ReportEditorTest.entry("Title Expression"), "\"Sales share\"");
		ReportEditorTest.click((GraphicalEditPart) viewer.getEditPartRegistry().get(charts.get(1)));
		// Orientation index 0 is expected to save as HORIZONTAL.
		ReportEditorTest.set(ReportEditorTest.entry("Plot Orientation"), Integer.valueOf(0));
		assertTrue(editor.isDirty());
		editor.doSave(null);
		JasperDesign saved = JRXmlLoader.load(project.getFile("charts.jrxml").getContents());
		JRChart savedPie = (JRChart) saved.getSummary().getElements()[0];
		assertEquals(JRChart.EDGE_RIGHT, savedPie.getLegendPosition());
		assertEquals("\"Sales share\"", savedPie.getTitleExpression().getText());
		assertEquals(PlotOrientation.HORIZONTAL, ((JRChart) saved.getSummary().getElements()[1]).getPlot().getOrientation());

		DatasourceRegistry registry = DesignerPlugin.getDefault().getDataSourcePreferences();
		DataSourceDescription[] before = registry.getDataSources();
		XmlDataSource sales = new XmlDataSource();
		sales.setName("Sales xml");
		sales.setFileName(ReportPreviewTest.file("data/sales.xml"));
		sales.setSelectExpression("/sales/sale");
		// For the preview only the XML source over data/sales.xml is registered; the finally block
		// restores the earlier sources.
		registry.setDataSources(new DataSourceDescription[] { sales });
		try {
			// Page 1 of the editor is the preview. Spinning lets it build before it is cast and
			// used.
			editor.selectPage(1);
			ReportBuildTest.spin();
			ReportPreview preview = (ReportPreview) editor.getPage2(1);
			ReportPreviewTest.choose(preview, "Sales xml");
			assertNull(preview.getStatusMessage());
			int images = 0;
			for (Iterator i = ((JRPrintPage) preview.getJasperPrint().getPages().get(0)).getElements().iterator(); i.hasNext();) {
				Object element = i.next();
				// Only images that have a renderer are counted, and all three charts must have
				// been drawn on the first page.
				if (element instanceof JRPrintImage && ((JRPrintImage) element).getRenderer() != null) {
					images++;
				}
			}
			assertEquals(3, images);
			assertTrue(ReportPreviewTest.texts(preview.getJasperPrint()).contains("West"));
		} finally {
			registry.setDataSources(before);
		}
	}

	@Test
	public void plotPropertiesFollowTheChartType() throws Exception {
		List charts = new ArrayList();
		findCharts(ReportManager.getInstance().loadReport(copyData("charts.jrxml")).getDesigner(), charts);
		ChartElement pie = (ChartElement) charts.get(0);
		ChartElement bar = (ChartElement) charts.get(1);
		// Plot properties depend on the chart type: pie properties exist only on the pie, and bar
		// and category axis properties only on the bar.
		assertTrue(pie.hasProperty(ChartElement.plotPieCircularProperty));
		assertFalse(pie.hasProperty(ChartElement.plotBarShowLabelsProperty));
		assertFalse(pie.hasProperty(ChartElement.plotCategoryAxisLabelColorProperty));
		assertTrue(bar.hasProperty(ChartElement.plotBarShowLabelsProperty));
		assertTrue(bar.hasProperty(ChartElement.plotCategoryAxisLabelColorProperty));
		assertFalse(bar.hasProperty(ChartElement.plotPieCircularProperty));

		bar.setPropertyValue(ChartElement.plotBarShowLabelsProperty, new Integer(1));
		// Index 1 is expected to set showLabels to Boolean.TRUE on the bar plot.
		assertEquals(Boolean.TRUE, ChartPlotAccessor.getProperty(((JRChart) bar.getModel()).getPlot(), "showLabels"));
	}

	@Test
	public void meterChartWithoutItsDataRangeIsReported() throws Exception {
		ReportDesigner designer = ReportManager.getInstance().loadReport(copyData("charts.jrxml")).getDesigner();
		List charts = new ArrayList();
		findCharts(designer, charts);
		ChartElement meter = (ChartElement) charts.get(2);
		assertEquals("[]", problems(designer, meter).toString());
		// An empty text clears the meter's low range expression. Validation then reports it as
		// required, where before it reported nothing.
		meter.setPropertyValue(ChartElement.plotMeterDataLowExpressionProperty, "");
		assertEquals("[Data Range Low Expression: expression is required]", problems(designer, meter).toString());
	}

	private static List problems(ReportDesigner designer, Object source) {
		List texts = new ArrayList();
		// The whole report is validated, and only messages whose source is that exact object,
		// compared by identity, are kept.
		ChangeEvent[] problems = designer.validate(new ProblemCollector(designer)).toArray();
		for (int i = 0; i < problems.length; i++) {
			if (problems[i].getSource() == source) {
				texts.add(problems[i].getMessage());
			}
		}
		return texts;
	}

	@Test
	public void boxEditedInTheBoxDialogReachesTheChart() throws Exception {
		ReportSource report = ReportManager.getInstance().loadReport(copyData("newmodel-chart.jrxml"));
		ChartElement chart = findChart(report.getDesigner());
		JRBox box = (JRBox) chart.getPropertyValue(ChartElement.boxProperty);
		// The label lists the four paddings of the box, and one of them is 2, which is the top
		// padding checked at the end.
		assertEquals("(0, 0, 2, 0)", new BoxPropertyDescriptor("box", "Box").getLabelProvider().getText(box));

		BoxSettingsDialog dialog = new BoxSettingsDialog(Display.getCurrent().getActiveShell(), new BoxBorderProperties(box));
		// Without blocking, open() returns at once, and the test can drive the dialog on the same
		// thread.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			// the dialog validates its fields once it is shown
			while (Display.getCurrent().readAndDispatch()) {
			}
			// The padding text field is private, so reflection reaches it in order to type 4 into
			// it.
			Field field = BoxSettingsDialog.class.getDeclaredField("leftPaddingText");
			field.setAccessible(true);
			((Text) field.get(dialog)).setText("4");
			dialog.okPressed();
		} finally {
			// The dialog is closed in finally even when a step fails, so no shell is left open for
			// later tests.
			dialog.close();
		}
		// The dialog's settings are turned into a new JRBox and set on the chart; the dialog does
		// not write to the chart.
		chart.setPropertyValue(ChartElement.boxProperty, dialog.getSettings().toJRBox());

		JRBox edited = ((JRChart) chart.getModel()).getBox();
		assertEquals(4, edited.getLeftPadding());
		// The top padding of 2 survives the edit, because only the left padding was changed.
		assertEquals(2, edited.getTopPadding());
	}

	@Test
	public void chartNumberPropertiesRejectTextOutsideTheirRange() throws Exception {
		ChartElement chart = findChart(ReportManager.getInstance().loadReport(copyData("newmodel-chart.jrxml")).getDesigner());
		Shell shell = new Shell();
		try {
			ICellEditorValidator alpha = validator(chart, ChartElement.plotBackgroundAlphaProperty, shell);
			assertNull(alpha.isValid("1"));
			// Alpha accepts numbers up to 1.0, and its messages distinguish a value out of range
			// from text that is not a number.
			assertEquals("Plot Background Alpha must be at most 1.0", alpha.isValid("1.5"));
			assertEquals("'half' is not a number", alpha.isValid("half"));
			ICellEditorValidator level = validator(chart, ChartElement.bookmarkLevelProperty, shell);
			assertNull(level.isValid("2"));
			// The bookmark level accepts only whole numbers, so 1.5 is refused even though it is
			// numeric.
			assertEquals("'1.5' is not a whole number", level.isValid("1.5"));
		} finally {
			// Disposing the shell also disposes the cell editor controls that validator() created
			// on it.
			shell.dispose();
		}
	}

	private static ICellEditorValidator validator(ChartElement chart, String id, Shell shell) {
		IPropertyDescriptor[] descriptors = chart.getPropertyDescriptors();
		for (int i = 0; i < descriptors.length; i++) {
			if (id.equals(descriptors[i].getId())) {
				// A cell editor is created on the given shell only so that its validator can be
				// taken from it.
				return descriptors[i].createPropertyEditor(shell).getValidator();
			}
		}
		// The missing property id becomes the failure message.
		throw new AssertionError(id);
	}

	@Test
	public void chartProblemsAreReportedWhenTheReportIsChecked() throws Exception {
		ReportSource report = ReportManager.getInstance().loadReport(copyData("newmodel-chart.jrxml"));
		ReportDesigner designer = report.getDesigner();
		JRBaseBox box = new JRBaseBox();
		// Paddings of 90 at the top and 90 at the bottom add up to 180, which is the chart's full
		// height of 180 seen in the design view test.
		box.setTopPadding(90);
		box.setBottomPadding(90);
		ChartElement chart = findChart(designer);
		chart.setPropertyValue(ChartElement.boxProperty, box);
		List texts = problems(designer, chart);
		assertTrue(texts.toString(), texts.contains("Category Axis Expression: Field 'COUNTRY' not found."));
		assertTrue(texts.toString(), texts.contains("Box padding leaves no room for the element contents."));
		// Exactly these two problems are expected: the field missing from the fixture's category
		// axis expression, and the padding.
		assertEquals(texts.toString(), 2, texts.size());
	}

	@Test
	public void copiedChartPastedIntoAnotherReportDropsGroupItLacks() throws Exception {
		ReportSource report = ReportManager.getInstance().loadReport(copyData("newmodel-chart.jrxml"));
		ChartElement chart = findChart(report.getDesigner());
		ChartElement copy = (ChartElement) chart.copy();
		// The copy gets its own chart model but still shares the original's evaluation group
		// object, and editing the copy's title leaves the original's title unchanged.
		assertNotSame(chart.getModel(), copy.getModel());
		assertSame(((JRChart) chart.getModel()).getEvaluationGroup(), ((JRChart) copy.getModel()).getEvaluationGroup());
		copy.setPropertyValue(ChartElement.titleExpressionProperty, "\"Copy\"");
		assertEquals("\"Sales\"", chart.getPropertyValue(ChartElement.titleExpressionProperty));

		ReportSource other = ReportManager.getInstance().loadReport(copyData("orders-min.jrxml"));
		BandArea detail = (BandArea) other.getDesigner().getOrderedBands().get(0);
		// The copy is attached to the first ordered band of a report that has no such group, so
		// its evaluation group must be cleared.
		detail.attachTo(copy);
		assertSame(detail, copy.getParent());
		assertTrue(copy.getDescription2(), copy.getDescription2().startsWith("Chart"));
		assertNull(((JRDesignChart) copy.getModel()).getEvaluationGroup());
		// Attaching places the copy's model among the band's element children, and not only in the
		// designer tree.
		assertTrue(((net.sf.jasperreports.engine.JRElementGroup) detail.getValue()).getChildren().contains(copy.getModel()));
	}

	@Test
	public void multiAxisChartWithoutADatasetIsPastedIntoAnotherReport() throws Exception {
		ReportSource report = ReportManager.getInstance().loadReport(copyData("multiaxis-chart.jrxml"));
		ChartElement copy = (ChartElement) findChart(report.getDesigner()).copy();
		ReportSource other = ReportManager.getInstance().loadReport(copyData("orders-min.jrxml"));
		BandArea detail = (BandArea) other.getDesigner().getOrderedBands().get(0);
		// A multi-axis chart that has no dataset must still attach to the band of the other
		// report.
		detail.attachTo(copy);
		assertSame(detail, copy.getParent());
	}
}
