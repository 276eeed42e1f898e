package com.elsanex.designer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRLoader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Loads, creates and saves the reports, and keeps the reports open in editors (connected) so
 * that the builder finds the same report the editor shows. Report designs are read from .jrxml
 * (or .xml) files; a compiled .jasper file is read too, and its report compiles automatically.
 */
public class ReportManager {

	/**
	 * Encoding of the saved report files.
	 */
	public static final String ENCODING = "UTF-8";

	private static ReportManager instance;

	/**
	 * The connected reports by file.
	 */
	private Map reports = new HashMap();

	private ReportManager() {
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized ReportManager getInstance() {
		if (instance == null) {
			instance = new ReportManager();
		}
		return instance;
	}

	/**
	 * The report open for the file, or else the report read from it.
	 */
	public ReportSource loadReport(IFile file) throws Exception {
		ReportSource report = findDesign(file);
		// An open report wins, so callers see the editor's unsaved state rather than the file on
		// disk.
		return report != null ? report : createDesign(file);
	}

	/**
	 * Reads the report of the file.
	 *
	 * @throws JRException if the file cannot be read or holds no valid report
	 */
	public ReportSource createDesign(IFile file) throws JRException {
		if (isCompiled(file)) {
			return new ReportSource(file, readCompiled(file), true);
		}
		return new ReportSource(file, readDesign(file));
	}

	/**
	 * Reads the file into a new report model, whether or not the report is open.
	 */
	public ReportDesigner getDesigner(IFile file) throws JRException {
		JRReport source = isCompiled(file) ? (JRReport) readCompiled(file) : readDesign(file);
		ReportDesigner designer = new ReportDesigner(source);
		designer.initialize();
		// The designer gets the folder that holds the file, not the file itself.
		designer.setFile(file.getLocation().removeLastSegments(1).toFile());
		return designer;
	}

	/**
	 * A new empty report for the file, named after it.
	 */
	public ReportSource createReport(IFile file) {
		JasperDesign design = new JasperDesign();
		String name = file.getName();
		String extension = file.getFileExtension();
		if (extension != null) {
			// Strips the extension and its dot, e.g. "sales.jrxml" with "jrxml" gives "sales". A
			// file without an extension keeps its whole name.
			name = name.substring(0, name.length() - extension.length() - 1);
		}
		design.setName(name);
		return new ReportSource(file, design);
	}

	/**
	 * Writes the report to its file; the editor clears the modified flag when it marks its save
	 * location, and so tells its listeners.
	 */
	public void saveReport(ReportSource report, IProgressMonitor monitor) throws Exception {
		// A .jasper file is read as a compiled object (see createDesign), so writing design XML
		// into it would leave a file that readCompiled rejects.
		if (isCompiled(report.getFile2())) {
			throw new JRException("A compiled report cannot be saved in place; save it as a report design (.jrxml).");
		}
		write(report, report.getFile2(), monitor);
	}

	/**
	 * Writes the report to the given file, which becomes the report's file.
	 */
	public void saveReportAs(ReportSource report, IFile file, IProgressMonitor monitor) throws Exception {
		write(report, file, monitor);
		// The report counts as connected only if the map holds this very instance under its old
		// file. Another report registered under that file stays where it is.
		boolean connected = reports.get(report.getFile2()) == report;
		if (connected) {
			// Removed before setFile because the map is keyed by file, and after setFile the old
			// key could no longer be found.
			reports.remove(report.getFile2());
		}
		report.setFile(file);
		if (connected) {
			// Registered again under the new file, so findDesign(file) returns the editor's report
			// after a save-as.
			reports.put(file, report);
		}
	}

	/**
	 * Registers the report as open in an editor.
	 */
	public void connectReport(ReportSource report) {
		reports.put(report.getFile2(), report);
	}

	public void disconnectReport(ReportSource report) {
		// Only the registered instance is removed; a different report connected under the same
		// file stays connected.
		if (reports.get(report.getFile2()) == report) {
			reports.remove(report.getFile2());
		}
	}

	/**
	 * The report open for the file, or null.
	 */
	public ReportSource findDesign(IFile file) {
		return (ReportSource) reports.get(file);
	}

	/**
	 * Tells the open reports that the measurement units changed.
	 */
	public void unitsChanged() {
		// Iterates over a copy, so the map may change while the listeners run.
		Object[] open = reports.values().toArray();
		for (int i = 0; i < open.length; i++) {
			((ReportSource) open[i]).getReportSource().fireUnitsChanged();
		}
	}

	private static boolean isCompiled(IFile file) {
		// Case-insensitive, so "A.JASPER" counts as compiled; a file without an extension gives
		// false.
		return "jasper".equalsIgnoreCase(file.getFileExtension());
	}

	private static JasperDesign readDesign(IFile file) throws JRException {
		InputStream in = open(file);
		try {
			return ReportDesignLoader.loadDesign(in);
		} finally {
			close(in);
		}
	}

	private static JasperReport readCompiled(IFile file) throws JRException {
		InputStream in = open(file);
		try {
			Object report = JRLoader.loadObject(in);
			if (!(report instanceof JasperReport)) {
				throw new JRException("Not a compiled report: " + file.getFullPath());
			}
			return (JasperReport) report;
		} finally {
			close(in);
		}
	}

	private static InputStream open(IFile file) throws JRException {
		try {
			// true forces the read even when the workspace is out of sync with the file system.
			return file.getContents(true);
		} catch (CoreException e) {
			throw new JRException("Cannot read " + file.getFullPath(), e);
		}
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (java.io.IOException e) {
			// the report was read
		}
	}

	private static void write(ReportSource report, IFile file, IProgressMonitor monitor)
			throws JRException, CoreException, UnsupportedEncodingException {
		// The same ENCODING goes to the writer and to getBytes, so the bytes match the encoding
		// the writer is given.
		byte[] bytes = ReportWriter.toXmlString(report.getDesign(), ENCODING).getBytes(ENCODING);
		if (file.exists()) {
			file.setContents(new ByteArrayInputStream(bytes), true, true, monitor);
		} else {
			file.create(new ByteArrayInputStream(bytes), true, monitor);
		}
	}
}
