package com.elsanex.designer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.elsanex.designer.core.CorePlugin;

/**
 * Helpers of the data-source tests: an H2 database reached through the H2 driver jar (lib/h2.jar of the test
 * fragment, handed to the data source as its driver jar), a Java project with a data source provider, and a robot
 * that works a modal dialog from inside its event loop.
 */
final class DataTestSupport {

    private DataTestSupport() {
    }

    /**
     * Resolves an entry of the test bundle to a file on disk. FileLocator.toFileURL extracts the
     * entry first when the bundle is packed, so the path can go to code that needs a real file.
     */
    static File file(String entry) throws Exception {
        URL url = Platform.getBundle("com.elsanex.designer.tests").getEntry(entry);
        return new File(FileLocator.toFileURL(url).getPath());
    }

    /** A new H2 database in dir with the tables customers and orders, and a data source for it. */
    static JdbcDataSource createShopDatabase(File dir) throws Exception {
        JdbcDataSource ds = new JdbcDataSource();
        ds.setName("shop");
        ds.setDriverClassName("org.h2.Driver");
        // H2 creates the database files under dir on the first connection. The tables below are
        // created without a check, so dir must not already hold a shop database.
        ds.setUrl("jdbc:h2:" + new File(dir, "shop").getAbsolutePath());
        ds.setUsername("sa");
        ds.setPassword("secret");
        ds.setJarFile(file("lib/h2.jar").getAbsolutePath());
        // JDBC connections start in auto-commit mode. The rows below are therefore stored by the
        // time the connection closes, and later connections of the data source see them.
        try (Connection c = ds.openConnection(); Statement s = c.createStatement()) {
            s.execute("create table customers(id integer primary key, name varchar(40))");
            s.execute("create table orders(id integer primary key, customer_id integer, amount decimal(10,2),"
                    + " ordered date, shipped boolean)");
            try (PreparedStatement insert = c.prepareStatement("insert into customers values (?, ?)")) {
                insert.setInt(1, 1);
                insert.setString(2, "Ann");
                insert.execute();
            }
            // The only order belongs to customer 1 and fills every column of orders. 12.50 fits
            // decimal(10,2) with both decimals kept.
            try (PreparedStatement insert = c.prepareStatement("insert into orders values (?, ?, ?, ?, ?)")) {
                insert.setInt(1, 1);
                insert.setInt(2, 1);
                insert.setBigDecimal(3, new java.math.BigDecimal("12.50"));
                insert.setDate(4, java.sql.Date.valueOf("2024-01-02"));
                insert.setBoolean(5, true);
                insert.execute();
            }
        }
        return ds;
    }

    /** A Java project holding sample.OrdersProvider (itest/data/OrdersProvider.java), built by JDT. */
    static IProject createProviderProject(String name) throws Exception {
        IProject project = TestProjects.create(name);
        IProjectDescription description = project.getDescription();
        // This replaces all natures with the Java nature alone. That nature brings the Java
        // builder that the full build below runs.
        description.setNatureIds(new String[] { JavaCore.NATURE_ID });
        project.setDescription(description, null);
        IFolder src = project.getFolder("src");
        src.create(true, true, null);
        src.getFolder("sample").create(true, true, null);
        TestProjects.copy(project, "OrdersProvider.java", "src/sample/OrdersProvider.java");
        // Sources come from src and compile against the default JRE and the JasperReports jar of
        // the core plug-in. Class files go to bin, where the assertion below looks for them.
        JavaCore.create(project).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
                JavaRuntime.getDefaultJREContainerEntry(),
                JavaCore.newLibraryEntry(new Path(CorePlugin.getDefault().getJasperReportsJarPath()), null, null) },
                project.getFolder("bin").getFullPath(), null);
        // The build finishes before this returns. The assertion then fails the test here, rather
        // than later in the data source, if the provider did not compile.
        project.build(IncrementalProjectBuilder.FULL_BUILD, null);
        assertTrue("provider compiled", project.getFile("bin/sample/OrdersProvider.class").exists());
        return project;
    }

    /** Failures inside the robot's actions, which run in a dialog's event loop; checkRobot() reports them. */
    private static final List<Throwable> robotErrors = new ArrayList<>();

    /**
     * Runs the action on the next open window of the type, from inside its modal event loop, then closes the window
     * if the action left it open. If none opens within 20 s, every open dialog is closed so that the test goes on.
     */
    static <T extends Window> void onDialog(final Class<T> type, final Consumer<T> action) {
        // Must run on the UI thread, where getCurrent is not null. It must also run before the
        // code that opens the dialog, because the timer only fires inside the dialog's modal event
        // loop.
        final Display display = Display.getCurrent();
        // Polling every 50 ms until this deadline gives about 400 looks at the open shells.
        final long end = System.currentTimeMillis() + 20000;
        display.timerExec(50, new Runnable() {
            public void run() {
                for (Shell shell : display.getShells()) {
                    // JFace stores the Window as its shell's data. Shells that are not yet visible
                    // have not been opened, so they are passed over.
                    if (!shell.isDisposed() && shell.isVisible() && type.isInstance(shell.getData())) {
                        final T window = type.cast(shell.getData());
                        // after the window's own deferred work, as a user comes after it
                        display.asyncExec(() -> {
                            try {
                                action.accept(window);
                            } catch (Throwable t) {
                                robotErrors.add(t);
                            } finally {
                                if (!shell.isDisposed()) {
                                    window.close();
                                }
                            }
                        });
                        // Handles one window only: no further timer is set once a match is found.
                        return;
                    }
                }
                if (System.currentTimeMillis() < end) {
                    display.timerExec(50, this);
                    return;
                }
                // The failure is recorded first. Then every dialog is closed so the blocked open()
                // returns and the test reaches checkRobot().
                robotErrors.add(new AssertionError("no " + type.getSimpleName() + " opened"));
                for (Shell shell : display.getShells()) {
                    if (shell.getData() instanceof Dialog) {
                        ((Dialog) shell.getData()).close();
                    }
                }
            }
        });
    }

    /** Fails with the first failure of a robot action since the last call. */
    static void checkRobot() throws Throwable {
        if (!robotErrors.isEmpty()) {
            Throwable first = robotErrors.get(0);
            // Cleared before throwing, so the next test starts with no stale failures; any later
            // ones are dropped.
            robotErrors.clear();
            throw first;
        }
    }

    /**
     * Searches depth first in child order, each control before its descendants. The indices used
     * by control() and type() follow this order, so a layout change shifts them.
     */
    static <C extends Control> List<C> controls(Composite parent, Class<C> type) {
        List<C> found = new ArrayList<>();
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Composite) {
                found.addAll(controls((Composite) child, type));
            }
        }
        return found;
    }

    static <C extends Control> C control(Window window, Class<C> type, int index) {
        return controls(window.getShell(), type).get(index);
    }

    /** Sets the index-th editable text field of a window, as typing does (listeners hear of it). */
    static void type(Window window, int index, String value) {
        List<Text> fields = new ArrayList<>();
        for (Text text : controls(window.getShell(), Text.class)) {
            // Read-only fields do not count toward the index.
            if ((text.getStyle() & SWT.READ_ONLY) == 0) {
                fields.add(text);
            }
        }
        // setText fires the Modify listeners, as typing would.
        fields.get(index).setText(value);
    }

    /** Presses the enabled button with the text (mnemonic left out), as a click does. */
    static void press(Composite parent, String text) {
        for (Button button : controls(parent, Button.class)) {
            // The first button whose text matches wins. "&" is dropped so that "&OK" matches "OK".
            if (text.equals(button.getText().replace("&", ""))) {
                assertTrue(text + " enabled", button.isEnabled());
                // Sends Selection straight to the listeners; the button's own selection state is
                // left as it was.
                button.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        fail("no button " + text);
    }

    static void press(Window window, String text) {
        press(window.getShell(), text);
    }

    /** The texts of the labels of a window, as a message dialog shows them. */
    static String labels(Window window) {
        StringBuilder text = new StringBuilder();
        for (Label label : controls(window.getShell(), Label.class)) {
            // Every label ends with a newline, the last one too. A window with no labels gives "".
            text.append(label.getText()).append('\n');
        }
        return text.toString();
    }
}
