/*
 * Tests the designer's project support in the running workbench, on one Java project that all
 * tests share. createJavaProject makes the project folder the source root and bin the output.
 * setEnabled drives the designer property page to add or remove the nature and builder, and copy
 * places test reports under reports/. build runs an incremental build, and jasper() and markers()
 * read what the builder left behind. restore runs after each test: it turns the designer off,
 * resets the BUILD_XML preference and deletes reports/, so every test starts with no reports and
 * no builder.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

import net.sf.jasperreports.engine.JRTextField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.elsanex.designer.builder.ReportBuilder;
import com.elsanex.designer.core.CorePlugin;
import com.elsanex.designer.editors.ReportEditor;
import com.elsanex.designer.nature.DesignerNature;
import com.elsanex.designer.properties.DesignerPropertyPage;

/**
 * The designer on a Java project: the property page, the nature and builder, the compile to
 * .jasper with its problem markers, and the JASPERREPORTS_LIB classpath variable.
 */
public class ReportBuildTest {

	/**
	 * Created once for the class and deleted in deleteProject; restore clears each test's files.
	 */
	static IProject project;

	@BeforeClass
	public static void createJavaProject() throws Exception {
		closeLicenseReminder();
		project = createJavaProject("BuildTest");
	}

	@AfterClass
	public static void deleteProject() throws Exception {
		project.delete(true, null);
	}

	@After
	public void restore() throws Exception {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		DesignerPlugin.getDefault().getPreferenceStore().setToDefault(DesignerPlugin.BUILD_XML);
		// Turning the designer off also removes its markers, as the first test shows, so no test
		// inherits the markers of another.
		setEnabled(project, false);
		// Deleting the folder removes the reports together with their .jasper files; copy makes
		// the folder again.
		project.getFolder("reports").delete(true, null);
	}

	/** The licence reminder of the first start is a modal dialog: closed when it shows. */
	static void closeLicenseReminder() {
		// Shells already showing are closed here; the filter below catches the ones that open
		// later.
		for (Shell shell : Display.getCurrent().getShells()) {
			if (shell.getData() instanceof LicenseDialog) {
				shell.close();
			}
		}
		Display.getCurrent().addFilter(SWT.Activate, e -> {
			if (e.widget instanceof Shell && ((Shell) e.widget).getData() instanceof LicenseDialog) {
				// Closed through asyncExec, so the shell is not disposed while its own activation
				// event is still being sent.
				e.display.asyncExec(() -> ((Shell) e.widget).close());
			}
		});
	}

	static IProject createJavaProject(String name) throws Exception {
		IProject p = TestProjects.create(name);
		IProjectDescription description = p.getDescription();
		// Replaces any natures with the Java nature alone, which JavaCore.create below works on.
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		p.setDescription(description, null);
		IJavaProject javaProject = JavaCore.create(p);
		// The project folder is the source root and bin is the output, so a Uses.java at the top
		// compiles to bin/Uses.class.
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath()),
				JavaCore.newContainerEntry(JavaRuntime.newDefaultJREContainerPath()) }, p.getFolder("bin").getFullPath(), null);
		return p;
	}

	/** Ticks the designer's check box on the project's property page and presses OK. */
	static void setEnabled(IProject p, boolean enabled) throws Exception {
		// A hidden shell only to parent the page's controls; it is disposed in finally together
		// with them.
		Shell shell = new Shell(Display.getCurrent());
		try {
			DesignerPropertyPage page = new DesignerPropertyPage();
			page.setElement(p);
			page.createControl(shell);
			// The first Button found in the page is the designer's check box.
			Button button = find((Composite) page.getControl(), Button.class);
			button.setSelection(enabled);
			// performOk applies the state as the OK button does, adding or removing the nature and
			// builder.
			page.performOk();
		} finally {
			shell.dispose();
		}
	}

	static <T> T find(Composite parent, Class<T> type) {
		// Depth first: a child's subtree is searched before its later siblings; gives null when
		// nothing matches.
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Composite && find((Composite) c, type) != null) {
				return find((Composite) c, type);
			}
		}
		return null;
	}

	static IFile copy(IProject p, String data, String path) throws Exception {
		IFile file = p.getFile(path);
		// Creates only the one parent that is absent, which is enough for the single-level
		// reports/ paths the tests use.
		if (!file.getParent().exists()) {
			project.getFolder(file.getParent().getProjectRelativePath()).create(true, true, null);
		}
		return TestProjects.copy(p, data, path);
	}

	static void build(IProject p) throws Exception {
		p.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
	}

	static void spin() {
		Display display = Display.getCurrent();
		// Twenty rounds of draining the queue with a 20 ms pause, so work posted with asyncExec
		// gets a chance to run; an interrupt ends the wait early.
		for (int i = 0; i < 20; i++) {
			while (display.readAndDispatch()) {
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static IFile jasper(IFile report) {
		// Same folder, with the extension swapped: reports/plain.xml gives reports/plain.jasper
		// and reports/other.txt gives reports/other.jasper.
		return report.getParent().getFile(new Path(report.getFullPath().removeFileExtension().addFileExtension("jasper").lastSegment()));
	}

	static IMarker[] markers(IResource resource) throws Exception {
		// Only the designer's problem markers and their subtypes, on the resource and everything
		// below it.
		return resource.findMarkers(DesignerConstants.problemMarkerId, true, IResource.DEPTH_INFINITE);
	}

	@Test
	public void thePropertyPageAddsTheNatureAndBuilderAndRemovesThemWithTheMarkers() throws Exception {
		// Copied before enabling, to show that turning the designer on compiles the reports
		// already there.
		IFile report = copy(project, "services.jrxml", "reports/services.jrxml");
		IFile broken = copy(project, "broken.jrxml", "reports/broken.jrxml");
		setEnabled(project, true);
		assertTrue(project.hasNature(DesignerNature.JASPER_NATURE_ID));
		ICommand[] spec = project.getDescription().getBuildSpec();
		// The designer's builder must be the last one in the build spec.
		assertEquals(ReportBuilder.BUILDER_ID, spec[spec.length - 1].getBuilderName());
		// enabling compiles the reports already there
		assertTrue(jasper(report).exists());
		// broken.jrxml gives exactly one marker instead of a .jasper.
		assertEquals(1, markers(broken).length);

		setEnabled(project, false);
		assertFalse(project.hasNature(DesignerNature.JASPER_NATURE_ID));
		for (ICommand command : project.getDescription().getBuildSpec()) {
			assertFalse(ReportBuilder.BUILDER_ID.equals(command.getBuilderName()));
		}
		// Turning the designer off clears the markers from the whole project, not only the nature
		// and builder.
		assertEquals(0, markers(project).length);
	}

	@Test
	public void savingAReportBuildsItsJasperAndADeletedJasperIsRebuilt() throws Exception {
		setEnabled(project, true);
		IFile report = copy(project, "services.jrxml", "reports/services.jrxml");
		build(project);
		try (InputStream in = jasper(report).getContents()) {
			// The .jasper holds a serialised JasperReport whose name comes from the design.
			JasperReport compiled = (JasperReport) JRLoader.loadObject(in);
			assertEquals("Services", compiled.getName());
		}
		assertEquals(0, markers(report).length);

		jasper(report).delete(true, null);
		// A deleted .jasper is enough on its own for the next incremental build to compile the
		// report again.
		build(project);
		assertTrue(jasper(report).exists());
	}

	@Test
	public void aDesignErrorBecomesAMarkerOnItsElementAndGotoMarkerSelectsIt() throws Exception {
		setEnabled(project, true);
		IFile report = copy(project, "broken.jrxml", "reports/broken.jrxml");
		build(project);
		assertFalse(jasper(report).exists());
		IMarker[] markers = markers(report);
		assertEquals(1, markers.length);
		assertEquals(IMarker.SEVERITY_ERROR, markers[0].getAttribute(IMarker.SEVERITY, -1));
		// The marker's text is also the assertion message, so a failure shows it.
		assertTrue(markers[0].getAttribute(IMarker.MESSAGE, ""), markers[0].getAttribute(IMarker.MESSAGE, "").contains("missing"));

		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Opening on a marker opens the report editor and goes to the marker.
		ReportEditor editor = (ReportEditor) IDE.openEditor(page, markers[0]);
		spin();
		// The marker's modelIdKey attribute identifies the element, which is looked up again
		// through the editor's report source.
		ReportElementModel element = editor.getReport().getReportSource().findModel(markers[0].getAttribute(DesignerConstants.modelIdKey, -1));
		assertTrue(element.getValue() instanceof JRTextField);
		IStructuredSelection selection = (IStructuredSelection) page.getSelection();
		// The page selection holds edit parts, so the selected part's model must be that very
		// element.
		assertSame(element, ((org.eclipse.gef.EditPart) selection.getFirstElement()).getModel());

		// an expression that does not compile: a marker on the file, no .jasper
		IFile syntax = copy(project, "syntax.jrxml", "reports/syntax.jrxml");
		build(project);
		assertFalse(jasper(syntax).exists());
		markers = markers(syntax);
		assertEquals(1, markers.length);
		assertEquals(IMarker.SEVERITY_ERROR, markers[0].getAttribute(IMarker.SEVERITY, -1));
	}

	@Test
	public void xmlFilesAreCompiledOnlyWhenTheCompilerPreferenceSaysSo() throws Exception {
		setEnabled(project, true);
		// With BUILD_XML off only .jrxml files are compiled, so plain.xml gives no .jasper.
		DesignerPlugin.getDefault().getPreferenceStore().setValue(DesignerPlugin.BUILD_XML, false);
		IFile xml = copy(project, "services.jrxml", "reports/plain.xml");
		IFile other = copy(project, "services.jrxml", "reports/other.txt");
		build(project);
		assertFalse(jasper(xml).exists());

		DesignerPlugin.getDefault().getPreferenceStore().setValue(DesignerPlugin.BUILD_XML, true);
		// touch marks the files as changed, so the next incremental build visits them again under
		// the new preference.
		xml.touch(null);
		other.touch(null);
		build(project);
		assertTrue(jasper(xml).exists());
		// A .txt file is not compiled even with BUILD_XML on.
		assertFalse(jasper(other).exists());
	}

	@Test
	public void aJavaProjectCompilesAgainstTheClasspathVariable() throws Exception {
		// The plug-in defines JASPERREPORTS_LIB as the path of its JasperReports jar.
		assertEquals(new Path(CorePlugin.getDefault().getJasperReportsJarPath()), JavaCore.getClasspathVariable("JASPERREPORTS_LIB"));
		IProject user = createJavaProject("VariableTest");
		try {
			IJavaProject javaProject = JavaCore.create(user);
			IClasspathEntry[] entries = javaProject.getRawClasspath();
			entries = Arrays.copyOf(entries, entries.length + 1);
			// A variable entry resolved through JASPERREPORTS_LIB, so the project needs no copy of
			// the jar.
			entries[entries.length - 1] = JavaCore.newVariableEntry(new Path("JASPERREPORTS_LIB"), null, null);
			javaProject.setRawClasspath(entries, null);
			user.getFile("Uses.java").create(new ByteArrayInputStream(
					"public class Uses { net.sf.jasperreports.engine.JasperReport report; }".getBytes()), true, null);
			build(user);
			assertTrue(user.getFile("bin/Uses.class").exists());
			// No problem markers of any kind, Java errors included.
			assertEquals(0, user.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE).length);
		} finally {
			user.delete(true, null);
		}
	}
}
