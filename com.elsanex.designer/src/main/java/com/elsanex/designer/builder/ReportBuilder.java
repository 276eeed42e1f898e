package com.elsanex.designer.builder;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.ReportDesigner;
import com.elsanex.designer.ReportCompiler;
import com.elsanex.designer.ReportManager;
import com.elsanex.designer.ReportSource;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;

/**
 * Builder class for compiling jrxml or xml files to reports (jasper files).
 * Parse errors are reported as problem markers.
 */
public class ReportBuilder extends IncrementalProjectBuilder {

    /** Indicates if also xml files should be compiled */
    private boolean buildXml;
    
    /** Compiler instance used for this compilation session. Re-used for multiple report files. */
    private ReportCompiler compiler;
    
    /** The ID for report builder */
    public static final String BUILDER_ID = "com.elsanex.designer.ReportBuilder";

    
    /**
     * Performs the build. This method is called back by the build framework.
     * 
     * @see org.eclipse.core.resources.IncrementalProjectBuilder#build(int,java.util.Map,org.eclipse.core.runtime.IProgressMonitor)
     */
    public IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
        
        // Read on every build call, so a preference change takes effect on the next build; it must
        // be set before any collection because the visitors filter .xml files through it.
        buildXml = DesignerPlugin.getDefault().getPreferenceStore().getBoolean("buildXML");
        
        // Kinds other than full, incremental or auto, such as clean, fall through and do nothing
        // here.
        switch (kind) {
        case FULL_BUILD:
            fullBuild(args, monitor);
            break;
        case INCREMENTAL_BUILD:
        case AUTO_BUILD:
            incrementalBuild(args, monitor);
            break;
        }
        
        // Dropped after every build so the next build gets a fresh compiler bound to the current
        // project state; it is non-null only while buildFiles runs.
        compiler = null;
        
        // Returning null declares no interest in deltas of other projects.
        return null;
    }

    /**
     * Builds the changes since last build.
     * 
     * @param args Arguments for this build.
     * @param monitor Progress monitor for reporting progress.
     */
    private void incrementalBuild(Map args, IProgressMonitor monitor) throws CoreException{
        buildChanged(args, monitor);
    }

    /**
     * Collects and builds the resources that have changed since last build.
     * 
     * @param args Arguments for this build.
     * @param monitor Progress monitor for reporting progress.
     */
    private void buildChanged(Map args, IProgressMonitor monitor) throws CoreException {
        // The delta is null when there is no recorded last-built state, for example after
        // forgetLastBuiltState on cancel, so everything is collected again.
        IResourceDelta delta = getDelta(getProject());
        List findings = null;

        if (delta != null)
            findings = collectDeltaFiles(delta);
        else
            findings = collectReportFiles(getProject());

        buildFiles(findings,monitor);
    }

    /**
     * Performs non-incremental full build of the reports in the project.
     * 
     * @param args Arguments for this build.
     * @param monitor Progress monitor for reporting progress.
     */
    private void fullBuild(Map args, IProgressMonitor monitor) throws CoreException{
        buildFiles(collectReportFiles(getProject()),monitor);
    }

    /**
     * Compiles given list of report files. Creates and initializes the <code>compiler</code> 
     * instance to be used for compilation of each of the files.
     * 
     * @param findings The list of files to compile.
     * @param monitor Progress monitor for reporting progress.
     */
    private void buildFiles(List findings, IProgressMonitor monitor) throws CoreException {
    
        // Returning before a compiler is created keeps an empty build from starting a progress
        // task.
        if (findings.isEmpty())        
            return;
        
        compiler = new ReportCompiler(getProject());
        
        // Total work is one unit per file, matching the single worked(1) call made for each file.
        monitor.beginTask("ElsaNex",findings.size());
        
        try {
            for (int i = 0; i < findings.size(); i++) {
                // Checked before each file, so cancelling stops between files and forgets the
                // built state, making the next build collect all report files again.
                checkCanceled(monitor);
                
                // The collectors only add IFile resources, so this cast holds.
                buildFile((IFile)findings.get(i), monitor);

                monitor.worked(1);
                
            }
        } finally {
            // The task is always closed, even when a compile fails or the build is cancelled.
            monitor.done();
        }
    }

    /**
     * Compiles the given file. If no report design is registered for the file yet,
     * a new one is created. Parse errors of jrxml files are reported as a problem
     * marker; compilation failures are thrown as a CoreException.
     * 
     * @param file The report file containing report design
     * @param monitor Progress monitor for reporting progress.
     */
    private void buildFile(IFile file, IProgressMonitor monitor) throws CoreException {
        
        ReportDesigner designer = null;
        
        ReportSource design = ReportManager.getInstance().findDesign(file);
        
        // Recorded before the try because design is reassigned in the new-design branch.
        boolean noDesign = design == null;

        try {
            if (noDesign) {
                design = ReportManager.getInstance().createDesign(file);
                designer = design.getDesigner();
            } else {
                designer = ReportManager.getInstance().getDesigner(file);
            }    
        } catch (JRException ex) {
            // could not parse the report: jrxml files get an error marker with static
            // information instead of failing the build
            if ("jrxml".equalsIgnoreCase(file.getFileExtension())) {
                // Markers accumulate; nothing here deletes earlier markers of this type, so
                // repeated failing builds add duplicates.
                IMarker marker = file.createMarker("com.elsanex.designer.problem");                
                marker.setAttributes(
                        new String[] {IMarker.MESSAGE, IMarker.PRIORITY, IMarker.SEVERITY},
                        new Object[] {"Parsing error occured. Please check that the file contains a valid report definition xml.", new Integer(IMarker.PRIORITY_NORMAL), new Integer(IMarker.SEVERITY_ERROR)});
            }
            // A file that cannot be parsed is skipped rather than failing the whole build; an .xml
            // file gets no marker at all.
            return;
        }
        
        // make sure been not canceled
        checkCanceled(monitor);

        try {
            // Any exception, runtime ones included, is wrapped and aborts the remaining files of
            // this build.
            compiler.compile(design, designer, monitor);
        } catch (Exception ex) {

            // The status carries error severity because it reports a failure.
            Status status = new Status(Status.ERROR, "com.elsanex.designer", 0, "Compilation problems", ex);
            
            throw new CoreException(status);
        }
    }

    /**
     * Returns true if the preferences specify that XML resources should be built.
     */
    public static boolean isXmlBuildEnabled(ReportBuilder builder) {
        return builder.buildXml;
    }
    
    /**
     * Collects report files from the given delta.
     * 
     * @param delta The change delta.
     */
    private final List collectDeltaFiles(IResourceDelta delta) throws CoreException {
        
        ReportDeltaCollector visitor = new ReportDeltaCollector(this, null);
        delta.accept(visitor);
        
        return visitor.getFiles();
    }

    /**
     * Returns true if given resource is a report source file
     */
    private boolean matchesReport(IResource resource) {
        if (resource.getType() == IResource.FILE) {
            String ext = resource.getFileExtension();
            // An .xml file counts only when the preference is on; a .jrxml file always counts,
            // regardless of letter case.
            return (buildXml && "xml".equalsIgnoreCase(ext))
                   || "jrxml".equalsIgnoreCase(ext);
        }
        return false;
    }

    /**
     * Collects report files under the given project.
     */
    private List collectReportFiles(IProject project) throws CoreException {
        ReportFileCollector visitor = new ReportFileCollector(this, null);
        project.accept(visitor);
        return visitor.getResources();        
    }

    /**
     * Throws OperationCanceledException if build has been canceled via progress monitor.
     * The last built state is forgotten before throwing the exception.
     */
    public void checkCanceled(IProgressMonitor monitor) {
        if (monitor.isCanceled()) {
            // The state is forgotten before throwing so the framework cannot treat the cancelled
            // build as complete.
            forgetLastBuiltState();
            throw new OperationCanceledException();
        }
    }

    /**
     * Returns true if given resource is a report source file.
     */
    public static boolean isReportResource(ReportBuilder builder, IResource resource) {
        return builder.matchesReport(resource);
    }

    
}
