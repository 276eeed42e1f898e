/*
 * Fetches the JRField definitions that a ManualDataSource reports for a ReportSource, running as a
 * progress-monitored operation, and wraps them as FieldNode objects on request. run must finish
 * first, since getFields reads the array it fills. A DesignerException is not rethrown but turned
 * into text for getErrorMessage.
 */
package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Obtains the fields from a data source.
 *
 */
public class DataSourceFieldsIntrospector implements IRunnableWithProgress {

    private ReportSource descriptor;
    private ManualDataSource dataSource;
    private String errorMessage;
    /**
     * Stays null until loadFields succeeds, so getFields throws NullPointerException after a
     * failed or missing run.
     */
    private JRField[] fields;

    public DataSourceFieldsIntrospector(ManualDataSource dataSource,
            ReportSource descriptor) {
        this.dataSource = dataSource;
        this.descriptor = descriptor;
    }

    public List getFields() {
        // Each JRField becomes one FieldNode in the same order; the list is rebuilt on every call.
        List result = new ArrayList(fields.length);
        for (int i = 0; i < fields.length; i++) {
            result.add(new FieldNode(fields[i]));
        }
        return result;
    }

    public void run(IProgressMonitor monitor)
            throws InvocationTargetException, InterruptedException {
        try {
            // A total of -1 is IProgressMonitor.UNKNOWN, giving an indeterminate progress bar.
            monitor.beginTask("Introspecting data source fields...", -1);
            loadFields();
        } catch (DesignerException e) {
            // On success this stays null, so callers can test it to tell success from failure.
            errorMessage = ErrorMessages.getMessage(e);
        } finally {
            // Runs on success and on failure so the monitor is always closed.
            monitor.done();
        }
    }
    
    private void loadFields() throws DesignerException {
        fields = dataSource.getFields(descriptor);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
