/*
 * Walks a resource delta and gathers the report source files that need recompiling: added or
 * changed files that the owning builder accepts as reports, plus the sibling source of each
 * removed jasper file. The builder's XML setting is read during the walk, so it must be set before
 * the delta is visited.
 */
package com.elsanex.designer.builder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/**
 * Visitor class for collecting report files from a resource delta received from
 * IncrementalProjectBuilder framework.
 */
public class ReportDeltaCollector implements IResourceDeltaVisitor {

    /**
     * Filled in visiting order; getFiles returns this same list.
     */
    private List files;

    /**
     * Collects added or changed report resources, and the report sources of removed jasper files.
     */
    public boolean visit(IResourceDelta delta)
        throws CoreException
    {
        switch(delta.getKind()) {

        case IResourceDelta.CHANGED: 
        case IResourceDelta.ADDED: {
            IResource resource = delta.getResource();
            if(ReportBuilder.isReportResource(builder, resource))
                files.add(resource);
            break;
                                   }
        case IResourceDelta.REMOVED: {
            IResource resource = delta.getResource();
            // The extension test ignores case, so "Report.JASPER" is matched too.
            if(resource.getType() == IResource.FILE && "jasper".equalsIgnoreCase(resource.getFileExtension()))
            {
                String filename = resource.getName();
                // For "Sales.jasper" (12 chars), cutting 6 leaves "Sales." and appending gives
                // "Sales.jrxml".
                filename = filename.substring(0, filename.length() - "jasper".length());
                filename = (new StringBuffer()).append(filename).append("jrxml").toString();
                IFile sourceFile = resource.getParent().getFile(new Path(filename));
                // The xml sibling is tried only when no jrxml sibling exists and XML building is
                // on; a jrxml source takes precedence.
                if(!sourceFile.exists() && ReportBuilder.isXmlBuildEnabled(builder))
                {
                    filename = resource.getName();
                    filename = filename.substring(0, filename.length() - "jasper".length());
                    filename = (new StringBuffer()).append(filename).append("xml").toString();
                    sourceFile = resource.getParent().getFile(new Path(filename));
                }
                // A removed jasper file with no existing source adds nothing.
                if(sourceFile.exists())
                    files.add(sourceFile);
            }
            break;
                                   }
        }
        // Returning true makes the walk continue into child deltas.
        return true;
    }

    /**
     * Returns the list of collected resources. 
     */
    public List getFiles() {
        return files;
    }

    private ReportDeltaCollector(ReportBuilder builder){
        this.builder = builder;
        files = new ArrayList();
    }

    public ReportDeltaCollector(ReportBuilder builder, ConstructorMarker ignored){
        this(builder);
    }

    /**
     * Supplies the report-type check and the XML setting used during the walk.
     */
    private final ReportBuilder builder;


}
