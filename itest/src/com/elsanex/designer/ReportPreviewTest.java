/*
 * Drives the report editor's Preview page and the export of its filled report in a running
 * workbench. Before the class runs, the user's data source list is saved and replaced with four
 * sources: two empty sources of 3 and 100 rows, an in-memory H2 database seeded with two items,
 * and an XML file. After the class, that list is restored and the database closed. Each test
 * copies a fixture into a Java project, opens it in the report editor, switches to the Preview
 * page and works its widgets as a user would. ReportBuildTest.spin is called after each UI step so
 * events are processed before the assertions. After each test every editor is closed and the
 * viewer and CSV delimiter preferences are reset.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.elsanex.designer.editors.ReportEditor;

/**
 * The Preview tab of the report editor on empty, database and XML data sources, and the export
 * of the previewed report with its viewer step.
 */
public class ReportPreviewTest {

	static IProject project;
	/**
	 * The data sources in place before the tests, put back by restore.
	 */
	static DataSourceDescription[] saved;
	/**
	 * Kept open for the whole class; it is closed in restore.
	 */
	static Connection database;

	@BeforeClass
	public static void createProjectAndDataSources() throws Exception {
		ReportBuildTest.closeLicenseReminder();
		project = ReportBuildTest.createJavaProject("PreviewTest");
		DatasourceRegistry registry = DesignerPlugin.getDefault().getDataSourcePreferences();
		saved = registry.getDataSources();

		EmptyDataSource threeRows = new EmptyDataSource();
		threeRows.setName("Three rows");
		threeRows.setCount(3);
		EmptyDataSource manyRows = new EmptyDataSource();
		manyRows.setName("Many rows");
		manyRows.setCount(100);
		JdbcDataSource items = new JdbcDataSource();
		items.setName("Items");
		items.setDriverClassName("org.h2.Driver");
		items.setJarFile(file("lib/h2.jar"));
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after connections close, so
		// the data source still sees the table seeded here.
		items.setUrl("jdbc:h2:mem:services;DB_CLOSE_DELAY=-1");
		items.setUsername("sa");
		items.setPassword("");
		database = items.openConnection();
		try (Statement statement = database.createStatement()) {
			// The table is created once per class run, so any later attempt to create it again in
			// the same database would fail.
			statement.execute("create table item (name varchar(40))");
		}
		try (PreparedStatement insert = database.prepareStatement("insert into item values (?)")) {
			for (String name : new String[] { "Apple from H2", "Pear from H2" }) {
				insert.setString(1, name);
				insert.execute();
			}
		}
		XmlDataSource xml = new XmlDataSource();
		xml.setName("Xml items");
		xml.setFileName(file("data/items.xml"));
		xml.setSelectExpression("/items/item");
		// These names are what choose puts in the combo and what the fixtures refer to.
		registry.setDataSources(new DataSourceDescription[] { threeRows, manyRows, items, xml });
	}

	@AfterClass
	public static void restore() throws Exception {
		DesignerPlugin.getDefault().getDataSourcePreferences().setDataSources(saved);
		// The registry is restored before the connection is closed and the project deleted.
		database.close();
		project.delete(true, null);
	}

	@After
	public void closeEditors() {
		// Editors close without saving, so fixture copies stay as they were.
		page().closeAllEditors(false);
		IPreferenceStore store = DesignerPlugin.getDefault().getPreferenceStore();
		for (String key : new String[] { DesignerPlugin.PDF_EXTERNAL_VIEWER, DesignerPlugin.HTML_EXTERNAL_VIEWER,
				DesignerPlugin.XLS_EXTERNAL_VIEWER, DesignerPlugin.CSV_FIELD_DELIMITER }) {
			// Resets the preference keys the export test sets, even when that test fails part way.
			store.setToDefault(key);
		}
	}

	static String file(String entry) throws Exception {
		// FileLocator.toFileURL gives a file URL for the bundle entry, extracting it first when
		// the bundle is packed, so paths handed to data sources point to a real file.
		return new File(FileLocator.toFileURL(Platform.getBundle("com.elsanex.designer.tests").getEntry(entry)).getPath()).getAbsolutePath();
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** Opens the report in the editor and shows its Preview tab. */
	static ReportPreview preview(String data) throws Exception {
		IFile file = ReportBuildTest.copy(project, data, data);
		ReportEditor editor = (ReportEditor) IDE.openEditor(page(), file, "com.elsanex.designer.editors.ReportEditor");
		// Page 1 is the Preview page; spinning lets it fill before its page object is returned.
		editor.selectPage(1);
		ReportBuildTest.spin();
		return (ReportPreview) editor.getPage2(1);
	}

	/** Chooses a data source in the preview's combo, as the user does. */
	static void choose(ReportPreview preview, String dataSource) {
		// Setting the text alone does not raise a Selection event, so it is sent by hand to start
		// the preview's data source change.
		Combo combo = ReportBuildTest.find((org.eclipse.swt.widgets.Composite) preview.getControl(), Combo.class);
		combo.setText(dataSource);
		combo.notifyListeners(SWT.Selection, null);
		ReportBuildTest.spin();
	}

	/**
	 * Gathers the text of every JRPrintText, page by page in element order; lines, images and
	 * other print elements are skipped.
	 */
	static List<String> texts(JasperPrint print) {
		List<String> texts = new ArrayList<>();
		for (Iterator<?> pages = print.getPages().iterator(); pages.hasNext();) {
			for (Iterator<?> elements = ((JRPrintPage) pages.next()).getElements().iterator(); elements.hasNext();) {
				JRPrintElement element = (JRPrintElement) elements.next();
				if (element instanceof JRPrintText) {
					texts.add(((JRPrintText) element).getText());
				}
			}
		}
		return texts;
	}

	@Test
	public void thePreviewFillsOnTheReportsDataSourceWithPagesZoomAndRefresh() throws Exception {
		ReportPreview preview = preview("services.jrxml");
		// the report names its data source in its com.elsanex.designer.DataSource property
		assertNull(preview.getStatusMessage());
		assertNotNull(preview.getPageImage());
		// Three rows fit on one page, and "Row 3" is the last of them.
		assertEquals(1, preview.getJasperPrint().getPages().size());
		assertTrue(texts(preview.getJasperPrint()).contains("Row 3"));
		// Without a restricted licence no evaluation mark is printed.
		assertFalse(texts(preview.getJasperPrint()).contains("Evaluation Edition"));

		choose(preview, "Many rows");
		int pages = preview.getJasperPrint().getPages().size();
		// With 100 rows the report needs more than two pages, and the last row is printed.
		assertTrue(pages > 2);
		assertTrue(texts(preview.getJasperPrint()).contains("Row 100"));
		preview.showPage(pages - 1);
		assertEquals(pages - 1, preview.getPageIndex());
		// showPage clamps an index past the end, so pages + 5 leaves the last page, pages - 1,
		// showing.
		preview.showPage(pages + 5);
		assertEquals(pages - 1, preview.getPageIndex());

		// The zoom combo is the control of the toolbar's ninth item, at index 8.
		Combo zoom = (Combo) ReportBuildTest.find((org.eclipse.swt.widgets.Composite) preview.getControl(), org.eclipse.swt.widgets.ToolBar.class).getItems()[8].getControl();
		zoom.setText("150%");
		zoom.notifyListeners(SWT.Selection, null);
		ReportBuildTest.spin();
		assertEquals(1.5f, preview.getZoom(), 0.001);
		// The image width follows the zoom: 595 × 1.5 is 892.5, truncated to 892, plus one gives
		// 893.
		assertEquals((int) (595 * 1.5f) + 1, preview.getPageImage().getBounds().width);

		JasperPrint before = preview.getJasperPrint();
		preview.refresh();
		// Refresh fills the report again into a new JasperPrint but keeps the page being shown.
		assertTrue(before != preview.getJasperPrint());
		assertEquals(pages - 1, preview.getPageIndex());
	}

	@Test
	public void thePreviewShowsTheRowsOfADatabaseAndOfAnXmlFile() throws Exception {
		ReportPreview preview = preview("items.jrxml");
		// Until a data source is picked, the page shows a prompt instead of an image.
		assertEquals("Please select a data source", preview.getStatusMessage());
		assertNull(preview.getPageImage());

		choose(preview, "Items");
		assertNull(preview.getStatusMessage());
		// Each source yields only its two item names as text, so the whole text list is compared.
		assertEquals("[Apple from H2, Pear from H2]", texts(preview.getJasperPrint()).toString());
		assertNotNull(preview.getPageImage());

		choose(preview, "Xml items");
		assertNull(preview.getStatusMessage());
		assertEquals("[Apple from XML, Pear from XML]", texts(preview.getJasperPrint()).toString());
	}

	@Test
	public void whatTheReportPrintsGoesToTheReportConsole() throws Exception {
		preview("console.jrxml");
		DesignerConsole console = DesignerPlugin.getDefault().getConsole();
		// Output may reach the console after the fill, so the loop spins up to 20 times waiting
		// for it.
		for (int i = 0; i < 20 && !console.getDocument().get().contains("Printed by row 3"); i++) {
			ReportBuildTest.spin();
		}
		assertTrue(console.getDocument().get(), console.getDocument().get().contains("Printed by row 3"));
		System.out.println("after the fill");
		ReportBuildTest.spin();
		// Output written after the fill must not appear in the report console.
		assertFalse(console.getDocument().get().contains("after the fill"));
	}

	@Test
	public void aFailingQueryIsShownInThePage() throws Exception {
		ReportPreview preview = preview("badquery.jrxml");
		choose(preview, "Items");
		assertNull(preview.getPageImage());
		// A failed fill leaves no page image and puts the error, with the H2 error name in any
		// case, in the status message.
		assertTrue(preview.getStatusMessage(), preview.getStatusMessage().startsWith("Error: "));
		assertTrue(preview.getStatusMessage(), preview.getStatusMessage().toUpperCase().contains("NO_SUCH_TABLE"));
	}

	@Test
	public void aRestrictedLicenceMarksThePagesEvaluationEdition() throws Exception {
		// the licence of an expired evaluation, as the plug-in's start would have found it
		LicenseManager expired = new LicenseManager(new LicenseManagerTest.StoredDates(30));
		expired.initialize();
		// The plug-in's private licenseManager field is swapped by reflection, and the finally
		// block puts the old one back so later tests run unrestricted.
		Field field = DesignerPlugin.class.getDeclaredField("licenseManager");
		field.setAccessible(true);
		Object current = field.get(DesignerPlugin.getDefault());
		field.set(DesignerPlugin.getDefault(), expired);
		try {
			ReportPreview preview = preview("services.jrxml");
			assertTrue(texts(preview.getJasperPrint()).contains("Evaluation Edition"));
		} finally {
			field.set(DesignerPlugin.getDefault(), current);
		}
	}

	@Test
	public void eachExportFormatWritesTheReportsDataAndRunsTheViewer() throws Exception {
		File viewed = File.createTempFile("viewed", ".txt");
		// Only the name is kept, so the file's existence shows that the viewer script has run.
		viewed.delete();
		File viewer = File.createTempFile("viewer", ".sh");
		// The script appends its first argument, the exported file's path, as a line to the viewed
		// file.
		Files.write(viewer.toPath(), ("#!/bin/sh\necho \"$1\" >> " + viewed + "\n").getBytes());
		viewer.setExecutable(true);
		IPreferenceStore store = DesignerPlugin.getDefault().getPreferenceStore();
		store.setValue(DesignerPlugin.PDF_EXTERNAL_VIEWER, viewer.getPath());
		store.setValue(DesignerPlugin.HTML_EXTERNAL_VIEWER, viewer.getPath());
		store.setValue(DesignerPlugin.XLS_EXTERNAL_VIEWER, viewer.getPath());
		store.setValue(DesignerPlugin.CSV_FIELD_DELIMITER, ";");

		ReportPreview preview = preview("items.jrxml");
		choose(preview, "Items");
		File folder = project.getLocation().toFile();
		for (int format : new int[] { ReportExportOperation.FORMAT_PDF, ReportExportOperation.FORMAT_HTML,
				ReportExportOperation.FORMAT_XLS_MULTI, ReportExportOperation.FORMAT_CSV, ReportExportOperation.FORMAT_XML }) {
			// Each format is exported in turn from the same filled report, and the spin after the
			// loop lets pending UI work finish.
			preview.export(format);
		}
		ReportBuildTest.spin();

		com.lowagie.text.pdf.PdfReader pdf = new com.lowagie.text.pdf.PdfReader(new File(folder, "items.pdf").getPath());
		// ISO-8859-1 maps each byte to one character, so ASCII text in the PDF page content can be
		// found by a plain string search.
		assertTrue(new String(pdf.getPageContent(1), StandardCharsets.ISO_8859_1).contains("Apple from H2"));
		assertTrue(new String(Files.readAllBytes(new File(folder, "items.html").toPath())).contains("Apple from H2"));
		try (InputStream in = new FileInputStream(new File(folder, "items.xls"))) {
			List<String> cells = new ArrayList<>();
			for (Iterator<?> rows = new HSSFWorkbook(in).getSheetAt(0).rowIterator(); rows.hasNext();) {
				for (Iterator<?> row = ((org.apache.poi.hssf.usermodel.HSSFRow) rows.next()).cellIterator(); row.hasNext();) {
					String value = ((org.apache.poi.hssf.usermodel.HSSFCell) row.next()).getStringCellValue();
					// Empty cells from the sheet's layout are skipped, leaving only the two item
					// names.
					if (value.length() > 0) {
						cells.add(value);
					}
				}
			}
			assertEquals("[Apple from H2, Pear from H2]", cells.toString());
		}
		// The report has one column, so the ';' delimiter never appears; carriage returns are
		// removed so the check holds for either line ending.
		assertEquals("Apple from H2\nPear from H2\n", new String(Files.readAllBytes(new File(folder, "items.csv").toPath())).replace("\r", ""));
		assertTrue(new String(Files.readAllBytes(new File(folder, "items.xml").toPath())).contains("Apple from H2"));
		// the exports are in the workspace, the text formats open in the internal editor
		assertTrue(project.getFile("items.csv").exists());
		assertNotNull(page().findEditor(new org.eclipse.ui.part.FileEditorInput(project.getFile("items.csv"))));
		assertNotNull(page().findEditor(new org.eclipse.ui.part.FileEditorInput(project.getFile("items.xml"))));

		// The viewer runs outside the workbench, so the test polls for up to 50 × 100 ms until
		// three paths are written, one each for PDF, HTML and XLS.
		for (int i = 0; i < 50 && (!viewed.exists() || Files.readAllLines(viewed.toPath()).size() < 3); i++) {
			Thread.sleep(100);
		}
		List<String> lines = Files.readAllLines(viewed.toPath());
		// Launch order is not fixed, so the paths are sorted, which puts html, pdf and xls in that
		// order.
		java.util.Collections.sort(lines);
		assertEquals(new File(folder, "items.html") + ", " + new File(folder, "items.pdf") + ", " + new File(folder, "items.xls"),
				String.join(", ", lines));
		viewed.delete();
		viewer.delete();
	}

	@Test
	public void theExportersTakeTheirSettingsFromTheExportPreferences() throws Exception {
		IPreferenceStore store = DesignerPlugin.getDefault().getPreferenceStore();
		store.setValue(DesignerPlugin.CSV_FIELD_DELIMITER, ";");
		store.setValue(DesignerPlugin.HTML_REMOVE_EMPTY_SPACE, true);
		store.setValue(DesignerPlugin.XLS_AUTODETECT_CELL_TYPE, false);
		try {
			// The semicolon set above must reach the CSV exporter's field delimiter.
			assertEquals(";", ReportExporters.createCsvExporter().getParameter(net.sf.jasperreports.engine.export.JRCsvExporterParameter.FIELD_DELIMITER));
			// The encodings are not set by the test: CSV expects ISO-8859-1 and HTML expects
			// UTF-8.
			assertEquals("ISO-8859-1", ReportExporters.createCsvExporter().getParameter(net.sf.jasperreports.engine.JRExporterParameter.CHARACTER_ENCODING));
			net.sf.jasperreports.engine.JRExporter html = ReportExporters.createHtmlExporter();
			assertEquals(Boolean.TRUE, html.getParameter(net.sf.jasperreports.engine.export.JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS));
			assertEquals("UTF-8", html.getParameter(net.sf.jasperreports.engine.JRExporterParameter.CHARACTER_ENCODING));
			assertEquals(Boolean.FALSE, ReportExporters.createXlsExporter().getParameter(net.sf.jasperreports.engine.export.JRXlsExporterParameter.IS_DETECT_CELL_TYPE));
			assertEquals("http://jasperreports.sourceforge.net/dtds/jasperprint.dtd",
					ReportExporters.createXmlExporter().getParameter(net.sf.jasperreports.engine.export.JRXmlExporterParameter.DTD_LOCATION));
		} finally {
			// Only these two keys are reset here, because the CSV delimiter is reset by
			// closeEditors after every test.
			store.setToDefault(DesignerPlugin.HTML_REMOVE_EMPTY_SPACE);
			store.setToDefault(DesignerPlugin.XLS_AUTODETECT_CELL_TYPE);
		}
	}
}
