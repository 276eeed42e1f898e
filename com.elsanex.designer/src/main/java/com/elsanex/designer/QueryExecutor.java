package com.elsanex.designer;

import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.JRQueryChunk;

/**
 * Holder class for methods and data related to query preparation,
 * transparent to the calling code if the query contains parameters or not.
 */
public class QueryExecutor {
	private PreparedStatement statement;
	private String errorMessage;
	
	public QueryExecutor() {}
	
	public PreparedStatement getStatement() {
		return statement;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * Prepares the query. Parameterless queries are prepared directly on the
	 * connection. Parametrized queries are prepared through the report
	 * design; on failure the statement remains null and an error message is
	 * set.
	 */
	public void execute(Connection connection, ReportSource source, JRQuery query)
			throws SQLException {
		// Both results are cleared first, so a failed or rejected call never leaves the statement
		// or message of an earlier call behind.
		this.statement = null;
		this.errorMessage = null;
		
		// Parameter chunks need the report design to be resolved, so they decide which preparation
		// path is taken.
		boolean queryHasParameters = hasParameterChunks(query);
		// Without a report source there is no design to resolve parameters against, so only the
		// message is set and the statement stays null.
		if (queryHasParameters && source == null) {
			errorMessage = "Parameters cannot be used in the query until the"
					+ " report is created.";
			return;
		}
		
		if (!queryHasParameters) {
			prepare(connection, query);
		} else {
			executeWithDesign(connection, source, query);
		}
	}
	
	/**
	 * Direct preparation; no error reporting necessary. 
	 */
	private void prepare(Connection connection, JRQuery query)
			throws SQLException {
		// The query text is used as it stands, since it holds no parameter chunks to replace.
		statement = connection.prepareStatement(query.getText());
	}
	
	/**
	 * Indirect preparation, via a Design object. Compile errors are reported. 
	 */
	private void executeWithDesign(Connection connection, ReportSource source,
			JRQuery query) {
		// Validate first, so compile errors are reported
		ProblemCollector collector = new ProblemCollector(source.getDesigner());
		// Validation runs before any class loader is built, so a query that does not compile fails
		// early with the collector's first problem as the message.
		source.getDesigner().validateQuery(query, collector);
		if (collector.hasErrors()) {
			errorMessage = collector.getFirstError().getMessage();
			return;
		}
		
		try {
			// The loader searches the report file's classpath entries and delegates to this
			// plugin's loader as parent.
			URLClassLoader fused = new URLClassLoader(
					ClassPathUtil.getFileClasspathUrls(source.getFile()),
					getClass().getClassLoader());
			
			// Set as thread context class loader while preparing
			ClassLoader current = Thread.currentThread().getContextClassLoader();
			// Preparation may load classes through the context class loader, so the fused loader
			// is installed only for the duration of the call.
			Thread.currentThread().setContextClassLoader(fused);
			try {			
				statement = new StatementPreparer(source.getDesign()).prepare(
						connection, query);
			} finally {
				// The previous loader is restored even when preparation throws.
				Thread.currentThread().setContextClassLoader(current);
			}
		} catch (Exception e) {
			// Any failure is logged and turned into the error message, leaving the statement null.
			DesignerPlugin.logInternalError(e);
			errorMessage = ErrorMessages.getMessage(e);
		}
	}
	
	private static boolean hasParameterChunks(JRQuery query) {
		JRQueryChunk[] chunks = query.getChunks();
		// A null or empty chunk array counts as a query without parameters.
		if (chunks != null && chunks.length > 0) {
			for (int i = 0; i < chunks.length; i++) {
				byte type = chunks[i].getType();
				// Both parameter clause and plain parameter chunks count as parameters.
				if (type == JRQueryChunk.TYPE_PARAMETER_CLAUSE
						|| type == JRQueryChunk.TYPE_PARAMETER) {
					return true;
				}
			}
		}
		return false;
	}
}
