/*
 * Drives the field wizard of an open report editor from start to finish. Each test swaps the
 * plugin's data sources for a generated shop database and opens a copy of a small orders report. A
 * dialog handler then answers the wizard: it types a query that uses $P{min}, checks the columns
 * found, picks two of them and finishes. The test reads the report's fields and query back through
 * fields() and undoes the change. setUp and tearDown must stay paired, because the data sources
 * are a plugin-wide setting that only tearDown restores.
 */
package com.elsanex.designer;

import static com.elsanex.designer.DataTestSupport.checkRobot;
import static com.elsanex.designer.DataTestSupport.onDialog;
import static com.elsanex.designer.DataTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.elsanex.designer.editors.ReportEditor;

/** The field wizard of an open report: fields from a query that uses a report parameter. */
public class FieldWizardTest {

    /**
     * Plugin-wide data source settings: setUp replaces their contents and tearDown puts back what
     * saved holds.
     */
    private DatasourceRegistry registry;
    private DataSourceDescription[] saved;
    private IProject project;
    private ReportEditor editor;

    @Before
    public void setUp() throws Exception {
        registry = DesignerPlugin.getDefault().getDataSourcePreferences();
        saved = registry.getDataSources();
        File dir = Files.createTempDirectory("fieldwizard").toFile();
        // While a test runs, only the generated shop database is registered, and the query below
        // reads its orders table.
        registry.setDataSources(new DataSourceDescription[] { DataTestSupport.createShopDatabase(dir) });
        project = TestProjects.create("fieldwizard");
        // The fixture is copied under a new name, orders.jrxml, which is the file the editor
        // opens.
        IFile file = TestProjects.copy(project, "orders-min.jrxml", "orders.jrxml");
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        editor = (ReportEditor) IDE.openEditor(page, file, "com.elsanex.designer.editors.ReportEditor");
    }

    @After
    public void tearDown() throws Throwable {
        // Editors are closed without saving before the project is deleted, so no open editor holds
        // the file being removed.
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
        project.delete(true, null);
        registry.setDataSources(saved);
        // This runs last, after the data sources are restored, so a failure it raises leaves the
        // plugin settings as they were before the test.
        checkRobot();
    }

    private String fields() {
        StringBuilder text = new StringBuilder();
        // Each field is written as "name class, " in model order, with the trailing separator
        // kept, so every expected string ends in ", ".
        for (Object field : editor.getReportModel().getFields().getChildren2()) {
            JRField jrField = (JRField) ((FieldModel) field).getValue();
            text.append(jrField.getName()).append(' ').append(jrField.getValueClassName()).append(", ");
        }
        return text.toString();
    }

    @Test
    public void addsTheChosenColumnsOfAQueryWithAParameter() throws Throwable {
        final String query = "select * from orders where amount > $P{min}";
        // The handler is set up before the wizard action runs below, and it receives the dialog
        // that the action opens.
        onDialog(WizardDialog.class, d -> {
            press(d, "Next >");
            ((StyledText) d.getCurrentPage().getControl()).setText(query);
            press(d, "Next >");
            assertNull(d.getCurrentPage().getErrorMessage());
            // The parameter in the where clause does not stop the wizard from reading the four
            // columns, each with its Java type.
            assertEquals("[AMOUNT (java.math.BigDecimal), CUSTOMER_ID (java.lang.Integer), ORDERED (java.util.Date),"
                    + " SHIPPED (java.lang.Boolean)]", NewReportWizardTest.columns(d).toString());
            NewReportWizardTest.chooseColumns(d, "AMOUNT", "ORDERED");
            press(d, "Finish");
        });
        editor.getActionRegistry().getAction(FieldWizardAction.ACTION_ID).run();
        checkRobot();
        // ID was already in the report. With AMOUNT and ORDERED added, the three fields appear in
        // name order, and the query typed in the wizard is stored as the report query.
        assertEquals("AMOUNT java.math.BigDecimal, ID java.lang.Integer, ORDERED java.util.Date, ", fields());
        assertEquals(query, editor.getReportModel().getQuery2().getText());

        // One undo removes both added fields and leaves only ID, so the wizard's changes form a
        // single command on the stack.
        editor.getCommandStack().undo();
        assertEquals("ID java.lang.Integer, ", fields());
    }
}
