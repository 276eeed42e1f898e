package com.elsanex.designer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRValidationException;
import net.sf.jasperreports.engine.design.JRValidationFault;
import net.sf.jasperreports.engine.util.JRProperties;
import net.sf.jasperreports.engine.util.JRSaver;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Compiles report designs of one project to .jasper files. Design problems become problem markers
 * on the report file that carry the id of the element at fault.
 */
public class ReportCompiler {

	private IProject project;

	public ReportCompiler(IProject project) {
		this.project = project;
	}

	public void compile(ReportSource source, IProgressMonitor monitor) throws Exception {
		compile(source, source.getDesigner(), monitor);
	}

	/**
	 * Verifies and compiles the design; on success the compiled report is kept in the source and
	 * written beside it, else the source is marked as having errors.
	 */
	public void compile(ReportSource source, ReportDesigner designer, IProgressMonitor monitor) throws Exception {
		IFile file = source.getFile2();
		monitor.subTask("Compiling " + file.getName());
		// Old markers are removed first, so the file shows only this run's problems. Markers of
		// subtypes go too, but only those on the file itself.
		file.deleteMarkers(DesignerConstants.problemMarkerId, true, IResource.DEPTH_ZERO);

		// The model's own checks first; the collector records errors with severity 0, warnings 1
		ProblemCollector collector = designer.validate(new ProblemCollector(designer));
		ChangeEvent[] problems = collector.toArray();
		for (int i = 0; i < problems.length; i++) {
			// Severity 0 becomes an error marker, and anything else becomes a warning.
			addMarker(file, problems[i].getMessage(), problems[i].getSeverity() == 0,
					problems[i].getSource());
		}
		// Model errors stop here, before JasperReports compiles; warnings alone do not.
		if (collector.hasErrors()) {
			source.setHasErrors(true);
			return;
		}

		JasperReport report;
		try {
			report = compileDesign(file, designer);
		} catch (JRValidationException e) {
			Collection faults = e.getFaults();
			for (Iterator i = faults.iterator(); i.hasNext();) {
				JRValidationFault fault = (JRValidationFault) i.next();
				addMarker(file, fault.getMessage(), true,
						fault.getSource() == null ? null : designer.findChild(fault.getSource()));
			}
			source.setHasErrors(true);
			return;
		} catch (JRException e) {
			// expression compilation errors come as one message
			addMarker(file, ErrorMessages.describe(e), true, null);
			source.setHasErrors(true);
			return;
		}
		// The source is marked as compiled before the .jasper file is written, so a write failure
		// throws after the flag is already cleared.
		source.setCompiledReport(report);
		source.setHasErrors(false);
		writeJasperFile(source, report, monitor);
	}

	/**
	 * Compiles with the project's class path, on which the report's expressions are compiled and
	 * their classes found.
	 */
	private JasperReport compileDesign(IFile file, ReportDesigner designer) throws JRException, CoreException, java.net.MalformedURLException {
		String[] entries = ClassPathUtil.getClasspath(project);
		StringBuffer classpath = new StringBuffer();
		for (int i = 0; i < entries.length; i++) {
			// Null entries are skipped, and the separator goes only between entries, e.g.
			// "a.jar:b.jar" where the separator is ':'.
			if (entries[i] == null) {
				continue;
			}
			if (classpath.length() > 0) {
				classpath.append(File.pathSeparatorChar);
			}
			classpath.append(entries[i]);
		}
		// The parent is this plugin's loader, so the JasperReports classes still resolve alongside
		// the report file's class path URLs.
		ClassLoader classLoader = new URLClassLoader(ClassPathUtil.getFileClasspathUrls(file),
				ReportCompiler.class.getClassLoader());
		Thread thread = Thread.currentThread();
		// The compiler settings are global to JasperReports, so one report compiles at a time.
		synchronized (ReportCompiler.class) {
			ClassLoader oldClassLoader = thread.getContextClassLoader();
			// Properties are backed up before they are changed. The finally block restores them
			// and the context loader even when compilation throws.
			JRProperties.backupProperties();
			try {
				JRProperties.setProperty(JRProperties.COMPILER_CLASSPATH, classpath.toString());
				thread.setContextClassLoader(classLoader);
				return JasperCompileManager.compileReport(designer.getDesign());
			} finally {
				thread.setContextClassLoader(oldClassLoader);
				JRProperties.restoreProperties();
			}
		}
	}

	private void writeJasperFile(ReportSource source, JasperReport report, IProgressMonitor monitor)
			throws JRException, CoreException {
		IFile jasperFile = source.getJasperFile();
		// Writing here would overwrite the file the report was read from.
		if (jasperFile.equals(source.getFile2())) {
			// the report was opened from its .jasper file
			return;
		}
		// The report is serialized in memory first, so the file is only touched once saving
		// succeeded.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JRSaver.saveObject(report, out);
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		if (jasperFile.exists()) {
			// Force is true, and keep-history is false, so no local history is kept for the
			// overwritten file.
			jasperFile.setContents(in, true, false, monitor);
		} else {
			jasperFile.create(in, true, monitor);
		}
	}

	private static void addMarker(IFile file, String message, boolean error, ReportElementModel source)
			throws CoreException {
		IMarker marker = file.createMarker(DesignerConstants.problemMarkerId);
		marker.setAttribute(IMarker.MESSAGE, message);
		marker.setAttribute(IMarker.SEVERITY, error ? IMarker.SEVERITY_ERROR : IMarker.SEVERITY_WARNING);
		marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_NORMAL);
		// getChildCount() is the node's index, by which the editor finds it again
		if (source != null && source.getChildCount() >= 0) {
			marker.setAttribute(DesignerConstants.modelIdKey, new Integer(source.getChildCount()));
		}
	}
}
