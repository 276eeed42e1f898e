package sample;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignField;

/** A custom data source of the designer's tests, compiled in a test Java project: two fields, two empty records. */
public class OrdersProvider implements JRDataSourceProvider {

    /**
     * True, so a caller may ask getFields for the field list rather than take it from a report.
     */
    public boolean supportsGetFieldsOperation() {
        return true;
    }

    public JRField[] getFields(JasperReport report) {
        return new JRField[] { field("id", "java.lang.Integer"), field("customer", "java.lang.String") };
    }

    static JRField field(String name, String type) {
        JRDesignField field = new JRDesignField();
        field.setName(name);
        field.setValueClassName(type);
        return field;
    }

    /**
     * Two records with no values: a report fed by this provider gets two rows whose fields all
     * read null.
     */
    public JRDataSource create(JasperReport report) {
        return new JREmptyDataSource(2);
    }

    public void dispose(JRDataSource dataSource) {
    }

    /** Gives a field whose name is no Java identifier. */
    public static class BadNames extends OrdersProvider {
        /**
         * The space in "order id" makes the designer refuse this field with "Invalid field name:
         * order id".
         */
        public JRField[] getFields(JasperReport report) {
            return new JRField[] { field("order id", "java.lang.Integer") };
        }
    }
}
