package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Introspects the fields in a data source so they can be displayed in a
 * progress monitor dialog
 *
 */
public class FieldIntrospectionRunnable implements IRunnableWithProgress {

    private ManualDataSource dataSource;
    private ReportSource fieldProvider;

    /**
     * Set when introspection fails; stays null on success.
     */
    private String error;

    private JRField[] fields;


    /**
     * Constructs a new runnable
     * 
     */
    public FieldIntrospectionRunnable(ManualDataSource dataSource,
            ReportSource fieldProvider) {
        super();
        this.dataSource = dataSource;
        this.fieldProvider = fieldProvider;
    }

    /**
     * Creates the list of field model nodes to return back to UI
     * 
     * @return field model nodes wrapping the discovered fields
     */
    public List getFields() {
        // fields is null if run failed or never ran, so call this only when getError returns null.
        // The order of the data source is kept.
        List results = new ArrayList(fields.length);
        for (int i = 0; i < fields.length; i++) {
            results.add(new FieldNode(fields[i]));
        }
        return results;
    }

    /**
     * Performs the field introspection and stores the extracted fields
     * 
     * @param monitor
     *            the progress monitor for this runnable
     * @throws InvocationTargetException
     * @throws InterruptedException
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException,
            InterruptedException {
        // A DesignerException is kept as a message instead of being thrown, and the caller
        // checks getError afterwards. The work total of -1 gives an indeterminate progress bar,
        // and done is called in every case.
        try {
            monitor.beginTask("Introspecting data source fields...", -1);
            this.introspectFields();
        } catch (DesignerException x) {
            error = ErrorMessages.getMessage(x);
        } finally {
            monitor.done();
        }
    }

    /**
     * Performs the introspection of the data source
     * 
     * @throws DesignerException
     */
    private void introspectFields() throws DesignerException {
        // introspect the fields at this point. Exceptions are stored until
        // the progress dialog is removed.
        fields = dataSource.getFields(fieldProvider);
    }

    /**
     * Returns the error that occurred during the introspection
     * 
     * @return error message
     */
    public String getError() {
        return error;
    }
}
