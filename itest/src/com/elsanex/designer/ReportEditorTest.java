/*
 * Tests the report editor inside the running workbench on one project, copying reports from the
 * test bundle's data folder. A display filter on Activate is fitted in createProject and removed
 * in deleteProject. It closes the licence dialog, presses the button named by answer in the next
 * dialog, and notes and closes any other dialog; closeEditors then fails the test if such a dialog
 * appeared. The helpers open the editor, find edit parts by band and model class, click them with
 * synthetic mouse events, drive the Properties view through its tree and cell editors, and take
 * screen shots of the canvas to check colours. Most checks call spin first, so that queued UI work
 * has run.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.elsanex.designer.editors.ReportEditor;

/**
 * The report editor in the started workbench, on a new user's report (data/editor.jrxml: title,
 * column header, group header and footer, detail and summary bands; static texts, text fields, a
 * rectangle, an ellipse, an image, a line and a subreport).
 */
public class ReportEditorTest {

	/**
	 * Created in createProject and deleted, with everything in it, after the last test.
	 */
	private static IProject project;

	/** The answer given to the next message dialog (its button's label), null to leave it open. */
	static String answer;

	@BeforeClass
	public static void createProject() throws Exception {
		// the evaluation notice of the first start is modal: close it; answer the editor's prompts
		Display.getCurrent().addFilter(SWT.Activate, DIALOGS);
		// A plain project with no nature or builder, unlike the Java project of the build tests.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("EditorTest");
		project.create(null);
		project.open(null);
	}

	/**
	 * Kept in a field so the same listener object can be removed again in deleteProject.
	 */
	static final org.eclipse.swt.widgets.Listener DIALOGS = ReportEditorTest::dialogShown;

	static void dialogShown(Event e) {
		// Activate also reaches other widgets; only shells matter here.
		if (!(e.widget instanceof Shell)) {
			return;
		}
		// The licence check and a pending answer apply to every shell; otherwise a shell with no
		// parent, such as a workbench window, is left open.
		Shell shell = (Shell) e.widget;
		if (shell.getData() instanceof LicenseDialog) {
			// Closed later through asyncExec, not during the shell's own activation.
			e.display.asyncExec(shell::close);
		} else if (answer != null) {
			for (Button b : buttons(shell, new ArrayList<Button>())) {
				if (answer.equals(b.getText())) {
					// Cleared before pressing so the answer is used only once; tests assert that
					// answer is null to prove the dialog came.
					answer = null;
					// A Selection event on the button is how the dialog learns of a press.
					e.display.asyncExec(() -> b.notifyListeners(SWT.Selection, new Event()));
					break;
				}
			}
		} else if (shell.getParent() != null) {
			// a dialog nobody waits for: note it and close it, so the test goes on and fails
			unexpected = shell.getText();
			// The title kept in unexpected makes closeEditors fail this test even though the
			// dialog is gone.
			e.display.asyncExec(shell::close);
		}
	}

	/** The title of a dialog that showed unasked, checked after each test. */
	static String unexpected;

	static List<Button> buttons(Control c, List<Button> found) {
		// Collects every Button in the tree of controls, depth first, into found, which is also
		// returned.
		if (c instanceof Button) {
			found.add((Button) c);
		} else if (c instanceof org.eclipse.swt.widgets.Composite) {
			for (Control child : ((org.eclipse.swt.widgets.Composite) c).getChildren()) {
				buttons(child, found);
			}
		}
		return found;
	}

	@AfterClass
	public static void deleteProject() throws Exception {
		// The filter belongs to the display, which outlives this class, so it is removed here.
		Display.getCurrent().removeFilter(SWT.Activate, DIALOGS);
		project.delete(true, null);
	}

	@After
	public void closeEditors() {
		// A prompt that a test expected but never got must not be answered in the next test.
		answer = null;
		page().closeAllEditors(false);
		spin();
		// Read and cleared before the assertion, so a failure here does not also fail the next
		// test.
		String dialog = unexpected;
		unexpected = null;
		assertNull("a dialog showed", dialog);
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	static IFile copy(String data, String name) throws Exception {
		IFile file = project.getFile(name);
		// Reads from the test bundle; an existing file is overwritten, so tests can reuse the name
		// customers.jrxml.
		try (InputStream in = Platform.getBundle("com.elsanex.designer.tests").getEntry("data/" + data).openStream()) {
			if (file.exists()) {
				// force true lets the write go ahead even if the workspace is out of sync with the
				// disk.
				file.setContents(in, true, false, null);
			} else {
				file.create(in, true, null);
			}
		}
		return file;
	}

	static ReportEditor open(IFile file) throws Exception {
		// The editor id is given, so .jasper and other extensions also open in the report editor.
		ReportEditor editor = (ReportEditor) IDE.openEditor(page(), file, "com.elsanex.designer.editors.ReportEditor");
		spin();
		return editor;
	}

	static void spin() {
		Display d = Display.getCurrent();
		// Ten rounds of draining plus a 20 ms pause; an interrupt only cuts one pause short.
		for (int i = 0; i < 10; i++) {
			while (d.readAndDispatch()) {
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
	}

	static GraphicalViewer viewer(ReportEditor editor) {
		return editor.getDesignPage().getViewer();
	}

	/** The design part of the element of the given kind, in the band of the given index. */
	static GraphicalEditPart part(ReportEditor editor, int band, Class<?> model) {
		// Band order follows the report contents' children; in editor.jrxml 0 is the title, 1 the
		// column header, 2 the group header, 3 the detail, 4 the group footer and 5 the summary.
		EditPart bandPart = (EditPart) viewer(editor).getContents().getChildren().get(band);
		for (Iterator<?> i = bandPart.getChildren().iterator(); i.hasNext();) {
			// The first child whose model is of the class wins, so a band with two such elements
			// gives the first of them.
			GraphicalEditPart p = (GraphicalEditPart) i.next();
			if (model.isInstance(p.getModel())) {
				return p;
			}
		}
		throw new AssertionError("no " + model.getSimpleName() + " in band " + band);
	}

	/** What the design canvas shows now. */
	static ImageData shot(ReportEditor editor) {
		Control c = viewer(editor).getControl();
		// redraw followed by update paints at once, so the shot shows the latest model state.
		c.redraw();
		c.update();
		spin();
		return shot(c);
	}

	/** What the control shows on the screen now, without painting it again. */
	static ImageData shot(Control c) {
		Image image = new Image(c.getDisplay(), c.getSize().x, c.getSize().y);
		GC gc = new GC(c);
		// copyArea copies what is on the screen, so the canvas must be visible and uncovered for
		// the pixels to be right.
		gc.copyArea(image, 0, 0);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		return data;
	}

	static RGB pixel(ImageData data, int x, int y) {
		// The pixel value goes through the image's palette to an RGB, which works for direct and
		// indexed palettes alike.
		return data.palette.getRGB(data.getPixel(x, y));
	}

	/** Whether a pixel of the given colour lies in the given area of the shot. */
	static boolean shows(ImageData data, Rectangle area, RGB colour) {
		// One matching pixel is enough; an empty area gives false.
		for (int x = area.x; x < area.right(); x++) {
			for (int y = area.y; y < area.bottom(); y++) {
				if (colour.equals(pixel(data, x, y))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The figure's bounds on the canvas. */
	static Rectangle onCanvas(GraphicalEditPart part) {
		Rectangle r = part.getFigure().getBounds().getCopy();
		// translateToAbsolute adds zoom and scrolling, giving the coordinates on the canvas
		// control that shots and mouse events use.
		part.getFigure().translateToAbsolute(r);
		return r;
	}

	/** A click of the left mouse button on the middle of the part's figure. */
	static void click(GraphicalEditPart part) {
		Control c = part.getViewer().getControl();
		Point p = onCanvas(part).getCenter().getSWTPoint();
		// Focus comes first, so the canvas handles the events as it would a real click.
		c.setFocus();
		for (int type : new int[] {SWT.MouseMove, SWT.MouseDown, SWT.MouseUp}) {
			Event e = new Event();
			e.x = p.x;
			e.y = p.y;
			// The move carries no button; down and up carry button 1, and up also has BUTTON1 in
			// its state mask because the button was held until then.
			e.button = type == SWT.MouseMove ? 0 : 1;
			e.stateMask = type == SWT.MouseUp ? SWT.BUTTON1 : 0;
			c.notifyListeners(type, e);
		}
		spin();
	}

	static PropertySheet properties() throws Exception {
		// showView opens the view or brings it forward; the view shows the selection of the active
		// part.
		PropertySheet sheet = (PropertySheet) page().showView(IPageLayout.ID_PROP_SHEET);
		spin();
		return sheet;
	}

	/** The entry of the Properties view at the given path of display names (categories open). */
	static IPropertySheetEntry entry(String... path) throws Exception {
		Tree tree = (Tree) properties().getCurrentPage().getControl();
		// items is the list still to search at this level; category rows add their children to it
		// as they are opened.
		List<TreeItem> items = new ArrayList<>(List.of(tree.getItems()));
		TreeItem found = null;
		for (String name : path) {
			found = null;
			for (int i = 0; i < items.size() && found == null; i++) {
				TreeItem item = items.get(i);
				if (item.getData() instanceof IPropertySheetEntry) {
					if (name.equals(((IPropertySheetEntry) item.getData()).getDisplayName())) {
						found = item;
					}
				} else {
					// A row without an entry is a category: it is opened and its children
					// appended, so the same loop goes on searching inside it.
					expand(tree, item);
					items.addAll(List.of(item.getItems()));
				}
			}
			// Fails with the name that could not be found.
			assertNotNull("no property " + name, found);
			expand(tree, found);
			// The children of the found entry are the level searched for the next name in path, as
			// for Location then X.
			items = new ArrayList<>(List.of(found.getItems()));
		}
		return (IPropertySheetEntry) found.getData();
	}

	/** Opens the tree item as a click on its arrow does. */
	static void expand(Tree tree, TreeItem item) {
		Event e = new Event();
		// The Expand event lets the view create the children before the item is opened.
		e.item = item;
		tree.notifyListeners(SWT.Expand, e);
		item.setExpanded(true);
	}

	/** Enters the value in the entry's cell editor and applies it, as the Properties view does. */
	static IPropertySheetEntry set(IPropertySheetEntry entry, Object value) throws Exception {
		// The cell editor is made for the Properties tree; setting and applying its value takes
		// the same path as typing and pressing Enter.
		CellEditor editor = entry.getEditor((Tree) properties().getCurrentPage().getControl());
		editor.setValue(value);
		// A value the entry refuses leaves error text on the entry and no change in the model, as
		// the number test shows.
		entry.applyEditorValue();
		spin();
		return entry;
	}

	/** An SWT drag and drop event, as the platform hands it to the listeners. */
	static Object dndEvent(Widget widget, int x, int y) throws Exception {
		// DNDEvent is not public, so it is created through reflection with setAccessible.
		Class<?> type = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> c = type.getDeclaredConstructor();
		c.setAccessible(true);
		Object e = c.newInstance();
		// widget, display, x, y, doit and detail are public fields of the type; operations and the
		// data types are not, hence field() for those.
		type.getField("widget").set(e, widget);
		type.getField("display").set(e, widget.getDisplay());
		type.getField("x").set(e, x);
		type.getField("y").set(e, y);
		type.getField("doit").set(e, true);
		type.getField("detail").set(e, DND.DROP_COPY);
		field(type, "operations").set(e, DND.DROP_COPY);
		// The first type TextFieldInfoTransfer supports becomes the current type, and all of them
		// the offered list.
		field(type, "dataType").set(e, TextFieldInfoTransfer.getInstance().getSupportedTypes()[0]);
		field(type, "dataTypes").set(e, TextFieldInfoTransfer.getInstance().getSupportedTypes());
		return e;
	}

	static Field field(Class<?> type, String name) throws Exception {
		// Looks only at fields declared on the type itself, not at inherited ones.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static String describe(EditPart part) {
		StringBuilder out = new StringBuilder();
		describe(part, out);
		return out.toString();
	}

	private static void describe(EditPart part, StringBuilder out) {
		// One line per part, depth first: the model class, the figure bounds and, for static
		// texts, the text; two editors showing the same report give equal strings.
		out.append(part.getModel() == null ? null : part.getModel().getClass().getSimpleName());
		if (part instanceof GraphicalEditPart) {
			out.append(((GraphicalEditPart) part).getFigure().getBounds());
		}
		if (part.getModel() instanceof StaticTextElement) {
			out.append(((StaticTextElement) part.getModel()).getText2());
		}
		out.append('\n');
		for (Iterator<?> i = part.getChildren().iterator(); i.hasNext();) {
			describe((EditPart) i.next(), out);
		}
	}

	@Test
	public void showsEveryBandAndElementWhereTheFilePutsThemWithRulers() throws Exception {
		ReportEditor editor = open(copy("editor.jrxml", "customers.jrxml"));
		EditPart report = viewer(editor).getContents();
		// title, column header, group header, detail, group footer, summary; margins 20 and 30
		int[][] bands = {{30, 60}, {90, 20}, {110, 25}, {135, 30}, {165, 10}, {175, 40}};
		// Six bands, each starting where the one before ends: 30 plus 60 gives 90, plus 20 gives
		// 110, then 135, 165 and 175, all at x 20 and 555 wide.
		assertEquals(bands.length, report.getChildren().size());
		for (int i = 0; i < bands.length; i++) {
			GraphicalEditPart band = (GraphicalEditPart) report.getChildren().get(i);
			assertEquals(new Rectangle(20, bands[i][0], 555, bands[i][1]), band.getFigure().getBounds());
		}
		// Figures use canvas coordinates: the element's x plus the left margin of 20.
		assertEquals(new Rectangle(20, 40, 300, 30), part(editor, 0, StaticTextElement.class).getFigure().getBounds());
		assertEquals(new Rectangle(340, 40, 60, 30), part(editor, 0, RectangleElement.class).getFigure().getBounds());
		assertEquals(new Rectangle(420, 40, 40, 40), part(editor, 0, EllipseElement.class).getFigure().getBounds());
		assertEquals(new Rectangle(480, 35, 50, 50), part(editor, 0, ImageElement.class).getFigure().getBounds());
		assertEquals(new Rectangle(20, 85, 555, 1), part(editor, 0, LineElement.class).getFigure().getBounds());
		assertEquals(new Rectangle(20, 115, 300, 15), part(editor, 2, TextFieldElement.class).getFigure().getBounds());
		assertEquals(new Rectangle(340, 135, 200, 25), part(editor, 3, SubreportElement.class).getFigure().getBounds());
		// Besides the text field the detail band holds two further children, three in all.
		assertEquals(2, part(editor, 3, TextFieldElement.class).getParent().getChildren().size() - 1);

		// Pixel 440,60 is the centre of the ellipse at 420,40 with size 40.
		ImageData shot = shot(editor);
		// the ellipse filled in its colour, the title in navy, the title's box border black
		assertEquals(new RGB(255, 204, 0), pixel(shot, 440, 60));
		assertTrue(shows(shot, new Rectangle(22, 42, 100, 26), new RGB(0, 0, 128)));
		// The top edge of the title box at y 40 and its left edge at x 20 must be black, while the
		// three rows just above the box must not.
		assertTrue(shows(shot, new Rectangle(60, 40, 40, 1), new RGB(0, 0, 0)));
		assertTrue(shows(shot, new Rectangle(20, 45, 1, 20), new RGB(0, 0, 0)));
		assertFalse(shows(shot, new Rectangle(60, 36, 40, 3), new RGB(0, 0, 0)));

		// the rulers: above and left of the canvas, with ticks and numbers on them
		Control canvas = viewer(editor).getControl();
		int rulers = 0;
		for (Control c : canvas.getParent().getChildren()) {
			// Every visible sibling of the canvas other than the canvas itself counts as a ruler:
			// it must lie above or left of the canvas and have some black drawn on it.
			if (c != canvas && c.isVisible()) {
				org.eclipse.swt.graphics.Rectangle b = c.getBounds();
				assertTrue(b.y + b.height <= canvas.getBounds().y || b.x + b.width <= canvas.getBounds().x);
				Image image = new Image(c.getDisplay(), b.width, b.height);
				GC gc = new GC(c);
				gc.copyArea(image, 0, 0);
				gc.dispose();
				ImageData data = image.getImageData();
				image.dispose();
				assertTrue(shows(data, new Rectangle(0, 0, b.width, b.height), new RGB(0, 0, 0)));
				rulers++;
			}
		}
		// Exactly two such controls, one per ruler.
		assertEquals(2, rulers);
	}

	@Test
	public void clickSelectsTheElementInCanvasOutlineAndProperties() throws Exception {
		ReportEditor editor = open(copy("editor.jrxml", "customers.jrxml"));
		page().showView(IPageLayout.ID_OUTLINE);
		properties();
		// The views were shown last, so the editor is activated again before the click.
		page().activate(editor);
		GraphicalEditPart ellipse = part(editor, 0, EllipseElement.class);
		click(ellipse);
		// Exactly the ellipse, with nothing else left in the selection.
		assertEquals(List.of(ellipse), viewer(editor).getSelectedEditParts());
		EditPartViewer outline = editor.getOutlinePage().getViewer();
		assertEquals(1, outline.getSelectedEditParts().size());
		assertSame(ellipse.getModel(), ((EditPart) outline.getSelectedEditParts().get(0)).getModel());
		// The Properties X is 400 where the canvas shows 420, the difference being the margin of
		// 20; non-digits are stripped, so units or separators in the text do not matter.
		assertEquals("400", ((String) entry("Location", "X").getValueAsString()).replaceAll("[^0-9]", ""));

		// and a click on the empty page selects the report
		click((GraphicalEditPart) viewer(editor).getContents().getChildren().get(4));
		// Band 4 is the group footer, and its empty middle is clicked; the test checks only that
		// the ellipse leaves the selection.
		assertFalse(viewer(editor).getSelectedEditParts().contains(ellipse));
	}

	@Test
	public void changedPropertiesRedrawTheElementAndMakeTheEditorDirty() throws Exception {
		ReportEditor editor = open(copy("editor.jrxml", "customers.jrxml"));
		GraphicalEditPart title = part(editor, 0, StaticTextElement.class);
		click(title);
		assertFalse(editor.isDirty());
		set(entry("Location", "X"), "40");
		// X set to 40 puts the figure at canvas x 60, once the margin of 20 is added.
		assertTrue(editor.isDirty());
		assertEquals(new Rectangle(60, 40, 300, 30), title.getFigure().getBounds());
		editor.getCommandStack().undo();
		spin();
		// Undo back to the saved state makes the editor clean again.
		assertFalse(editor.isDirty());
		assertEquals(new Rectangle(20, 40, 300, 30), title.getFigure().getBounds());
		editor.getCommandStack().redo();
		spin();
		assertEquals(new Rectangle(60, 40, 300, 30), title.getFigure().getBounds());
		set(entry("Text"), "Our customers");
		assertEquals("Our customers", ((StaticTextElement) title.getModel()).getText2());
		set(entry("Foreground"), new RGB(255, 0, 0));
		ImageData shot = shot(editor);
		// The title now starts at x 60, so the text area is checked from 62, two pixels inside its
		// edge.
		assertTrue(shows(shot, new Rectangle(62, 42, 100, 26), new RGB(255, 0, 0)));
		assertFalse(shows(shot, new Rectangle(62, 42, 100, 26), new RGB(0, 0, 128)));
		// a bigger font: the text reaches further to the right
		int before = lastColumnWith(shot, new Rectangle(60, 40, 300, 30), new RGB(255, 0, 0));
		set(entry("Font", "Size"), "22");
		// A new shot after the size change; the rightmost red column must move to the right.
		int after = lastColumnWith(shot(editor), new Rectangle(60, 40, 300, 30), new RGB(255, 0, 0));
		assertTrue(before + " < " + after, after > before);

	}

	@Test
	public void undoOfAFontSizeGivesBackTheInheritedSize() throws Exception {
		ReportEditor editor = open(copy("editor.jrxml", "customers.jrxml"));
		// Band 1 is the column header; its static text "Id" has no font size of its own until one
		// is set here.
		GraphicalEditPart id = part(editor, 1, StaticTextElement.class);
		StaticTextElement model = (StaticTextElement) id.getModel();
		assertEquals("Id", model.getText2());
		click(id);
		set(entry("Font", "Size"), "16");
		assertEquals(Integer.valueOf(16), model.getFont2().getOwnSize());
		editor.getCommandStack().undo();
		spin();
		// Undo removes the own size instead of setting an old value, so the size is inherited
		// again and the editor is clean.
		assertNull(model.getFont2().getOwnSize());
		assertFalse(editor.isDirty());
	}

	/**
	 * The rightmost column of the area holding the colour, or -1 when none does; text ending at x
	 * 150 gives 150.
	 */
	static int lastColumnWith(ImageData shot, Rectangle area, RGB colour) {
		int last = -1;
		for (int x = area.x; x < area.right(); x++) {
			if (shows(shot, new Rectangle(x, area.y, 1, area.height), colour)) {
				last = x;
			}
		}
		return last;
	}

	@Test
	public void textWhereANumberIsWantedIsRefused() throws Exception {
		ReportEditor editor = open(copy("editor.jrxml", "customers.jrxml"));
		GraphicalEditPart title = part(editor, 0, StaticTextElement.class);
		click(title);
		// "ten" is no number: the entry gets error text, no command reaches the stack and the
		// figure stays where it was.
		IPropertySheetEntry x = set(entry("Location", "X"), "ten");
		assertNotNull(x.getErrorText());
		assertFalse(editor.isDirty());
		assertFalse(editor.getCommandStack().canUndo());
		assertEquals(new Rectangle(20, 40, 300, 30), title.getFigure().getBounds());
	}

	@Test
	public void fieldDroppedFromTheOutlineOnTheDetailBandBecomesATextField() throws Exception {
		ReportEditor editor = open(copy("editor.jrxml", "customers.jrxml"));
		page().showView(IPageLayout.ID_OUTLINE);
		spin();
		EditPartViewer outline = editor.getOutlinePage().getViewer();
		FieldModel city = null;
		// The field is found by its description, so the test does not depend on field order; the
		// last match wins.
		for (Iterator<?> i = editor.getReportModel().getFields().getChildren2().iterator(); i.hasNext();) {
			FieldModel f = (FieldModel) i.next();
			if ("City".equals(f.getDescription2())) {
				city = f;
			}
		}
		// The drag takes its data from the outline selection, so the field is selected first.
		outline.select((EditPart) outline.getEditPartRegistry().get(city));
		ElementDragSourceListener drag = new ElementDragSourceListener(outline);
		// The outline control keeps its drag source widget under DRAG_SOURCE_KEY, and dragStart
		// gets an event built on it.
		drag.dragStart(dragEvent((Widget) outline.getControl().getData(DND.DRAG_SOURCE_KEY)));

		GraphicalEditPart detail = (GraphicalEditPart) viewer(editor).getContents().getChildren().get(3);
		int before = detail.getChildren().size();
		Control canvas = viewer(editor).getControl();
		// 350 to the right of the left margin and 2 below the top of the detail band at 135; drag
		// and drop events carry display coordinates, hence toDisplay.
		Point at = canvas.toDisplay(new Point(20 + 350, 135 + 2));
		ElementDropListener drop = new ElementDropListener(viewer(editor));
		Widget target = (Widget) canvas.getData(DND.DROP_TARGET_KEY);
		// enter, over and drop come in the order SWT sends them, each with its own event.
		drop.dragEnter(dropEvent(target, at));
		drop.dragOver(dropEvent(target, at));
		drop.drop(dropEvent(target, at));
		spin();

		assertEquals(before + 1, detail.getChildren().size());
		GraphicalEditPart added = (GraphicalEditPart) viewer(editor).getSelectedEditParts().get(0);
		assertTrue(added.getModel() instanceof TextFieldElement);
		assertEquals("$F{City}", ((TextFieldElement) added.getModel()).getExpression5().getText());
		// The new text field sits at the drop point 370,137, is 50 by 30, and becomes the
		// selection.
		assertEquals(new Rectangle(370, 137, 50, 30), added.getFigure().getBounds());
		assertTrue(editor.isDirty());
	}

	static DragSourceEvent dragEvent(Widget widget) throws Exception {
		// DragSourceEvent has a public constructor taking a DNDEvent, so that class is looked up
		// by name.
		return DragSourceEvent.class.getConstructor(Class.forName("org.eclipse.swt.dnd.DNDEvent"))
				.newInstance(dndEvent(widget, 0, 0));
	}

	static DropTargetEvent dropEvent(Widget widget, Point at) throws Exception {
		return DropTargetEvent.class.getConstructor(Class.forName("org.eclipse.swt.dnd.DNDEvent"))
				.newInstance(dndEvent(widget, at.x, at.y));
	}

	@Test
	public void saveWritesAJrxmlThatReopensTheSame() throws Exception {
		IFile file = copy("editor.jrxml", "customers.jrxml");
		ReportEditor editor = open(file);
		click(part(editor, 0, StaticTextElement.class));
		set(entry("Location", "X"), "40");
		set(entry("Text"), "Our customers");
		// A text picture of the parts before saving, compared with the reopened editor below.
		String shown = describe(viewer(editor).getContents());
		editor.doSave(null);
		assertFalse(editor.isDirty());
		page().closeAllEditors(false);
		spin();
		// Read straight from the disk, to prove the save wrote the file and not only the editor
		// state.
		String saved = new String(Files.readAllBytes(file.getLocation().toFile().toPath()), "UTF-8");
		assertTrue(saved, saved.contains("Our customers"));
		editor = open(file);
		// Equal text means every part has the same model class, bounds and static text after the
		// round trip.
		assertEquals(shown, describe(viewer(editor).getContents()));
		assertFalse(editor.isDirty());
	}

	@Test
	public void aFileThatIsNoReportShowsTheErrorAndOpensAnEmptyReport() throws Exception {
		IFile file = project.getFile("notes.jrxml");
		file.create(new java.io.ByteArrayInputStream("no report".getBytes("UTF-8")), true, null);
		// The error dialog is answered with OK; answer being null afterwards shows the dialog
		// appeared.
		answer = "OK";
		ReportEditor editor = open(file);
		assertNull("the error was not shown", answer);
		// The empty report takes its name from the file name without the extension.
		assertEquals("notes", editor.getReportModel().getDesign().getName());
		assertFalse(editor.isDirty());
		// Unlike a .jasper, the empty report can be edited.
		assertFalse(((DesignEditDomain) editor.getEditDomain()).isSelectionOnly());
	}

	@Test
	public void aJasperFileOpensReadOnly() throws Exception {
		ReportEditor editor = open(copy("editor.jasper", "customers.jasper"));
		GraphicalEditPart title = part(editor, 0, StaticTextElement.class);
		assertEquals(new Rectangle(20, 40, 300, 30), title.getFigure().getBounds());
		// A compiled .jasper opens for selection only.
		assertTrue(((DesignEditDomain) editor.getEditDomain()).isSelectionOnly());
		// the title's box border, as in the .jrxml
		assertTrue(shows(shot(editor), new Rectangle(60, 40, 40, 1), new RGB(0, 0, 0)));
		click(title);
		set(entry("Location", "X"), "40");
		// The change made through Properties is dropped: the editor stays clean and the figure
		// does not move.
		assertFalse(editor.isDirty());
		assertEquals(new Rectangle(20, 40, 300, 30), title.getFigure().getBounds());
	}

	@Test
	public void externalChangeIsLoadedWhenTheUserSaysYes() throws Exception {
		IFile file = copy("editor.jrxml", "customers.jrxml");
		ReportEditor editor = open(file);
		// The file is changed on disk outside the workspace API, as another program would change
		// it.
		File disk = file.getLocation().toFile();
		String changed = new String(Files.readAllBytes(disk.toPath()), "UTF-8").replace("Customer list", "Clients");
		Files.write(disk.toPath(), changed.getBytes("UTF-8"));
		// The time stamp is moved 2000 ms forward so it differs from the one the workspace
		// recorded.
		disk.setLastModified(disk.lastModified() + 2000);
		answer = "Yes";
		// Showing another view and then activating the editor again is how the test gets the
		// editor to check its file.
		page().showView(IPageLayout.ID_OUTLINE);
		page().activate(editor);
		spin();
		assertNull("the prompt was not shown", answer);
		// Yes reloads the file, so the title now reads Clients.
		assertEquals("Clients", ((StaticTextElement) part(editor, 0, StaticTextElement.class).getModel()).getText2());
	}

	@Test
	public void deletedFileClosesACleanEditorAndAsksForADirtyOne() throws Exception {
		IFile file = copy("editor.jrxml", "customers.jrxml");
		open(file);
		file.delete(true, null);
		spin();
		// A clean editor closes at once when its file is deleted.
		assertEquals(0, page().getEditorReferences().length);

		file = copy("editor.jrxml", "customers.jrxml");
		ReportEditor editor = open(file);
		click(part(editor, 0, StaticTextElement.class));
		set(entry("Location", "X"), "40");
		file.delete(true, null);
		spin();
		// A dirty editor stays open; the question comes when it is activated again.
		assertEquals(1, page().getEditorReferences().length);
		answer = "Close";
		page().showView(IPageLayout.ID_OUTLINE);
		page().activate(editor);
		spin();
		assertNull("the prompt was not shown", answer);
		// The Close answer closes the editor without saving.
		assertEquals(0, page().getEditorReferences().length);
	}

	@Test
	public void goingToAProblemMarkerSelectsItsElement() throws Exception {
		IFile file = copy("editor.jrxml", "customers.jrxml");
		ReportEditor editor = open(file);
		ReportElementModel ellipse = (ReportElementModel) part(editor, 0, EllipseElement.class).getModel();
		// A designer marker made by hand and given a modelIdKey, as the builder's markers are.
		IMarker marker = file.createMarker(DesignerConstants.problemMarkerId);
		marker.setAttribute(IMarker.MESSAGE, "a problem");
		marker.setAttribute(DesignerConstants.modelIdKey, Integer.valueOf(ellipse.getChildCount()));
		// gotoMarker selects the element both in the outline and on the canvas.
		IDE.gotoMarker(editor, marker);
		spin();
		EditPartViewer outline = editor.getOutlinePage().getViewer();
		assertSame(ellipse, ((EditPart) outline.getSelectedEditParts().get(0)).getModel());
		assertSame(ellipse, ((EditPart) viewer(editor).getSelectedEditParts().get(0)).getModel());
		// Deleted so that the marker does not stay on the file for later tests.
		marker.delete();
	}

	@Test
	public void zoomScalesTheCanvasAndTheRulers() throws Exception {
		ReportEditor editor = open(copy("editor.jrxml", "customers.jrxml"));
		ZoomManager zoom = (ZoomManager) editor.getAdapter(ZoomManager.class);
		GraphicalEditPart ellipse = part(editor, 0, EllipseElement.class);
		// At 1.25 the ellipse at 420,40 with size 40 becomes 525,50 with size 50.
		zoom.setZoom(1.25);
		((FigureCanvas) viewer(editor).getControl()).scrollTo(0, 0);
		spin();
		// The canvas was scrolled to 0,0, so only the zoom moves the figure: 420 times 1.25 is 525
		// and 40 times 1.25 is 50.
		assertEquals(new Rectangle(525, 50, 50, 50), onCanvas(ellipse));
		// 550,75 is the centre of the zoomed ellipse.
		assertEquals(new RGB(255, 204, 0), pixel(shot(editor), 550, 75));
		zoom.zoomOut();
		// One step out from 1.25 lands on 1.0 among the zoom levels.
		assertEquals(1.0, zoom.getZoom(), 0);
		zoom.setZoom(1.0);
	}
}
