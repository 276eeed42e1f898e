package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.elsanex.designer.editors.ReportEditor;

/** Opens itest/data/actions.jrxml in the report editor of a fresh project, for the editing tests. */
class ActionsFixture {

    IProject project;
    IFile file;
    ReportEditor editor;

    ActionsFixture open() throws Exception {
        // the evaluation notice of the first start is a modal dialog: close it when it shows
        Display.getCurrent().addFilter(SWT.Activate, e -> {
            if (e.widget instanceof Shell && ((Shell) e.widget).getData() instanceof LicenseDialog) {
                // The close is queued on the event loop rather than done inside the activation
                // event itself.
                e.display.asyncExec(() -> ((Shell) e.widget).close());
            }
        });
        project = ResourcesPlugin.getWorkspace().getRoot().getProject("ActionsTest");
        // Created only when missing, so a project left behind by a run that never reached close()
        // is reused.
        if (!project.exists()) {
            project.create(null);
        }
        project.open(null);
        file = project.getFile("actions.jrxml");
        // The .jrxml is copied from the test bundle's data folder; true creates the file even if
        // the workspace is out of sync with the disk.
        try (InputStream in = Platform.getBundle("com.elsanex.designer.tests").getEntry("data/actions.jrxml").openStream()) {
            file.create(in, true, null);
        }
        // Opened by editor id, so the report editor is used whatever editor is associated with
        // .jrxml.
        editor = (ReportEditor) IDE.openEditor(page(), file, ReportEditor.EDITOR_CLASS_NAME);
        // Lets the editor finish any setup queued on the event loop before a test touches its
        // viewers.
        flush();
        return this;
    }

    void close() throws Exception {
        // false discards unsaved changes without a prompt, so closing never waits on a dialog.
        page().closeEditor(editor, false);
        flush();
        // Forced delete that also removes the contents on disk, so the next open starts from a
        // fresh copy.
        project.delete(true, true, null);
    }

    static IWorkbenchPage page() {
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    }

    /**
     * Dispatches queued UI events until none is left; it must run on the UI thread, since
     * Display.getCurrent() is null on any other thread.
     */
    static void flush() {
        Display display = Display.getCurrent();
        while (display.readAndDispatch()) {
        }
    }

    ReportDesigner design() {
        return editor.getReportModel();
    }

    GraphicalViewer viewer() {
        return editor.getDesignPage().getViewer();
    }

    /** Shows the Outline view and returns its tree viewer. */
    EditPartViewer outline() throws Exception {
        page().showView(IPageLayout.ID_OUTLINE);
        flush();
        return editor.getOutlinePage().getViewer();
    }

    /**
     * Returns null when the report has no band of this type.
     */
    BandArea band(int type) {
        for (Object band : design().getOrderedBands()) {
            if (((BandArea) band).getBandType() == type) {
                return (BandArea) band;
            }
        }
        return null;
    }

    ReportElementModel2 element(int bandType, int index) {
        // The index counts the band's children2; a missing band ends in a NullPointerException
        // here.
        return (ReportElementModel2) band(bandType).getChildren2().get(index);
    }

    GraphicalEditPart part(Object model) {
        // Only edit parts of the design viewer are found; a model shown only in the Outline gives
        // null.
        return (GraphicalEditPart) viewer().getEditPartRegistry().get(model);
    }

    /**
     * Selects the models' edit parts, the last one primary, in the design page when they are
     * drawn there, else in the Outline, and activates that part as a user's click does.
     */
    void select(Object... models) throws Exception {
        select(false, models);
    }

    /** Selects the models in the Outline, as the add actions of its context menu need. */
    void selectInOutline(Object... models) throws Exception {
        select(true, models);
    }

    private void select(boolean inOutline, Object... models) throws Exception {
        EditPartViewer viewer = viewer();
        // Only the first model decides the viewer, so all the models must be shown in that same
        // viewer or the assertion below fails.
        if (inOutline || viewer.getEditPartRegistry().get(models[0]) == null) {
            viewer = outline();
            page().activate(page().findView(IPageLayout.ID_OUTLINE));
        } else {
            page().activate(editor);
        }
        List<EditPart> parts = new ArrayList<>();
        for (Object model : models) {
            EditPart part = (EditPart) viewer.getEditPartRegistry().get(model);
            assertNotNull("edit part of " + model, part);
            parts.add(part);
        }
        viewer.setSelection(new StructuredSelection(parts));
        flush();
    }

    IAction action(String id) {
        IAction action = editor.getActionRegistry().getAction(id);
        if (action == null) {
            // Falls back to the prefixed id, so a test may give the short id of a designer action.
            action = editor.getActionRegistry().getAction("com.elsanex.designer." + id);
        }
        assertNotNull(id, action);
        return action;
    }

    /** Runs the enabled action with this id (com.elsanex.designer. is prefixed to an id of the designer's own). */
    void run(String id) {
        IAction action = action(id);
        assertTrue(id + " enabled", action.isEnabled());
        action.run();
        flush();
    }

    /** Clicks the tool bar button of a check box action, which flips its state before it runs. */
    void toggle(String id) {
        IAction action = action(id);
        // The state is flipped before run, as a tool bar check button does before its action runs.
        action.setChecked(!action.isChecked());
        run(id);
    }

    boolean enabled(String id) {
        return action(id).isEnabled();
    }

    void undo() {
        assertTrue(editor.getCommandStack().canUndo());
        editor.getCommandStack().undo();
        flush();
    }

    void redo() {
        assertTrue(editor.getCommandStack().canRedo());
        editor.getCommandStack().redo();
        flush();
    }

    /** Runs the job, which must change the state; undo must restore it and redo repeat the change. */
    <T> T change(Supplier<T> state, Runnable job) {
        T before = state.get();
        job.run();
        // The states are compared by equals after the job, so the supplier must return a copy or
        // an immutable value; a live object changed in place would equal itself.
        T after = state.get();
        // A job that leaves the state unchanged fails here, since undo and redo would then test
        // nothing.
        assertNotEquals(before, after);
        undo();
        assertEquals(before, state.get());
        redo();
        assertEquals(after, state.get());
        return after;
    }

    static String bounds(ReportElementModel2... elements) {
        StringBuilder s = new StringBuilder();
        for (ReportElementModel2 e : elements) {
            s.append(e.getBounds()).append(' ');
        }
        return s.toString();
    }

    /** Saves the editor and returns the .jrxml written. */
    String saved() throws Exception {
        editor.doSave(null);
        try (InputStream in = file.getContents(true)) {
            // Always decoded as UTF-8, whatever charset the file declares.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    // The mouse, as the edit domain's active tool receives it from the design viewer

    /** The viewer point of a model-relative point inside the figure of a model. */
    Point at(Object model, int x, int y) {
        GraphicalEditPart part = part(model);
        // Copied first, because getBounds returns the figure's own rectangle and
        // translateToAbsolute changes its argument in place.
        Rectangle r = part.getFigure().getBounds().getCopy();
        part.getFigure().translateToAbsolute(r);
        return new Point(r.x + x, r.y + y);
    }

    private static MouseEvent mouse(EditPartViewer viewer, Point p, int button, int state) {
        Event e = new Event();
        e.widget = viewer.getControl();
        e.display = Display.getCurrent();
        e.x = p.x;
        e.y = p.y;
        // The button is 1 only on press and release; while it is held, drag events carry 0 here
        // and SWT.BUTTON1 in stateMask.
        e.button = button;
        e.stateMask = state;
        return new MouseEvent(e);
    }

    /** Presses the first button at from, drags in steps to to and releases it there, with the modifier keys in state. */
    void drag(Point from, Point to, int state) {
        drag(viewer(), from, to, state);
    }

    /** The same in another viewer of the editor, such as a ruler. */
    void drag(EditPartViewer viewer, Point from, Point to, int state) {
        org.eclipse.gef.EditDomain domain = editor.getEditDomain();
        // A move comes first so the tool finds its target under the cursor before the press.
        domain.mouseMove(mouse(viewer, from, 0, state), viewer);
        domain.mouseDown(mouse(viewer, from, 1, state), viewer);
        for (int i = 1; i <= 4; i++) {
            // Four equal steps with integer division: from (0,0) to (40,20) the drag passes
            // (10,5), (20,10), (30,15) and (40,20).
            Point p = new Point(from.x + (to.x - from.x) * i / 4, from.y + (to.y - from.y) * i / 4);
            domain.mouseDrag(mouse(viewer, p, 0, state | SWT.BUTTON1), viewer);
            // A modifier is also pressed as a key after the first step, with state as the key
            // code, so state should be a single key such as SWT.MOD1.
            if (i == 1 && state != 0) {
                domain.keyDown(key(viewer, state), viewer);
            }
        }
        // The fourth step already reached to, so the release comes with no further drag.
        domain.mouseUp(mouse(viewer, to, 1, state | SWT.BUTTON1), viewer);
        if (state != 0) {
            domain.keyUp(key(viewer, state), viewer);
        }
        flush();
    }

    private static KeyEvent key(EditPartViewer viewer, int code) {
        Event e = new Event();
        e.widget = viewer.getControl();
        e.display = Display.getCurrent();
        e.keyCode = code;
        return new KeyEvent(e);
    }

    void click(Point p, int state) {
        // A drag of zero length: a move, a press, four drag events on the spot, then the release.
        drag(p, p, state);
    }
}
