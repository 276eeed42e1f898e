/*
 * Reports export progress to an Eclipse progress monitor: one unit of work per exported page, with
 * a "Page n of total" subtask label. A cancel request is passed on by interrupting the exporting
 * thread once a page has finished.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.eclipse.core.runtime.IProgressMonitor;

public class PageExportProgressMonitor implements JRExportProgressMonitor
{
	private IProgressMonitor monitor;
	private int totalPages;
	private int currentPage;

	public PageExportProgressMonitor(IProgressMonitor monitor, int totalPages)
	{
		currentPage = 1;
		this.monitor = monitor;
		this.totalPages = totalPages;
		updateSubTask();
	}

	public void afterPageExport()
	{
		monitor.worked(1);
		currentPage++;
		// After the last page (for example page 5 of 5, counter now 6) the label keeps saying 5 of
		// 5.
		if (currentPage <= totalPages)
			updateSubTask();
		if (monitor.isCanceled())
		{	
			Thread.currentThread().interrupt();
		}
	}

	private void updateSubTask()
	{
		monitor.subTask((new StringBuffer("Page ")).append(
				Integer.toString(currentPage)).append(" of ").append(
				Integer.toString(totalPages)).toString());
	}

}
