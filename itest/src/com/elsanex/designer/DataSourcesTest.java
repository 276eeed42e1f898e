/*
 * Exercises the data source preferences through the real preference page and its dialogs, and
 * through DatasourceRegistry directly. DataTestSupport answers dialogs: a handler given to
 * onDialog is registered before the call that opens the dialog, and it presses buttons that may
 * open further message or error dialogs answered by handlers registered inside it. Each test gets
 * a new H2 shop database in a temporary directory. tearDown puts the plugin registry's earlier
 * data sources back, so tests leave the workspace preferences as they found them. Stored results
 * are checked by reading the store through a new registry, as after a restart.
 */
package com.elsanex.designer;

import static com.elsanex.designer.DataTestSupport.checkRobot;
import static com.elsanex.designer.DataTestSupport.control;
import static com.elsanex.designer.DataTestSupport.controls;
import static com.elsanex.designer.DataTestSupport.labels;
import static com.elsanex.designer.DataTestSupport.onDialog;
import static com.elsanex.designer.DataTestSupport.press;
import static com.elsanex.designer.DataTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.elsanex.designer.preferences.DataSourcesPreferencePage;

/** Window > Preferences > Data Sources: the four kinds of data source, their dialogs and their stored form. */
public class DataSourcesTest {

    private File dir;
    private JdbcDataSource shop;
    private DatasourceRegistry registry;
    private DataSourceDescription[] saved;
    private Shell shell;
    private IProject project;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("datasources").toFile();
        shop = DataTestSupport.createShopDatabase(dir);
        registry = DesignerPlugin.getDefault().getDataSourcePreferences();
        // The registry is the plugin's live one, so its sources are copied here and restored in
        // tearDown.
        saved = registry.getDataSources();
        shell = new Shell();
    }

    @After
    public void tearDown() throws Throwable {
        shell.dispose();
        registry.setDataSources(saved);
        if (project != null) {
            project.delete(true, null);
        }
        checkRobot();
    }

    private DataSourcesPreferencePage openPage() {
        DataSourcesPreferencePage page = new DataSourcesPreferencePage();
        page.init(PlatformUI.getWorkbench());
        // The page is built on a plain shell, not in a preference dialog; its buttons are driven
        // by calling the page's methods.
        page.createControl(shell);
        return page;
    }

    private static List<String> rows(DataSourcesPreferencePage page) {
        List<String> rows = new ArrayList<>();
        // The first table on the shell lists the sources; each row reads as name, then kind.
        for (TableItem item : controls((Shell) page.getShell(), Table.class).get(0).getItems()) {
            rows.add(item.getText(0) + " / " + item.getText(1));
        }
        return rows;
    }

    private static void chooseType(final int index) {
        // The index picks the kind in the type dialog's combo: 0 empty, 1 database, 2 XML, 3
        // custom, the same order the rows show below.
        onDialog(DataSourceTypeDialog.class, d -> {
            control(d, Combo.class, 0).select(index);
            press(d, "OK");
        });
    }

    /** Types the name and the settings of the shop database into the database dialog. */
    private void typeShop(DatabaseDataSourceDialog d) {
        // The order follows the dialog's text fields: name, driver class, URL, user, the password
        // twice, then the driver jar.
        String[] values = { "shop", shop.getDriverClassName(), shop.getUrl(), "sa", "secret", "secret",
                shop.getJarFile() };
        for (int i = 0; i < values.length; i++) {
            type(d, i, values[i]);
        }
    }

    /** Add, edit and remove through the page's dialogs; applying stores them, tells listeners, and a restart reads them. */
    @Test
    public void managesDataSourcesOnThePreferencePage() throws Exception {
        // The provider project holds sample.OrdersProvider, which the custom source loads.
        project = DataTestSupport.createProviderProject("providers");
        File xml = new File(dir, "orders.xml");
        Files.write(xml.toPath(), "<orders><order><id>1</id></order></orders>".getBytes());
        final List<DatasourceRegistry> told = new ArrayList<>();
        // Records each notification, to show that one apply tells listeners once however many
        // edits came before it.
        DataChangeListener listener = told::add;
        registry.addListener(listener);
        try {
            DataSourcesPreferencePage page = openPage();
            // The type dialog's handler and the kind dialog's handler are both registered before
            // addDataSource opens the two dialogs in that order.
            chooseType(0);
            onDialog(EmptyDataSourceDialog.class, d -> {
                type(d, 0, "ten rows");
                type(d, 1, "10");
                press(d, "OK");
            });
            page.addDataSource();
            chooseType(1);
            onDialog(DatabaseDataSourceDialog.class, d -> {
                typeShop(d);
                press(d, "OK");
            });
            page.addDataSource();
            chooseType(2);
            onDialog(XmlDataSourceDialog.class, d -> {
                type(d, 0, "orders xml");
                type(d, 1, xml.getPath());
                press(d, "OK");
            });
            page.addDataSource();
            chooseType(3);
            onDialog(DataSourceEditDialog.class, d -> {
                type(d, 0, "orders provider");
                Combo projects = control(d, Combo.class, 0);
                projects.setText("providers");
                // setText sends no Selection event, so one is fired for the dialog to take up the
                // chosen project.
                projects.notifyListeners(SWT.Selection, new Event());
                type(d, 1, "sample.OrdersProvider");
                // Test... loads the provider from the project and must show a success message
                // before OK is pressed.
                onDialog(MessageDialog.class, m -> assertTrue(labels(m).contains("Data Source test succeeded")));
                press(d, "Test...");
                press(d, "OK");
            });
            page.addDataSource();
            assertEquals("[ten rows / Empty Data Source, shop / Database Data Source, orders xml / XML Data Source,"
                    + " orders provider / Custom Data Source]", rows(page).toString());

            // Registered before editSelected opens the XML dialog for row 2; only the name
            // changes, to xml orders.
            onDialog(XmlDataSourceDialog.class, d -> {
                type(d, 0, "xml orders");
                press(d, "OK");
            });
            selectRow(page, 2);
            page.editSelected();
            onDialog(DataSourceEditDialog.class, d -> {
                // A new name, then the name of another source: OK must go disabled for the taken
                // name, and the source's own name is accepted again after.
                type(d, 0, "a taken name");
                type(d, 0, "shop");
                assertFalse("a taken name is refused", controls(d.getShell(), Button.class).stream().anyMatch(b -> b.getText().equals("OK")
                                && b.isEnabled()));
                type(d, 0, "orders provider");
                // OK accepts the BadNames provider; its bad field name is refused only when fields
                // are read, as the last test shows.
                type(d, 1, "sample.OrdersProvider$BadNames");
                press(d, "OK");
            });
            selectRow(page, 3);
            page.editSelected();
            selectRow(page, 0);
            // Removing row 0 drops the empty source, leaving three.
            page.removeSelected();
            assertTrue(page.performOk());
        } finally {
            registry.removeListener(listener);
        }
        // All adds, edits and the removal made before performOk reach listeners as one
        // notification.
        assertEquals(1, told.size());

        // A new registry over the plugin's preference store reads what was written, as a restart
        // would.
        DataSourceDescription[] read = new DatasourceRegistry(DesignerPlugin.getDefault().getPreferenceStore())
                .getDataSources();
        assertEquals(3, read.length);
        JdbcDataSource jdbc = (JdbcDataSource) read[0];
        assertEquals("shop|org.h2.Driver|" + shop.getUrl() + "|sa|secret|" + shop.getJarFile(), jdbc.getName() + "|"
                + jdbc.getDriverClassName() + "|" + jdbc.getUrl() + "|" + jdbc.getUsername() + "|" + jdbc.getPassword()
                + "|" + jdbc.getJarFile());
        XmlDataSource xmlSource = (XmlDataSource) read[1];
        // The trailing bar shows the select expression reads back as an empty string; a null would
        // appear as the text null.
        assertEquals("xml orders|" + xml.getPath() + "|", xmlSource.getName() + "|"
                + xmlSource.getFileName() + "|" + xmlSource.getSelectExpression());
        ManualDataSource custom = (ManualDataSource) read[2];
        assertEquals("orders provider|providers|sample.OrdersProvider$BadNames", custom.getName() + "|"
                + custom.getJavaProjectName() + "|" + custom.getProviderClassName());
    }

    private static void selectRow(DataSourcesPreferencePage page, int row) {
        Table table = controls((Shell) page.getShell(), Table.class).get(0);
        // setSelection sends no Selection event, so one is fired for the page to take up the row
        // before editSelected or removeSelected.
        table.setSelection(row);
        table.notifyListeners(SWT.Selection, new Event());
    }

    /** Test... in the database dialog: success, then the driver's own message for a wrong password. */
    @Test
    public void testsTheDatabaseConnectionInTheDialog() throws Throwable {
        DataSourcesPreferencePage page = openPage();
        final List<String> shown = new ArrayList<>();
        chooseType(1);
        onDialog(DatabaseDataSourceDialog.class, d -> {
            typeShop(d);
            // Each answer dialog's labels are collected; the first Test... must report success.
            onDialog(MessageDialog.class, m -> shown.add(labels(m)));
            press(d, "Test...");
            // Both password fields get the wrong value before the second Test..., whose error must
            // carry the driver's own message.
            type(d, 4, "wrong");
            type(d, 5, "wrong");
            onDialog(ErrorDialog.class, m -> shown.add(labels(m)));
            press(d, "Test...");
            // Cancel discards the new source, so the page's table stays empty.
            press(d, "Cancel");
        });
        page.addDataSource();
        checkRobot();
        assertEquals(2, shown.size());
        assertTrue(shown.get(0), shown.get(0).contains("Data Source test succeeded"));
        assertTrue(shown.get(1), shown.get(1).contains("Wrong user name or password"));
        assertTrue("cancelled", rows(page).isEmpty());
    }

    /** The driver comes from its jar once per jar and class; a missing class or an unknown host is reported. */
    @Test
    public void loadsTheDriverFromItsJarAndReportsConnectionErrors() throws Exception {
        JdbcDataSource other = (JdbcDataSource) shop.copy();
        // Two connections from separate copies share one driver class loaded by a URLClassLoader,
        // so the jar's loader is reused for the same jar and class and not made per source.
        try (java.sql.Connection a = shop.openConnection(); java.sql.Connection b = other.openConnection()) {
            assertTrue(a.getClass().getClassLoader() instanceof java.net.URLClassLoader);
            assertSame(a.getClass(), b.getClass());
        }
        other.setDriverClassName("org.h2.NoDriver");
        // A missing driver class must be reported with its name.
        assertTestFails(other, "JDBC driver class not found: org.h2.NoDriver");
        other = (JdbcDataSource) shop.copy();
        // The .invalid top-level domain never resolves, so the error must name the unknown host.
        other.setUrl("jdbc:h2:tcp://no-such-host.invalid/shop");
        assertTestFails(other, "no-such-host.invalid");
    }

    private static void assertTestFails(JdbcDataSource ds, String message) {
        try {
            ds.testConnection();
            fail("connected");
        } catch (DesignerException e) {
            // The description must contain the expected text; the message is shown as the failure
            // text when it does not.
            assertTrue(ErrorMessages.getMessage(e), ErrorMessages.describe(e).contains(message));
        }
    }

    /** The stored form of each kind reads back; optional values stay empty, and a shorter list leaves no keys behind. */
    @Test
    public void storesEachKindAndRemovesStaleKeys() {
        // A standalone PreferenceStore keeps this test off the plugin's stored preferences.
        IPreferenceStore store = new PreferenceStore();
        DatasourceRegistry stored = new DatasourceRegistry(store);
        EmptyDataSource empty = new EmptyDataSource();
        empty.setName("e");
        empty.setCount(7);
        JdbcDataSource jdbc = new JdbcDataSource();
        jdbc.setName("j");
        jdbc.setDriverClassName("d");
        // User, password and jar stay unset, to check they read back as null.
        jdbc.setUrl("u");
        XmlDataSource xml = new XmlDataSource();
        xml.setName("x");
        xml.setFileName("f");
        xml.setSelectExpression("");
        ManualDataSource custom = new ManualDataSource();
        custom.setName("c");
        custom.setJavaProjectName("p");
        custom.setProviderClassName("q");
        stored.setDataSources(new DataSourceDescription[] { empty, jdbc, xml, custom });

        DataSourceDescription[] read = new DatasourceRegistry(store).getDataSources();
        assertEquals(7, ((EmptyDataSource) read[0]).getCount());
        JdbcDataSource j = (JdbcDataSource) read[1];
        assertEquals("j d u", j.getName() + " " + j.getDriverClassName() + " " + j.getUrl());
        assertNull(j.getUsername());
        assertNull(j.getPassword());
        assertNull(j.getJarFile());
        assertEquals("x f", read[2].getName() + " " + ((XmlDataSource) read[2]).getFileName());
        assertEquals("c p q", read[3].getName() + " " + ((ManualDataSource) read[3]).getJavaProjectName() + " "
                + ((ManualDataSource) read[3]).getProviderClassName());

        // Storing a one-item list must remove the keys of entries 1 to 3, so every remaining key
        // ends in the index .0.
        stored.setDataSources(new DataSourceDescription[] { custom });
        assertEquals(1, new DatasourceRegistry(store).getDataSources().length);
        for (String key : ((PreferenceStore) store).preferenceNames()) {
            assertTrue(key, key.endsWith(".0"));
        }
    }

    /** A custom data source loads its provider from the Java project; a field name that is no identifier is refused. */
    @Test
    public void readsTheFieldsOfACustomProvider() throws Exception {
        project = DataTestSupport.createProviderProject("providers");
        ManualDataSource custom = new ManualDataSource();
        custom.setName("custom");
        custom.setJavaProjectName("providers");
        custom.setProviderClassName("sample.OrdersProvider");
        assertTrue(custom.isActive());
        // No report is passed; the provider's two fields come back in declared order with their
        // value classes.
        net.sf.jasperreports.engine.JRField[] fields = custom.getFields(null);
        assertEquals("id java.lang.Integer, customer java.lang.String", fields[0].getName() + " "
                + fields[0].getValueClassName() + ", " + fields[1].getName() + " " + fields[1].getValueClassName());
        // BadNames gives the field order id, whose space makes it no Java identifier, so reading
        // fields must throw.
        custom.setProviderClassName("sample.OrdersProvider$BadNames");
        try {
            custom.getFields(null);
            fail("accepted");
        } catch (DesignerException e) {
            assertEquals("Invalid field name: order id", e.getMessage());
        }
    }
}
