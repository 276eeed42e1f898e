/*
 * Exports a report to a file in one of seven formats and can then open the result in a viewer,
 * running as a workbench operation that reports progress. Callers set the window, report source,
 * title, format, output directory and viewer flag before calling run. run obtains a JasperPrint,
 * filling the report when the source asks for it and otherwise reusing the source's stored print.
 * It then builds a format-specific exporter and writes the file. Most failures leave a text in
 * message rather than throwing, so callers read getMessage afterwards; cancellation instead throws
 * OperationCanceledException.
 */
package com.elsanex.designer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporterParameter;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.part.FileEditorInput;

public class ReportExportOperation implements IRunnableWithProgress {

    /**
     * The format constants are indexes into EXTENSIONS and are switched on in createExporter and
     * openWithViewer, so their values and the array's order must stay aligned.
     */
    public static final int FORMAT_PDF = 0;
    public static final int FORMAT_HTML = 1;
    public static final int FORMAT_XLS_MULTI = 2;
    public static final int FORMAT_XLS_SINGLE = 3;
    public static final int FORMAT_CSV = 4;
    public static final int FORMAT_XML = 5;
    public static final int FORMAT_XML_EMBED = 6;
    
    /**
     * Both XLS formats share "xls" and both XML formats share "xml". A format outside 0 to 6 makes
     * the lookup in run throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] EXTENSIONS = {
        "pdf", "html", "xls", "xls", "csv",
        "xml", "xml"
    };
    
    private ReportSource reportFile;
    private String title;
    private int format = FORMAT_PDF;
    private boolean openViewer;
    /**
     * Stays null after a clean run. It holds user-facing text when filling fails, the print has no
     * pages, the export throws, or no viewer could be chosen (the file has already been written in
     * that last case).
     */
    private String message;
    
    /**
     * Used as a directory: outputFileName places a file named after the report inside it.
     */
    private File outputFile;
    private IWorkbenchWindow window;
    
    public ReportExportOperation(IWorkbenchWindow window) {
        this.window = window;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }
    
    public void setReportSource(ReportSource reportFile) {
        this.reportFile = reportFile;
    }
    
    public void setFormat(int format) {
        this.format = format;
    }
    
    public void setOpenViewer(boolean openViewer) {
        this.openViewer = openViewer;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void run(IProgressMonitor monitor) 
            throws InvocationTargetException, InterruptedException {
        // One unit covers obtaining the print, 100 are handed to the export sub-monitor, and one
        // more is added when a viewer will be opened.
        monitor.beginTask("Exporting...", 
                101 + (openViewer ? 1 : 0));
        JasperPrint print = null;

        // Get a JasperPrint
        if (reportFile.needsPrint()) {
            monitor.subTask("filling report");
            try {
                // The fill goes through the data source preferences with the title and this
                // monitor. A DesignerException ends the run with its text as the message, and
                // nothing is exported.
                print = DesignerPlugin.getInstance()
                        .getDataSourcePreferences().runReport(
                                title, reportFile, null, monitor);
            } catch (DesignerException v) {
                message = v.getMessage();
                return;
            }

            // An empty print is neither stored on the source nor exported.
            if (print.getPages().isEmpty()) {
                message = "Exported report has no pages.";
                return;
            } else {
                reportFile.setJasperPrint(print);
            }
        } else {
            print = reportFile.getJasperPrint();
        }
        monitor.worked(1);

        // Export output
        checkCanceled(monitor);
        // The extension comes from the format, e.g. FORMAT_CSV gives "csv".
        File output = outputFileName(EXTENSIONS[format]);
        JRExporter exporter = createExporter(print, output);
        
        try {
            // The export gets its 100 progress units through a SubProgressMonitor so its own steps
            // stay within that share.
            ReportExporters.export(reportFile, exporter, 
                    new SubProgressMonitor(monitor, 100));
        } catch (MalformedURLException v) {
            DesignerPlugin.logInternalError(v);
            message = v.toString();
            return;
        } catch (JRException v) {
            DesignerPlugin.logInternalError(v);
            // If the monitor was cancelled while exporting, the failure surfaces as
            // OperationCanceledException instead of as a message.
            checkCanceled(monitor);
            message = v.toString();
            return;
        } catch (CoreException v) {
            DesignerPlugin.logInternalError(v);
            message = v.toString();
            return;
        }
        monitor.worked(1);

        // Start viewer
        if (openViewer) {
            checkCanceled(monitor);
            openWithViewer(output);
            monitor.worked(1);
        }
        
        monitor.done();
    }

    /**
     * Preference keys are chosen by format. An internal editor id wins over an external viewer
     * path. With neither, the operating system's association is used only when the format allows
     * it and the platform is win32; otherwise only a message is left.
     */
    private void openWithViewer(File file) {
        Preferences pref = DesignerPlugin.getInstance().getPluginPreferences();
        String eid = null;
        String path = null;
        boolean system = false;
        
        switch (format) {
        case FORMAT_PDF:
            path = GenericPreferenceHelper.normalizeViewerPath(
                    pref.getString(
                            "export.pdfExternalViewer"));
            system = true;
            break;
        case FORMAT_HTML:
            path = GenericPreferenceHelper.normalizeViewerPath(
                    pref.getString(
                            "export.htmlExternalViewer"));
            system = true;
            break;
        case FORMAT_XLS_MULTI:
        case FORMAT_XLS_SINGLE:
            path = GenericPreferenceHelper.normalizeViewerPath(
                    pref.getString(
                            "export.xlsExternalViewer"));
            system = true;
            break;
        case FORMAT_CSV: 
            if (pref.getBoolean("export.csvUseInternalViewer")) {
                eid = GenericPreferenceHelper.normalizeViewerId(
                        pref.getString(
                                "export.csvInternalViewer"));
            } else {
                path = GenericPreferenceHelper.normalizeViewerPath(
                        pref.getString(
                                "export.csvExternalViewer"));
            }
            // CSV never allows the system association, so on any platform a CSV preview with no
            // configured viewer ends with the message.
            system = false;
            break;
        case FORMAT_XML: 
        case FORMAT_XML_EMBED:
            if (pref.getBoolean("export.xmlUseInternalViewer")) {
                eid = GenericPreferenceHelper.normalizeViewerId(
                        pref.getString(
                                "export.xmlInternalViewer"));
            } else {
                path = GenericPreferenceHelper.normalizeViewerPath(
                        pref.getString(
                                "export.xmlExternalViewer"));
            }
            system = true;
            break;
        }
        
        if (eid != null) {
            openInternalViewer(eid, file);
        } else if (path != null) {
            launchExternalViewer(path, file);
        } else if (system && SWT.getPlatform().equals("win32")) {
            launchSystemViewer(file);
        }
        else {
            message = "Preview could not be launched. Please configure a "
                    + "viewer in export preferences.";
        }
    }
    
    private void launchSystemViewer(File file) {
        // Hands the absolute path to SWT, which opens it with the operating system's registered
        // program.
        Program.launch(file.getAbsolutePath());
    }

    private void launchExternalViewer(String path, File file) {
        // The viewer is started on its own thread, so run does not wait for it.
        new ExternalViewerThread(path, file.getAbsolutePath()).start();
    }

    private void openInternalViewer(final String eid, final File file) {
        // The input and page are resolved on the calling thread, while openEditor is deferred to
        // the UI thread with asyncExec. A failure there is logged and shown in a dialog because
        // run has already returned.
        final IEditorInput input = toEditorInput(file);
        final IWorkbenchPage page = window.getActivePage();
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                try {
                    page.openEditor(input, eid);
                } catch (PartInitException v) {
                    DesignerPlugin.logInternalError(v);
                    DesignerPlugin.showErrorDialog("Preview Error", 
                            "Failed to open configured internal viewer", v);
                }
            }
        });
    }

    private IEditorInput toEditorInput(File file) {
        // A file inside the workspace is refreshed so the workspace sees the contents just
        // written, then opened as a workspace file. Any other file is opened through the local
        // file store.
        IFile workspaceFile = findWorkspaceFile(file);
        if (workspaceFile != null) {
            try {
                // the file was just written, beside the workspace's knowledge of it
                workspaceFile.refreshLocal(IResource.DEPTH_ZERO, null);
            } catch (CoreException v) {
                DesignerPlugin.logInternalError(v);
            }
            return new FileEditorInput(workspaceFile);
        } else {
            return new FileStoreEditorInput(EFS.getLocalFileSystem().fromLocalFile(file));
        }
    }
    
    private IFile findWorkspaceFile(File file) {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        Path path = new Path(file.getAbsolutePath());
        // A location can map to several workspace files; the first is used. None means the file
        // lies outside the workspace.
        IFile[] files = workspace.getRoot().findFilesForLocation(path); 
        if ((files == null) || (files.length == 0)) { 
            return null; 
        } else { 
            return files[0]; 
        } 
    }
    
    /**
     * Each case sets format-specific options, and every exporter then receives the output file and
     * the print.
     */
    private JRExporter createExporter(JasperPrint print, File output) {
        JRExporter exporter = null;
        switch (format) {
        case FORMAT_PDF:
            exporter = ReportExporters.createPdfExporter();
            break;
        case FORMAT_HTML:
            exporter = ReportExporters.createHtmlExporter();
            break;
        case FORMAT_XLS_MULTI:
            exporter = ReportExporters.createXlsExporter();
            // The two XLS formats differ only in IS_ONE_PAGE_PER_SHEET: false here, true for
            // FORMAT_XLS_SINGLE.
            exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    Boolean.FALSE);
            break;
        case FORMAT_XLS_SINGLE:
            exporter = ReportExporters.createXlsExporter();
            exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    Boolean.TRUE);
            break;
        case FORMAT_CSV:
            exporter = ReportExporters.createCsvExporter();
            break;
        case FORMAT_XML:
            exporter = ReportExporters.createXmlExporter();
            // The two XML formats differ only in IS_EMBEDDING_IMAGES: false here, true for
            // FORMAT_XML_EMBED.
            exporter.setParameter(JRXmlExporterParameter.IS_EMBEDDING_IMAGES, 
                    Boolean.FALSE);
            break;
        case FORMAT_XML_EMBED:
            exporter = ReportExporters.createXmlExporter();
            exporter.setParameter(JRXmlExporterParameter.IS_EMBEDDING_IMAGES, 
                    Boolean.TRUE);
            break;
        }
        
        exporter.setParameter(JRExporterParameter.OUTPUT_FILE, output);
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
        return exporter;
    }

    /**
     * Only the text after the last dot is replaced. Example with "pdf": "sales.jrxml" becomes
     * "sales.pdf", "a.b.jrxml" becomes "a.b.pdf", and "report" becomes "report.pdf".
     */
    private File outputFileName(String extension) {
        String name = reportFile.getFile2().getName();
        int index = name.lastIndexOf('.');
        if (index != -1) 
            name = name.substring(0, index);
        return new File(outputFile, new StringBuffer()
            .append(name).append('.').append(extension).toString());
    }

    /**
     * The exception is unchecked and leaves run at once, skipping message and monitor.done.
     */
    private void checkCanceled(IProgressMonitor monitor) {
        if (monitor.isCanceled())
            throw new OperationCanceledException();
    }

}
