/*
 * Tests the data layer below the wizard's query pages against a shop database built fresh for each
 * test. StatementPreparer turns report parameter syntax into a JDBC statement, and
 * QueryFieldScanner runs a query and lists its result columns by table with their Java types.
 * scan() runs the scanner and fails on any error message. columns() flattens its result into "NAME
 * class, " text so that one comparison checks everything.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Before;
import org.junit.Test;

/** The rules under the query pages: parameters bound as statement parameters, column types, column names. */
public class QueryFieldsTest {

    private JdbcDataSource shop;

    @Before
    public void setUp() throws Exception {
        // A new temporary directory per test, so a table created in one test does not exist in the
        // next.
        shop = DataTestSupport.createShopDatabase(Files.createTempDirectory("queries").toFile());
    }

    private static JRDesignQuery query(String text) {
        JRDesignQuery query = new JRDesignQuery();
        query.setText(text);
        return query;
    }

    private TableRegistry scan(String sql) throws Exception {
        QueryFieldScanner scanner = new QueryFieldScanner(shop, null, query(sql));
        // A NullProgressMonitor because no progress is shown; the scanner runs in the test thread.
        scanner.run(new NullProgressMonitor());
        assertNull(scanner.getErrorMessage());
        // Only reached when the scanner reported no error, so callers always get a usable
        // registry.
        return scanner.getFieldList();
    }

    private static String columns(TableRegistry registry) {
        StringBuilder text = new StringBuilder();
        for (TableGroup table : registry.getTables()) {
            for (PropertyEntry column : table.getColumnsArray()) {
                text.append(column.getName()).append(' ').append(column.getType().getName()).append(", ");
            }
        }
        return text.toString();
    }

    /** $P{} becomes a bound statement parameter, $P!{} its literal default, $X{} a condition that holds. */
    @Test
    public void bindsReportParametersAsStatementParameters() throws Exception {
        // Three parameters, one per syntax: min has no default, table has a Java expression as
        // default, and ids has neither.
        JasperDesign design = new JasperDesign();
        JRDesignParameter min = new JRDesignParameter();
        min.setName("min");
        min.setValueClass(BigDecimal.class);
        design.addParameter(min);
        JRDesignParameter table = new JRDesignParameter();
        table.setName("table");
        table.setValueClass(String.class);
        JRDesignExpression tableName = new JRDesignExpression();
        tableName.setValueClass(String.class);
        // The default is Java expression text, so the quotes make it the string orders, which
        // $P!{table} pastes into the SQL.
        tableName.setText("\"orders\"");
        table.setDefaultValueExpression(tableName);
        design.addParameter(table);
        JRDesignParameter ids = new JRDesignParameter();
        ids.setName("ids");
        ids.setValueClass(java.util.List.class);
        design.addParameter(ids);

        StatementPreparer preparer = new StatementPreparer(design);
        try (Connection c = shop.openConnection();
                PreparedStatement statement = preparer.prepare(c,
                        query("select id from $P!{table} where amount > $P{min} and $X{IN, id, ids}"))) {
            // Only $P{min} becomes a "?": the table name is pasted in, and the $X{} condition adds
            // no placeholder, so the count is 1.
            assertEquals(1, statement.getParameterMetaData().getParameterCount());
            try (ResultSet rows = statement.executeQuery()) {
                assertEquals("ID", rows.getMetaData().getColumnLabel(1));
                // The statement runs with min unbound, and amount > null holds for no row.
                assertFalse("amount > null holds for no row", rows.next());
            }
        }
        try (Connection c = shop.openConnection()) {
            // Every parameter a query references must exist in the design, so this one throws
            // instead of keeping the reference.
            preparer.prepare(c, query("select * from orders where id = $P{missing}"));
            fail("prepared");
        } catch (DesignerException e) {
            assertEquals("The query uses an unknown parameter: missing", e.getMessage());
        }
    }

    /** Each SQL column type gives its Java class; a type without one leaves the column out. */
    @Test
    public void mapsSqlColumnTypesToJavaClasses() throws Exception {
        try (Connection c = shop.openConnection(); Statement s = c.createStatement()) {
            // One column per SQL type; the array column a has no Java class and must be absent
            // from the result.
            s.execute("create table kinds(i integer, b bigint, s smallint, t tinyint, n decimal(5,2), d double precision,"
                    + " r real, v varchar(9), c char(2), dt date, tm time, ts timestamp, ok boolean, bl blob,"
                    + " vb varbinary(8), cl clob, a integer array)");
        }
        // Columns come back in name order, not in declaration order; tinyint and smallint both
        // give Short, and blob, varbinary and clob give InputStream.
        assertEquals("B java.lang.Long, BL java.io.InputStream, C java.lang.String, CL java.io.InputStream,"
                + " D java.lang.Double, DT java.util.Date, I java.lang.Integer, N java.math.BigDecimal,"
                + " OK java.lang.Boolean, R java.lang.Float, S java.lang.Short, T java.lang.Short, TM java.sql.Time,"
                + " TS java.sql.Timestamp, V java.lang.String, VB java.io.InputStream, ",
                columns(scan("select * from kinds")));
    }

    /** A column whose name is no Java identifier is flagged and cannot be chosen; a repeated name is hidden. */
    @Test
    public void refusesInvalidAndRepeatedColumnNames() throws Exception {
        // "order id" contains a space, so it is no Java identifier.
        TableRegistry registry = scan("select id as \"order id\", amount from orders");
        // The test calls markDuplicates before it asks hasFlagged and hasDuplicates.
        registry.markDuplicates();
        assertTrue(registry.hasFlagged());
        TableGroup orders = registry.getTables()[0];
        // Only AMOUNT is left in getUnlinkedColumns; the flagged column cannot be chosen.
        assertEquals(1, orders.getUnlinkedColumns().size());
        assertEquals("AMOUNT", ((PropertyEntry) orders.getUnlinkedColumns().iterator().next()).getName());

        // Both tables give a column named ID, so each one repeats the other.
        registry = scan("select o.id, c.id from orders o join customers c on o.customer_id = c.id");
        registry.markDuplicates();
        assertTrue(registry.hasDuplicates());
        assertFalse(registry.hasFlagged());
        for (TableGroup table : registry.getTables()) {
            // Neither ID stays listed, so a repeated name is hidden in every table where it
            // occurs.
            assertTrue(table.getName(), table.getUnlinkedColumns().isEmpty());
        }
    }
}
