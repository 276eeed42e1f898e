/*
 * Holds a report file together with its design model, the compiled report and the filled print
 * derived from it. Timestamps on those steps decide when a recompile or a refill is due. setDirty,
 * setJasperReport and setJasperPrint each stamp the current time, needsCompile and needsFill
 * compare the stamps, and setFile discards every derived result. The chosen data source name is
 * stored as a persistent property of the workspace file.
 */
package com.elsanex.designer;

import java.net.URLClassLoader;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;

public class ReportFile {

	/**
	 * The key under which the data source name is kept on the IFile, so the choice stays with the
	 * file rather than this object.
	 */
	private static final QualifiedName DATASOURCE_PROPERTY = new QualifiedName(
			"com.elsanex.designer", "datasource");//$NON-NLS-1$ //$NON-NLS-2$

	private boolean dirty;

	private boolean verbose;

	private IFile file;

	private IFile jasperFile;

	private ReportDesigner model;

	private JasperReport jasperReport;

	private JasperPrint jasperPrint;

	private boolean stale;

	/**
	 * Stamped on every setDirty call, setDirty(false) included, so marking the file clean also
	 * makes the compiled report count as outdated.
	 */
	private long modifiedTime;

	private long reportTime;

	private long printTime;

	/**
	 * Creates a new ReportFile object.
	 */
	public ReportFile(IFile file, JRReport report) {
		this(file, report, false);
	}

	/**
	 * Creates a new ReportFile object.
	 */
	public ReportFile(IFile file, JRReport report, boolean verbose) {
		// The model is built before setFile because setFile hands the model the file's directory.
		model = new ReportDesigner(report);
		model.initialize();
		this.verbose = verbose;

		setFile(file);
		setDirty(false);
	}

	/**
	 * Creates a new ReportFile object.
	 */
	public ReportFile(IFile file, ReportDesigner doc, boolean verbose) {
		this.model = doc;
		setVerbose(verbose);
		setFile(file);
		setDirty(false);
	}

	public IFile getFile2() {
		return file;
	}

	/**
	 * @return Returns the dirty.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * @param dirty
	 *            The dirty to set.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		modifiedTime = System.currentTimeMillis();
	}

	/**
	 * @return Returns the verbose.
	 */
	public boolean isVerbose() {
		return verbose;
	}

	/**
	 * @param verbose
	 *            The verbose to set.
	 */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	/**
	 * @return Returns the model.
	 */
	public ReportDesigner getModel() {
		return model;
	}

	/**
	 * @param file
	 *            The file to set.
	 */
	public void setFile(IFile file) {
		this.file = file;
		// Points the model at the directory holding the file. The cached .jasper file, compiled
		// report, print and stale flag are reset so that nothing derived from a previous file is
		// reused.
		model
				.setFile(file.getLocation().removeLastSegments(1)
						.toFile());

		jasperFile = null;
		jasperReport = null;
		stale = false;
		jasperPrint = null;
	}

	/**
	 * @return Returns the jasperFile.
	 */
	public IFile getJasperFile() {
		// Computed once and cached until setFile. Example: "sales.jrxml" has extension "jrxml";
		// removing its 5 characters leaves "sales.", which becomes "sales.jasper". A name with no
		// extension, "sales", becomes "sales.jasper".
		if (jasperFile == null) {
			String path = file.getName();
			String ext = file.getFileExtension();
			if (ext != null) {
				path = new StringBuffer().append(
						path.substring(0, path.length() - ext.length())).append(
						"jasper").toString(); //$NON-NLS-1$
			} else {
				path = new StringBuffer().append(path).append(".jasper")
						.toString(); //$NON-NLS-1$
			}

			jasperFile = file.getParent().getFile(new Path(path));
		}

		return jasperFile;
	}

	/**
	 * @param stale
	 *            The stale to set.
	 */
	public void setStale(boolean stale) {
		this.stale = stale;
	}

	/**
	 * @return Returns the stale.
	 */
	public boolean isStale() {
		return stale;
	}

	/**
	 * @param jasperReport
	 *            The jasperReport to set.
	 */
	public void setJasperReport(JasperReport jasperReport) {
		this.jasperReport = jasperReport;
		reportTime = System.currentTimeMillis();
	}

	/**
	 * @return Returns the jasperReport.
	 */
	public JasperReport getJasperReport() {
		return jasperReport;
	}

	/**
	 * @param jasperPrint
	 *            The jasperPrint to set.
	 */
	public void setJasperPrint(JasperPrint jasperPrint) {
		this.jasperPrint = jasperPrint;
		printTime = System.currentTimeMillis();
	}

	/**
	 * @return Returns the jasperPrint.
	 */
	public JasperPrint getJasperPrint() {
		return jasperPrint;
	}

	public boolean needsCompile() {
		// The comparison is strict, so equal stamps count as current. Example: setJasperReport at
		// 200 and setDirty at 300 give 200 < 300, so a compile is needed.
		return (jasperReport == null) || (reportTime < modifiedTime);
	}

	public boolean needsFill() {
		// A refill is due whenever a compile is due, no print exists, or the print is older than
		// the compiled report.
		return (needsCompile() || (jasperPrint == null)
				|| (printTime < reportTime));
	}

	public String getDatasource() throws CoreException {
		return getFile2().getPersistentProperty(DATASOURCE_PROPERTY);
	}

	public void setDatasource(String datasource) throws CoreException {
		getFile2().setPersistentProperty(DATASOURCE_PROPERTY, datasource);
	}

	public ResourceBundle getBundle() {
		ResourceBundle bundle = null;
		String bundleName = model.getBundleName();
		if (bundleName != null) {
			try {
				// The bundle is loaded through a new class loader over the file's classpath URLs,
				// using the model's locale. The method returns null when the model names no bundle
				// or when loading throws, the error being logged in that case.
				bundle = ResourceBundle.getBundle(bundleName, model.getLocale(),
						new URLClassLoader(ClassPathUtil
								.getFileClasspathUrls(file)));
			} catch (Throwable t) {
				DesignerPlugin.logInternalError(t);
			}
		}

		return bundle;
	}
}
