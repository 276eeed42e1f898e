/*
 * Long-running scan that opens a JDBC connection, compiles the report query, and reads the result
 * metadata to record each column's table, name and Java class in a TableRegistry. run calls
 * scanFields, which calls prepareQuery to obtain the metadata and always calls closeResources at
 * the end. Database and designer failures become an error message instead of an exception, so a
 * caller checks getErrorMessage after run and then reads getFieldList. Progress totals 2500 units:
 * 500 each for connecting, compiling and fetching metadata, and up to 1000 spread over the
 * columns.
 */
package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import net.sf.jasperreports.engine.JRQuery;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Utility class that retrieves the fields in an SQL query
 */
public class QueryFieldScanner implements IRunnableWithProgress {


    private JdbcDataSource connectionSource;
    private ReportSource designContext;
    private JRQuery query;
    /**
     * Stays null unless the query executor reports an error or run catches a DesignerException or
     * SQLException.
     */
    private String errorMessage;


    // the connection, statement, result set and metadata are valid only while the scanner is running
    private TableRegistry fieldList = new TableRegistry();
    private Connection connection;
    private PreparedStatement statement;
    private ResultSet resultSet;
    private ResultSetMetaData metaData;


    public QueryFieldScanner(JdbcDataSource connectionSource, ReportSource designContext, JRQuery query) {
        this.connectionSource = connectionSource;
        this.designContext = designContext;
        this.query = query;
    }


    /**
     * Filled during run. After a failure or a cancellation it may hold only the columns read so
     * far.
     */
    public TableRegistry getFieldList() {
        return fieldList;
    }


    /**
     * Only DesignerException and SQLException are turned into a message; monitor.done runs in
     * every case.
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        try {
            monitor.beginTask("Scanning query fields...", 2500);
            scanFields(monitor);
        }
        catch (DesignerException ex) {
            errorMessage = ErrorMessages.getMessage(ex);
        }
        catch (SQLException ex) {
            errorMessage = ErrorMessages.getMessage(ex);
        }
        finally {
            monitor.done();
        }
    }


    /**
     * Open a connection and compile the query.
     */
    private synchronized boolean prepareQuery(IProgressMonitor monitor) throws SQLException, DesignerException {
        monitor.subTask("Opening connection");
        // The connection is stored in a field so that closeResources can close it even if a later
        // step fails.
        connection = connectionSource.openConnection();
        monitor.worked(500);
        monitor.subTask("Compiling query");
        QueryExecutor executor = new QueryExecutor();
        executor.execute(connection, designContext, query);
        // An executor error makes prepareQuery return false; scanFields then skips the column loop
        // but still closes the connection.
        if (executor.getErrorMessage() != null) {
            errorMessage = executor.getErrorMessage();
            return false;
        }
        statement = executor.getStatement();
        // Only metadata is needed, so the statement is limited to one row; drivers that reject
        // these settings are tolerated by ignoring any Throwable.
        try { statement.setMaxRows(1); } catch (Throwable ignore) { }
        try { statement.setFetchSize(1); } catch (Throwable ignore) { }
        monitor.worked(500);
        monitor.subTask("Retrieving metadata");
        // The execution error is kept rather than thrown at once, because some drivers can still
        // describe a prepared statement that failed to run.
        SQLException executeError = null;
        try {
            monitor.subTask("Executing query");
            resultSet = statement.executeQuery();
            metaData = resultSet.getMetaData();
        }
        catch (SQLException ex) {
            // Remember the error. The meta data may still be available.
            executeError = ex;
        }
        // now try getting the meta data from the statement
        if (metaData == null) {
            try { metaData = statement.getMetaData(); } catch (Throwable ignore) { }
            // If neither the result set nor the statement gives metadata, the exception carries
            // the execution error as its cause; that cause is null when execution succeeded.
            if (metaData == null) {
                // Report the original execution error as the cause.
                throw new DesignerException("Failed to retrieve query metadata", executeError);
            }
        }
        monitor.worked(500);
        return true;
    }


    /**
     * Clean up statement execution resources.
     */
    private synchronized void closeResources() {
        // Closes the result set, then the statement, then the connection, ignoring close failures;
        // each field is set to null so a repeated call does nothing.
        if (resultSet != null) {
            try {
                resultSet.close();
            }
            catch (SQLException ignore) {
            }
            resultSet = null;
        }
        if (statement != null) {
            try {
                statement.close();
            }
            catch (SQLException ignore) {
            }
            statement = null;
        }
        if (connection != null) {
            try {
                connection.close();
            }
            catch (SQLException ignore) {
            }
            connection = null;
        }
    }


    /**
     * Prepare the query and do the actual field scanning.
     */
    private void scanFields(IProgressMonitor monitor) throws DesignerException, SQLException {
        // The finally block releases the database resources on success, on a false return from
        // prepareQuery and on any exception.
        try {
            if (prepareQuery(monitor)) {
                int columnCount = metaData.getColumnCount();
                // The 1000 column units are split by integer division. Example: 3 columns give 333
                // units each, 999 in total. Zero columns give 0, which avoids dividing by zero,
                // and so do more than 1000 columns.
                int unit = columnCount > 0 ? (1000 / columnCount) : 0;
                // pass through the columns in the result
                for (int column = 1; column <= columnCount && ! monitor.isCanceled(); column++) {
                    String fieldName = metaData.getColumnLabel(column);
                    if (fieldName == null || fieldName.length() == 0) {
                        // fall back to the column name if no label has been set
                        fieldName = metaData.getColumnName(column);
                    }
                    // A column with neither a label nor a name is skipped, but its progress units
                    // are still counted.
                    if (fieldName != null) {
                        monitor.subTask("Reading column " + fieldName);
                        String tableName = null;
                        try {
                            tableName = metaData.getTableName(column);
                        }
                        catch (Throwable ex) {
                            // A failed table-name lookup is logged only for the first column to
                            // avoid one log entry per column; the field is then registered with a
                            // null table name.
                            if (column == 1) {
                                DesignerPlugin.logError("Failed to retrieve table name for column", ex);
                            }
                        }
                        // get the field class from the SQL type
                        Class fieldClass = ClassCache.classForSqlType(metaData.getColumnType(column));
                        // A SQL type with no matching Java class makes the column disappear from
                        // the field list.
                        if (fieldClass != null) {
                            fieldList.addField(tableName, fieldName, fieldClass);
                        }
                    }
                    monitor.worked(unit);
                }
            }
        }
        finally {
            closeResources();
        }
    }


    /**
     * Return the error message set by the run method.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
