/*
 * Tests the started designer plug-in and the preference pages it declares. Each test builds a page
 * through page(): the page is created from its extension declaration into a new shell held in the
 * shell field, and controls are found by the label before them with after(). The tests write real
 * instance preferences, so restore() runs after each one. It disposes the current shell, resets
 * every key the tests change to its default and sets the units back, so no stored value leaks into
 * the next test. The licence reminder is closed once, before any test runs.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.elsanex.designer.preferences.ConsolePreferencePage;
import com.elsanex.designer.preferences.DesignerPreferencePage;
import com.elsanex.designer.preferences.ExportPreferencePage;

/**
 * The started designer plug-in: its start, the licence reminder, the console and the preference
 * pages of Window > Preferences.
 */
public class DesignerPluginTest {

	/**
	 * Shell that holds the controls of the page last made by page(); restore() disposes only this
	 * one, so a test that opens a second page disposes the first before doing so.
	 */
	private Shell shell;

	@BeforeClass
	public static void closeLicenseReminder() {
		// Runs once for the whole class, before the first test.
		ReportBuildTest.closeLicenseReminder();
	}

	@After
	public void restore() {
		if (shell != null) {
			shell.dispose();
		}
		IPreferenceStore store = DesignerPlugin.getDefault().getPreferenceStore();
		// Every key any test writes must be listed here, or its stored value would carry over into
		// later tests.
		for (String key : new String[] { "general.defaultUnits", DesignerPlugin.GRID_WIDTH, DesignerPlugin.GRID_HEIGHT,
				DesignerPlugin.CSV_FIELD_DELIMITER, DesignerPlugin.CONSOLE_MESSAGE_COLOR, DesignerPlugin.BUILD_XML }) {
			store.setToDefault(key);
		}
		// The units registry keeps its own current units apart from the store, so it is reset as
		// well after the designer page test selects Centimeters.
		DesignerPlugin.getDefault().getUnitsRegistry().setCurrentUnits(UnitsRegistry.defaultUnit);
	}

	/** The page as Window > Preferences creates it from the plug-in's declaration. */
	PreferencePage page(String className) throws Exception {
		shell = new Shell(Display.getCurrent());
		// Looks the page up by the class attribute of its preferencePages declaration, so the page
		// is built from the declaration the way Window > Preferences builds it, not by calling its
		// constructor.
		for (org.eclipse.core.runtime.IConfigurationElement e : org.eclipse.core.runtime.Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.preferencePages")) {
			if (className.equals(e.getAttribute("class"))) {
				PreferencePage page = (PreferencePage) e.createExecutableExtension("class");
				((IWorkbenchPreferencePage) page).init(PlatformUI.getWorkbench());
				// init() with the workbench comes before createControl(), the order the preference
				// dialog uses.
				page.createControl(shell);
				return page;
			}
		}
		// Reached when no declaration names the class, so a misspelt or undeclared page fails the
		// test here.
		throw new AssertionError("not declared: " + className);
	}

	/** The control that follows the label with the given text. */
	static <T> T after(Composite parent, String label, Class<T> type) {
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			// Searches depth first in child order and returns the first match; the control must be
			// the label's next sibling within the same parent.
			if (children[i] instanceof Label && label.equals(((Label) children[i]).getText()) && type.isInstance(children[i + 1])) {
				return type.cast(children[i + 1]);
			}
			if (children[i] instanceof Composite) {
				T found = after((Composite) children[i], label, type);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no label in the whole tree has the text, or when none is followed by a control
		// of the type.
		return null;
	}

	@Test
	public void theStartedPluginRunsTheLicenceCheckRegistersItsConsoleAndSetsThePreferenceDefaults() throws Exception {
		DesignerPlugin plugin = DesignerPlugin.getDefault();
		assertEquals(Bundle.ACTIVE, plugin.getBundle().getState());
		// a new user's first start: a fresh evaluation period
		assertTrue(plugin.getLicenseManager().getLicense().isEvaluation());
		assertFalse(plugin.isLicenseRestricted());
		assertEquals(21, plugin.getLicenseManager().getDaysLeft());
		// The cast to IConsole makes contains() compare against the console list's element type.
		assertTrue(Arrays.asList(ConsolePlugin.getDefault().getConsoleManager().getConsoles()).contains((IConsole) plugin.getConsole()));
		IPreferenceStore store = plugin.getPreferenceStore();
		// These read the defaults, not the current values, so values left by other tests cannot
		// affect them.
		assertEquals(",", store.getDefaultString(DesignerPlugin.CSV_FIELD_DELIMITER));
		assertEquals(12, store.getDefaultInt(DesignerPlugin.GRID_WIDTH));
		assertTrue(store.getDefaultBoolean(DesignerPlugin.BUILD_XML));
	}

	@Test
	public void theReminderShowsTheEvaluationAndTheDaysLeft() {
		LicenseManager manager = DesignerPlugin.getDefault().getLicenseManager();
		LicenseDialog dialog = new LicenseDialog(Display.getCurrent().getActiveShell(), manager.getLicense());
		// Without blocking, open() returns at once, so the test can read the dialog's labels; the
		// finally block closes it again.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			Composite area = dialog.getShell();
			assertEquals(License.EVALUATION, after(area, "License:", Label.class).getText());
			assertEquals(Integer.toString(manager.getDaysLeft()), after(area, "Days left:", Label.class).getText());
		} finally {
			dialog.close();
		}
	}

	@Test
	public void theDesignerPageStoresTheGridInCentimetresAndRefusesAWrongUnitText() throws Exception {
		DesignerPreferencePage page = (DesignerPreferencePage) page(DesignerPreferencePage.class.getName());
		Composite control = (Composite) page.getControl();
		Combo units = after(control, "Default report units:", Combo.class);
		units.setText("Centimeters");
		// setText() alone sends no Selection event, so the listener is notified by hand, as when
		// the user picks an entry.
		units.notifyListeners(SWT.Selection, null);
		Text width = after(control, "Grid width:", Text.class);
		width.setText("abc");
		assertEquals("Grid width has an invalid format.", page.getErrorMessage());
		assertFalse(page.isValid());
		page.performDefaults();
		assertNull("Restore Defaults clears the error", page.getErrorMessage());
		assertTrue(page.isValid());
		// Centimeters is selected again after Restore Defaults, so the width that follows is read
		// in centimetres.
		units.setText("Centimeters");
		units.notifyListeners(SWT.Selection, null);
		width.setText("0.5");
		assertNull(page.getErrorMessage());
		assertTrue(page.performOk());

		// stored, and shown again by the page of the next start
		assertEquals("14", InstanceScope.INSTANCE.getNode(DesignerPlugin.PLUGIN_ID).get(DesignerPlugin.GRID_WIDTH, null));
		assertEquals("Centimeters", InstanceScope.INSTANCE.getNode(DesignerPlugin.PLUGIN_ID).get("general.defaultUnits", null));
		// Disposed first, because the second page() call replaces the shell field and restore()
		// would dispose only the new shell.
		shell.dispose();
		control = (Composite) page(DesignerPreferencePage.class.getName()).getControl();
		assertEquals("0.5", after(control, "Grid width:", Text.class).getText());
		assertEquals("Centimeters", after(control, "Default report units:", Combo.class).getText());
	}

	@Test
	public void theExportPageStoresAnExportOption() throws Exception {
		PreferencePage page = page(ExportPreferencePage.class.getName());
		after((Composite) page.getControl(), "Field delimiter:", Text.class).setText(";");
		assertTrue(page.performOk());
		assertEquals(";", InstanceScope.INSTANCE.getNode(DesignerPlugin.PLUGIN_ID).get(DesignerPlugin.CSV_FIELD_DELIMITER, null));
		shell.dispose();
		assertEquals(";", after((Composite) page(ExportPreferencePage.class.getName()).getControl(), "Field delimiter:", Text.class).getText());
	}

	@Test
	public void theConsoleColourIsStoredAndTheConsoleWritesInIt() throws Exception {
		PreferencePage page = page(ConsolePreferencePage.class.getName());
		// The colour editor is a private field and is reached by reflection; setting the
		// selector's value changes the colour without opening a colour dialog.
		Field field = ConsolePreferencePage.class.getDeclaredField("messageColorEditor");
		field.setAccessible(true);
		RGB green = new RGB(0, 128, 0);
		((ColorFieldEditor) field.get(page)).getColorSelector().setColorValue(green);
		assertTrue(page.performOk());
		// The colour is stored as its red, green and blue parts separated by commas.
		assertEquals("0,128,0", InstanceScope.INSTANCE.getNode(DesignerPlugin.PLUGIN_ID).get(DesignerPlugin.CONSOLE_MESSAGE_COLOR, null));
		// The console's stream colour is only read after ReportBuildTest.spin(), because the check
		// needs the console to have taken up the stored colour first.
		ReportBuildTest.spin();
		DesignerConsole console = DesignerPlugin.getDefault().getConsole();
		assertEquals(green, console.getMessageStream().getColor().getRGB());
		assertFalse("the unchanged error colour is kept, not disposed", console.getErrorStream().getColor().isDisposed());
	}

	@Test
	public void theMainPageShowsTheLicenceAndTheCompilerPageStoresItsOption() throws Exception {
		// Both pages are named by string rather than by an imported class.
		PreferencePage page = page("com.elsanex.designer.preferences.MainPreferencePage");
		assertEquals(License.EVALUATION, after((Composite) page.getControl(), "Type:", Text.class).getText());
		shell.dispose();
		page = page("com.elsanex.designer.preferences.CompilerPreferencePage");
		// Unchecks the page's first button; BUILD_XML defaults to true, as the first test asserts,
		// so the stored "false" shows the change was written.
		ReportBuildTest.find((Composite) page.getControl(), org.eclipse.swt.widgets.Button.class).setSelection(false);
		assertTrue(page.performOk());
		assertEquals("false", InstanceScope.INSTANCE.getNode(DesignerPlugin.PLUGIN_ID).get(DesignerPlugin.BUILD_XML, null));
	}
}
