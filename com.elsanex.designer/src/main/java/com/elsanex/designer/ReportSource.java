package com.elsanex.designer;

import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;

/**
 * Report design with its file and cached compile and print results; staleness comes from comparing
 * millisecond timestamps.
 */
public class ReportSource {

	private ReportDesigner reportSource;
	private IFile file;
	private boolean modified;
	private boolean autoCompile;
	private JasperReport compiledReport;
	private long compiledTime;
	private long configTime;
	private boolean hasErrors;
	private JasperPrint jasperPrint;
	private long printTime;
	private IFile jasperFile;
	
	/**
	 * Creates report model and associates it with the file.
	 * @param file the file containing the report design
	 * @param source report source associated with file
	 */
	public ReportSource(IFile file, JRReport source) {
		this(file, source, false);
	}
	
	/**
	 * Creates report model and associates it with the file.
	 * @param file the file containing the report design
	 * @param source report source associated with file
	 */
	public ReportSource(IFile file, JRReport source, boolean autoCompile) {
		// Only this constructor calls initialize; the ReportDesigner constructor uses its source as
		// given.
		this.reportSource = new ReportDesigner(source);
		reportSource.initialize();
		this.autoCompile = autoCompile;
		setFile(file);
		setModified(false);
	}
	
	/**
	 * Creates report model and associates it with the file.
	 * @param file the file containing the report design
	 * @param source report source model associated with file
	 */
	public ReportSource(IFile file, ReportDesigner source, boolean autoCompile) {
		this.reportSource = source;
		setAutoCompile(autoCompile);
		setFile(file);
		setModified(false);
	}
	
	/**
	 * Returns source file
	 */
	public IFile getFile2() {
		return this.file;
	}
	
	public boolean isModified() {
		return modified;
	}

	/**
	 * Sets modified flag and records the time of the change;
	 * a change after the last compilation makes the report
	 * need compilation again
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
		// Stamped on every call, including setModified(false), so any call after setCompiledReport
		// makes needsCompile true.
		this.configTime = System.currentTimeMillis();
	}
	
	public boolean isAutoCompile() {
		return this.autoCompile;
	}
	
	public void setAutoCompile(boolean autoCompile) {
		this.autoCompile = autoCompile;
	}
	
	/**
	 * Returns report source model
	 */
	public ReportDesigner getReportSource() {
		return this.reportSource;
	}
	
	/**
	 * Sets the file and clears any cached compilation results
	 */
	public void setFile(IFile file) {
		this.file = file;
		// The design gets the file's parent directory, not the file.
		this.reportSource.setFile(file.getLocation().removeLastSegments(1).toFile());
		// setting file should invalidate any cached values
		this.jasperFile = null;
		// Timestamps are kept, but with the cached objects null both needsCompile and needsPrint
		// return true.
		this.compiledReport = null;
		this.hasErrors = false;
		this.jasperPrint = null;
	}
	
	public IFile getJasperFile() {
		if (this.jasperFile == null) {
			String name = file.getName();
			String ext = file.getFileExtension();
			String jasperName = null;
			if (ext != null) {
				// Example: "Sales.jrxml" with extension "jrxml" gives "Sales.jasper"; a name with
				// no extension gets ".jasper" appended.
				jasperName = name.substring(0,name.length() - ext.length()) + "jasper";
			} else {
				jasperName = name + ".jasper";
			}			
			// Cached until setFile resets it.
			this.jasperFile = file.getParent().getFile(new Path(jasperName));
		}
		return this.jasperFile;
	}
	
	/**
	 * Sets whether the report has errors
	 */
	public void setHasErrors(boolean hasErrors) {
		this.hasErrors = hasErrors;
	}
	
	public boolean hasErrors() {
		return this.hasErrors;
	}
	
	public void setCompiledReport(JasperReport report) {
		this.compiledReport = report;
		this.compiledTime = System.currentTimeMillis();
	}
	
	public JasperReport getCompiledReport() {
		return this.compiledReport;
	}
	
	public void setJasperPrint(JasperPrint print) {
		this.jasperPrint = print;
		this.printTime = System.currentTimeMillis();
	}
	
	public JasperPrint getJasperPrint() {
		return this.jasperPrint;
	}
	
	public boolean needsCompile() {
		// Stale when never compiled or changed later; a change in the same millisecond as the
		// compile counts as current.
		return (this.compiledReport == null 
			    || this.compiledTime < this.configTime);
	}
	
	public boolean needsPrint() {
		// A print is stale when the compile is stale, no print exists, or the print is older than
		// the compile.
		return (needsCompile() 
				|| this.jasperPrint == null 
				|| this.printTime < this.compiledTime);
	}
	
	/**
	 * Returns the report model (the same as getReportSource).
	 */
	public ReportDesigner getDesigner() {
		return this.reportSource;
	}

	/**
	 * Returns the design the report model is built on.
	 */
	public JasperDesign getDesign() {
		return this.reportSource.getDesign();
	}

	public IFile getFile() {
		return getFile2();
	}

	/**
	 * Returns the compiled report (the same as getCompiledReport).
	 */
	public JasperReport getReport() {
		return getCompiledReport();
	}
}
