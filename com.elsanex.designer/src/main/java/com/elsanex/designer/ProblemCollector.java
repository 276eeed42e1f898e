package com.elsanex.designer;

import java.util.ArrayList;

/**
 * This class collects the problems found while performing certain operations on
 * a report.
 */
public class ProblemCollector implements FigureBuilder
{

    /**
     * The report associated with this instance
     */
    private ReportDesigner report;

    /**
     * The list of problems
     */
    private ArrayList problems = new ArrayList();

    /**
     * Remembers if an error has been found
     */
    private boolean errorFound;

    /**
     * Constructs a new instance of a ProblemCollector
     */
    public ProblemCollector(ReportDesigner report)
    {
        this.report = report;
    }

    /**
     * Returns the report associated with this collector.
     * 
     * @return the report
     */
    public ReportDesigner getReport()
    {
        return report;
    }

    /**
     * Adds the specified problem to the end of the list.
     */
    public void addProblem(ChangeEvent problem)
    {
        // Problems keep insertion order, which getFirstError relies on to return the earliest
        // error. Adding a severity-0 event here does not set errorFound, so hasErrors() reflects
        // only addError calls.
        problems.add(problem);
    }

    /**
     * Adds a warning (severity 1) to the end of the list.
     */
    public void addWarning(ReportElementModel model, String description)
    {
        addProblem(new ChangeEvent(1, model,
                description));
    }

    /**
     * Adds an error (severity 0) to the end of the list.
     */
    public void addError(ReportElementModel model, String description)
    {
        addProblem(new ChangeEvent(0, model,
                description));
        errorFound = true;
    }

    /**
     * Adds an error (severity 0) to the end of the list.
     */
    public void addProblem(ReportElementModel model, String description)
    {
        addError(model, description);
    }

    /**
     * Returns the report associated with this collector.
     */
    public ReportDesigner getReportNode()
    {
        return report;
    }

    /**
     * Returns the report associated with this collector.
     */
    public RenderContext getReportContext()
    {
        return report;
    }

    /**
     * Returns the list of problems in the form of a ChangeEvent array.
     * 
     * @return the list of problems
     */
    public ChangeEvent[] toArray()
    {
        // Passing an array of exactly the list size lets it be filled directly. An empty list
        // yields a zero-length array, not null.
        return (ChangeEvent[]) problems.toArray(new ChangeEvent[problems.size()]);
    }

    /**
     * Returns true if an error has occured, false otherwise.
     * 
     * @return true if an error has occured
     */
    public boolean hasErrors()
    {
        return errorFound;
    }

    /**
     * Returns true if no problem has been recorded, false otherwise.
     * 
     * @return true if the list is empty
     */
    public boolean isEmpty()
    {
        return problems.isEmpty();
    }

    /**
     * Returns the first error encountered.
     * 
     * @return the first error encountered
     */
    public ChangeEvent getFirstError()
    {
        // Returns null when no severity-0 event was added, even if warnings exist.
        for (int i = 0; i < problems.size(); i++)
        {
            ChangeEvent event = (ChangeEvent) problems.get(i);
            if (event.getSeverity() == 0)
            {
                return event;
            }
        }
        return null;
    }
}
