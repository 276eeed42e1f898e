/*
 * Builds JasperReports exporters for PDF, HTML, XLS, CSV and XML, and runs a configured exporter.
 * Each create method reads the plug-in's preference store at call time, so every new exporter
 * reflects the current settings. The caller sets the JASPER_PRINT parameter and then passes the
 * exporter to export. That method loads classes through the report project's class path, reports
 * progress page by page, and restores the thread's context class loader afterwards.
 */
package com.elsanex.designer;

import java.net.MalformedURLException;
import java.net.URLClassLoader;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.export.JRXmlExporterParameter;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Creates the JasperReports exporters, set up from the export.* preferences, and runs them.
 */
public final class ReportExporters {

	/**
	 * Holds only static methods and is never instantiated.
	 */
	private ReportExporters() {
	}

	private static IPreferenceStore getStore() {
		return DesignerPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * The value is wrapped as a Boolean because exporter parameters are objects; a key missing
	 * from the store reads as false.
	 */
	private static Boolean getBoolean(String key) {
		return Boolean.valueOf(getStore().getBoolean(key));
	}

	/**
	 * The stored text goes through the viewer-path normalization, which may return null; callers
	 * then leave the parameter unset.
	 */
	private static String getString(String key) {
		return GenericPreferenceHelper.normalizeViewerPath(getStore().getString(key));
	}

	/**
	 * PDF export reads no preferences.
	 */
	public static JRExporter createPdfExporter() {
		return new JRPdfExporter();
	}

	public static JRExporter createHtmlExporter() {
		JRExporter exporter = new JRHtmlExporter();
		String encoding = getString(DesignerPlugin.HTML_ENCODING);
		if (encoding != null) {
			exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, encoding);
		}
		exporter.setParameter(JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
				getBoolean(DesignerPlugin.HTML_REMOVE_EMPTY_SPACE));
		exporter.setParameter(JRHtmlExporterParameter.IS_WHITE_PAGE_BACKGROUND,
				getBoolean(DesignerPlugin.HTML_WHITE_PAGE_BG));
		exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,
				getBoolean(DesignerPlugin.USE_ALIGN_IMAGES));
		return exporter;
	}

	public static JRExporter createXlsExporter() {
		JRExporter exporter = new JRXlsExporter();
		exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
				getBoolean(DesignerPlugin.XLS_REMOVE_EMPTY_SPACE));
		exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND,
				getBoolean(DesignerPlugin.XLS_WHITE_PAGE_BG));
		exporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE,
				getBoolean(DesignerPlugin.XLS_AUTODETECT_CELL_TYPE));
		return exporter;
	}

	public static JRExporter createCsvExporter() {
		JRExporter exporter = new JRCsvExporter();
		String encoding = getString(DesignerPlugin.CSV_ENCODING);
		if (encoding != null) {
			exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, encoding);
		}
		// The delimiter is taken as it is: a blank one is a delimiter too.
		String delimiter = getStore().getString(DesignerPlugin.CSV_FIELD_DELIMITER);
		// An empty preference leaves FIELD_DELIMITER unset, so the exporter keeps its own default.
		if (delimiter.length() > 0) {
			exporter.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, delimiter);
		}
		return exporter;
	}

	public static JRExporter createXmlExporter() {
		JRExporter exporter = new JRXmlExporter();
		String dtdLocation = getString(DesignerPlugin.XML_DTD_LOCATION);
		if (dtdLocation != null) {
			exporter.setParameter(JRXmlExporterParameter.DTD_LOCATION, dtdLocation);
		}
		return exporter;
	}

	/**
	 * Runs the exporter, whose print is set, with the class path of the report's project and a
	 * page by page progress.
	 */
	public static void export(ReportSource report, JRExporter exporter, IProgressMonitor monitor)
			throws MalformedURLException, JRException, CoreException {
		// If no print has been set, the task starts with zero units of work.
		JasperPrint print = (JasperPrint) exporter.getParameter(JRExporterParameter.JASPER_PRINT);
		int pages = print == null ? 0 : print.getPages().size();
		monitor.beginTask("Exporting report", pages);
		// The parent loader is asked first, then the URLs of the report file's project class path,
		// so classes and resources the report needs from its project can be found.
		ClassLoader classLoader = new URLClassLoader(
				ClassPathUtil.getFileClasspathUrls(report.getFile2()),
				ReportExporters.class.getClassLoader());
		exporter.setParameter(JRExporterParameter.CLASS_LOADER, classLoader);
		exporter.setParameter(JRExporterParameter.PROGRESS_MONITOR,
				new PageExportProgressMonitor(monitor, pages));
		// The context loader is swapped as well as the parameter because some lookups go through
		// the thread. The finally block restores it and ends the monitor even when the export
		// throws.
		Thread thread = Thread.currentThread();
		ClassLoader oldClassLoader = thread.getContextClassLoader();
		thread.setContextClassLoader(classLoader);
		try {
			exporter.exportReport();
		} finally {
			thread.setContextClassLoader(oldClassLoader);
			monitor.done();
		}
	}
}
