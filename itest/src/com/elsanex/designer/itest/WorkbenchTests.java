package com.elsanex.designer.itest;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

import com.elsanex.designer.core.CorePlugin;

/**
 * Runs in the started workbench when the host asks for it (host/run.sh):
 * -Ddesigner.itest.test=report runs every *Test class of this fragment on the UI thread;
 * -Ddesigner.itest.smoke=report checks that the built bundles are active and the JasperReports jar is extracted.
 * The report ends with a RESULT line; the workbench closes once the file report.quit appears.
 */
public class WorkbenchTests implements IStartup {

    public void earlyStartup() {
        // A thread of its own: the workbench interrupts the UI thread's waits for workspace locks while a job thread
        // (as early startup runs in) waits in syncExec, which would cancel what the tests do there.
        new Thread(this::run, "designer workbench tests").start();
    }

    private void run() {
        String test = System.getProperty("designer.itest.test");
        String smoke = System.getProperty("designer.itest.smoke");
        // The property value is the report file path; with both set, the tests run and smoke is
        // ignored.
        String report = test != null ? test : smoke;
        // Neither property: an ordinary workbench start, nothing to do.
        if (report == null) {
            return;
        }
        final StringBuilder out = new StringBuilder();
        try {
            boolean ok = test != null ? runTests(out) : smoke(out);
            out.append(ok ? "RESULT OK\n" : "RESULT FAILED\n");
        } catch (Throwable t) {
            // Throwable, so an Error still leaves a report with a RESULT line for the host.
            out.append(t).append('\n').append("RESULT FAILED\n");
        }
        try (PrintWriter w = new PrintWriter(new FileWriter(report))) {
            w.print(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Waits for the host to create report.quit; an interrupt ends the wait and closes at once.
        File quit = new File(report + ".quit");
        while (!quit.exists()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Closing has to run on the UI thread.
        Display.getDefault().asyncExec(() -> PlatformUI.getWorkbench().close());
    }

    private boolean smoke(StringBuilder out) {
        boolean ok = true;
        for (Bundle b : FrameworkUtil.getBundle(getClass()).getBundleContext().getBundles()) {
            // Fragments are skipped, since OSGi never makes a fragment ACTIVE.
            if (b.getSymbolicName().startsWith("com.elsanex.designer") && b.getHeaders().get("Fragment-Host") == null) {
                boolean active = b.getState() == Bundle.ACTIVE;
                out.append(b.getSymbolicName()).append(' ').append(active ? "ACTIVE" : "NOT ACTIVE (" + b.getState() + ")").append('\n');
                ok &= active;
            }
        }
        // getDefault is null while the core plug-in has not started, which reports the jar as
        // missing.
        String jar = CorePlugin.getDefault() == null ? null : CorePlugin.getDefault().getJasperReportsJarPath();
        boolean extracted = jar != null && new File(jar).isFile();
        out.append("JasperReports jar ").append(jar).append(extracted ? " extracted" : " MISSING").append('\n');
        return ok && extracted;
    }

    private boolean runTests(StringBuilder out) throws Exception {
        Bundle fragment = FrameworkUtil.getBundle(getClass()).getBundleContext().getBundle();
        final List<Class<?>> classes = new ArrayList<>();
        String only = System.getProperty("designer.itest.only");
        for (Enumeration<URL> e = fragment.findEntries("/", "*Test.class", true); e != null && e.hasMoreElements();) {
            String path = e.nextElement().getPath();
            // Entry path "/com/elsanex/designer/ReportUnitsTest.class" becomes
            // "com.elsanex.designer.ReportUnitsTest"; nested classes ($) are left out, and "only"
            // is a regex on the full name.
            String name = path.substring(1, path.length() - ".class".length()).replace('/', '.');
            if (!name.contains("$") && (only == null || name.matches(only))) {
                classes.add(Class.forName(name));
            }
        }
        // start on a settled workbench: early startup runs while the workbench and the workspace jobs still start up
        for (int i = 0; i < 600 && (PlatformUI.getWorkbench().isStarting() || !Job.getJobManager().isIdle()); i++) {
            Thread.sleep(100);
        }
        final Result[] result = new Result[1];
        // Blocks this thread until every test is done; the array carries the result out of the
        // lambda.
        Display.getDefault().syncExec(() -> result[0] = new JUnitCore().run(classes.toArray(new Class<?>[0])));
        for (Failure f : result[0].getFailures()) {
            out.append("FAIL ").append(f.getTestHeader()).append('\n').append(f.getTrace()).append('\n');
        }
        out.append(classes.size()).append(" test classes\n");
        out.append("tests: ").append(result[0].getRunCount() - result[0].getFailureCount()).append(" passed, ")
            .append(result[0].getFailureCount()).append(" failed\n");
        // A run of zero tests counts as failed.
        return result[0].wasSuccessful() && result[0].getRunCount() > 0;
    }
}
