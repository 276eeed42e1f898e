package com.elsanex.designer.builder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;

/**
 * Visitor class for collecting report files under a resource.
 */
public class ReportFileCollector implements IResourceVisitor {

    /**
     * Built up across a single traversal; a new visitor is created for each collection.
     */
    private List resources;

    /**
     * Collects validated report resources to a list.
     */
    public boolean visit(IResource resource) throws CoreException {
        // Returning true from visit keeps the walk going into children, so report files at any
        // depth are found.
        if (ReportBuilder.isReportResource(builder, resource))
            resources.add(resource);
        return true;
    }
    /**
     * Returns the collected resources.
     */
    public List getResources() {
        // This is the list being filled, not a copy. Read it after accept has returned.
        return resources;
    }

    private ReportFileCollector(ReportBuilder builder){
        this.builder = builder;
        resources = new ArrayList();
    }

    /**
     * Public entry point; the second argument only selects this constructor and is ignored.
     */
    public ReportFileCollector(ReportBuilder builder, ConstructorMarker ignored){
        this(builder);
    }

    /**
     * Handed to isReportResource for every visited resource.
     */
    private final ReportBuilder builder;


}
