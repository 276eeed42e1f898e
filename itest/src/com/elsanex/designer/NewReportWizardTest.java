/*
 * Drives the New Report wizard through its widgets and checks the .jrxml it writes. setUp swaps
 * the plug-in's data sources for one fresh shop database and creates a workspace project. tearDown
 * drains the event queue, closes editors, deletes the project and puts the saved data sources
 * back. Each test hands its page-by-page steps to onDialog before running the wizard action, then
 * loads the written file with JRXmlLoader and compares its query, fields and data source property.
 * The static helpers chooseQuery, chooseColumns and columns act on the current wizard page, so
 * they only work while the dialog shows the page they expect.
 */
package com.elsanex.designer;

import static com.elsanex.designer.DataTestSupport.checkRobot;
import static com.elsanex.designer.DataTestSupport.controls;
import static com.elsanex.designer.DataTestSupport.onDialog;
import static com.elsanex.designer.DataTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.elsanex.designer.editors.ReportEditor;
import com.elsanex.designer.wizards.OpenNewReportWizardAction;

/** File > New > Report: a report from a database query and the columns chosen from its result. */
public class NewReportWizardTest {

    /**
     * The plug-in's data source store; its list is replaced for the test and restored from saved
     * in tearDown.
     */
    private DatasourceRegistry registry;
    /**
     * The data sources present before setUp, written back in tearDown so later tests see the
     * workbench's own list.
     */
    private DataSourceDescription[] saved;
    private IProject project;

    @Before
    public void setUp() throws Exception {
        registry = DesignerPlugin.getDefault().getDataSourcePreferences();
        saved = registry.getDataSources();
        // A new temporary directory for each test, so the shop database starts with the same rows
        // every time.
        File dir = Files.createTempDirectory("wizard").toFile();
        registry.setDataSources(new DataSourceDescription[] { DataTestSupport.createShopDatabase(dir) });
        project = TestProjects.create("wizard");
    }

    @After
    public void tearDown() throws Throwable {
        // readAndDispatch returns false once the queue is empty, so the loop lets the editor
        // opening queued by Finish run before the editors are closed below.
        while (Display.getCurrent().readAndDispatch()) {
            // the editor opens after the wizard has closed
        }
        // false closes the editors without asking to save, so no dialog can stop the teardown.
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
        project.delete(true, null);
        registry.setDataSources(saved);
        checkRobot();
    }

    static Composite current(WizardDialog dialog) {
        // Cast to Composite so controls() can search the page's children; the query page's
        // StyledText is itself a Composite.
        return (Composite) dialog.getCurrentPage().getControl();
    }

    /** Chooses the data source and types the query on the wizard's data source and query pages. */
    static void chooseQuery(WizardDialog dialog, String query) {
        Combo combo = controls(current(dialog), Combo.class).get(0);
        // select sends no Selection event in SWT, so the event is sent by hand for the page's
        // listeners to see the choice.
        combo.select(1);
        combo.notifyListeners(SWT.Selection, new Event());
        // Leaves the data source page; the next page's control is the query editor itself, hence
        // the direct cast to StyledText.
        press(dialog.getShell(), "Next >");
        ((StyledText) dialog.getCurrentPage().getControl()).setText(query);
        press(dialog.getShell(), "Next >");
    }

    /** Selects the named columns in the tree of available fields and moves them over. */
    static void chooseColumns(WizardDialog dialog, String... names) {
        Tree tree = controls(current(dialog), Tree.class).get(0);
        List<TreeItem> items = new ArrayList<>();
        for (TreeItem table : tree.getItems()) {
            for (TreeItem column : table.getItems()) {
                for (String name : names) {
                    // Tree items read "NAME (class)", so matching the name plus " (" picks "ID
                    // (java.lang.Integer)" but not "CUSTOMER_ID (java.lang.Integer)".
                    if (column.getText().startsWith(name + " (")) {
                        items.add(column);
                    }
                }
            }
        }
        // Fails here when a name matched no column, before a wrong report could be written.
        assertEquals(names.length, items.size());
        // items is in tree order, not in the order of names: asking for ID, AMOUNT, ORDERED
        // selects AMOUNT, ID, ORDERED.
        tree.setSelection(items.toArray(new TreeItem[0]));
        // setSelection sends no event either, and the ">" button acts on the selection the page
        // learnt from this event.
        tree.notifyListeners(SWT.Selection, new Event());
        press(current(dialog), ">");
    }

    static List<String> columns(WizardDialog dialog) {
        List<String> columns = new ArrayList<>();
        // Two levels: the top items are the query's tables and their children the columns, each as
        // "NAME (class)".
        for (TreeItem table : controls(current(dialog), Tree.class).get(0).getItems()) {
            for (TreeItem column : table.getItems()) {
                columns.add(column.getText());
            }
        }
        return columns;
    }

    /** The wizard action set's New Report, as File > New > Report runs the same wizard. */
    @Test
    public void createsAReportWithTheQueryAndTheChosenColumns() throws Throwable {
        // onDialog gets the steps before the action runs, because the wizard blocks inside run
        // until Finish; the steps go through the file page, data source and query, then the
        // columns.
        onDialog(WizardDialog.class, d -> {
            NewFilePage filePage = (NewFilePage) d.getCurrentPage();
            filePage.setContainerFullPath(project.getFullPath());
            filePage.setFileName("orders.jrxml");
            press(d, "Next >");
            chooseQuery(d, "select * from orders where amount > $P{min}");
            // A $P{} reference is refused on the wizard's query, as the report has no parameters
            // yet; the page stays on the query with this error.
            assertEquals("Parameters cannot be used in the query until the report is created.",
                    d.getCurrentPage().getErrorMessage());

            // Back returns to the query page, so the query can be typed again without the
            // parameter.
            press(d, "< Back");
            ((StyledText) d.getCurrentPage().getControl()).setText("select * from orders");
            press(d, "Next >");
            assertNull(d.getCurrentPage().getErrorMessage());
            // The columns are listed in name order, each with its Java class.
            assertEquals("[AMOUNT (java.math.BigDecimal), CUSTOMER_ID (java.lang.Integer), ID (java.lang.Integer),"
                    + " ORDERED (java.util.Date), SHIPPED (java.lang.Boolean)]", columns(d).toString());
            chooseColumns(d, "ID", "AMOUNT", "ORDERED");
            press(d, "Finish");
        });
        new OpenNewReportWizardAction().run();
        checkRobot();

        IFile file = project.getFile("orders.jrxml");
        JasperDesign design = load(file);
        assertEquals("select * from orders", design.getQuery().getText());
        // The fields follow the tree order of the chosen columns, and fields() ends each one with
        // ", ".
        assertEquals("AMOUNT java.math.BigDecimal, ID java.lang.Integer, ORDERED java.util.Date, ", fields(design));
        // The data source chosen in the wizard is kept by its name in a report property.
        assertEquals("shop", design.getProperty("com.elsanex.designer.DataSource"));

        while (Display.getCurrent().readAndDispatch()) {
            // the report opens in the report editor once the wizard has closed
        }
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IEditorPart editor = page.findEditor(new FileEditorInput(file));
        // The editor is passed as the message, so a failure shows what was found instead, null
        // included.
        assertTrue(String.valueOf(editor), editor instanceof ReportEditor);
    }

    /** With a custom data source the wizard takes the fields its provider gives. */
    @Test
    public void createsAReportWithTheFieldsOfACustomProvider() throws Throwable {
        // A separate project holding the provider class; the finally block deletes it even when an
        // assertion fails.
        IProject providers = DataTestSupport.createProviderProject("providers");
        try {
            ManualDataSource custom = new ManualDataSource();
            custom.setName("orders provider");
            custom.setJavaProjectName("providers");
            custom.setProviderClassName("sample.OrdersProvider");
            // Replaces the shop database for this test only; tearDown restores the saved list.
            registry.setDataSources(new DataSourceDescription[] { custom });
            onDialog(WizardDialog.class, d -> {
                NewFilePage filePage = (NewFilePage) d.getCurrentPage();
                filePage.setContainerFullPath(project.getFullPath());
                filePage.setFileName("custom.jrxml");
                press(d, "Next >");
                Combo combo = controls(current(d), Combo.class).get(0);
                combo.select(1);
                combo.notifyListeners(SWT.Selection, new Event());
                press(d, "Next >");
                assertNull(d.getCurrentPage().getErrorMessage());
                // ">>" moves every field the provider offers, so no column tree has to be walked
                // here.
                press(current(d), ">>");
                press(d, "Finish");
            });
            new OpenNewReportWizardAction().run();
            checkRobot();
            JasperDesign design = load(project.getFile("custom.jrxml"));
            // A provider source has no query, so the design gets none and its fields come from the
            // provider.
            assertNull(design.getQuery());
            assertEquals("customer java.lang.String, id java.lang.Integer, ", fields(design));
        } finally {
            providers.delete(true, null);
        }
    }

    private static JasperDesign load(IFile file) throws Exception {
        try (InputStream in = file.getContents()) {
            return JRXmlLoader.load(in);
        }
    }

    private static String fields(JasperDesign design) {
        StringBuilder fields = new StringBuilder();
        // Each field is written as "name class, "; a design without fields gives the empty string.
        for (JRField field : design.getFields()) {
            fields.append(field.getName()).append(' ').append(field.getValueClassName()).append(", ");
        }
        return fields.toString();
    }
}
