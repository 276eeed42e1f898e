/*
 * Fills one report from a data source description as a Runnable, so it can run on its own thread,
 * and keeps the result or the failure for the caller.
 */
package com.elsanex.designer;

import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

public class ReportRunner implements Runnable
{
	private DataSourceDescription dataSource;
	private JasperReport report;
	private Map parameters;

	private JasperPrint print;
	private Throwable error;

	public ReportRunner(DataSourceDescription dataSource, JasperReport report,
		Map parameters)
	{
		this.dataSource = dataSource;
		this.report = report;
		this.parameters = parameters;
	}

	public void run()
	{
		// Catching Throwable keeps every failure, Errors included, for the caller instead of
		// letting it end the thread unreported.
		try { print = dataSource.fillReport(report, parameters); }
		catch (Throwable t) { error = t; }
	}

	public JasperPrint getPrint() { return print; }
	public Throwable getError() { return error; }
}
