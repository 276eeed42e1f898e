/*
 * Drives the design page with mouse events sent through the editor's edit domain, then checks the
 * model, the undo stack, the saved .jrxml and, in two tests, the painted pixels. Each test opens a
 * fresh copy of actions.jrxml, so a move made in one test does not carry into the next. Most
 * changes go through ActionsFixture.change, which requires the state to differ after the job, then
 * checks that undo restores it and redo repeats it. Points come from ActionsFixture.at, which
 * turns an offset inside a figure into a viewer point, so each asserted bound follows from the
 * drag distance.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs done with the mouse on the design page, through the palette tools, the selection
 * tool's drag trackers and the rulers, on data/actions.jrxml (see EditorActionsTest).
 */
public class CanvasEditingTest {

    private ActionsFixture f;
    private ReportElementModel2 text, rect;
    private BandArea title, detail;

    @Before
    public void open() throws Exception {
        f = new ActionsFixture().open();
        // Grid and guide snapping start off, so a drag moves an element by exactly the mouse's
        // distance; the snapping test turns each one on by itself.
        f.viewer().setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.FALSE);
        f.viewer().setProperty("BandSnapToGuidesHelper.isEnabled", Boolean.FALSE);
        title = f.band(BandArea.TITLE_BAND);
        detail = f.band(BandArea.DETAIL_BAND);
        // The tests rely on the title band's first element being a static text at (10,10) sized
        // 100 by 20, as the clone test asserts, and on its second being a rectangle.
        text = f.element(BandArea.TITLE_BAND, 0);
        rect = f.element(BandArea.TITLE_BAND, 1);
    }

    @After
    public void close() throws Exception {
        f.close();
    }

    @Test
    public void createsEachKindOfThePaletteWhereItIsClicked() throws Exception {
        int kinds = 0;
        for (Object drawer : PaletteFactory.createPalette().getChildren()) {
            for (Object entry : ((PaletteContainer) drawer).getChildren()) {
                if (entry instanceof CombinedTemplateCreationEntry) {
                    CombinedTemplateCreationEntry tool = (CombinedTemplateCreationEntry) entry;
                    // The creation tool becomes the active tool, so the click below goes to it and
                    // not to the selection tool.
                    f.editor.getEditDomain().setActiveTool(tool.createTool());
                    // A click is a drag of zero length; the tool places the new element with its
                    // top left at the click, (460,40) in the detail band.
                    f.change(() -> detail.getChildren2().size(), () -> f.click(f.at(detail, 460, 40), 0));
                    // Index 3 expects the detail band to hold three elements beforehand, with the
                    // new one appended after them.
                    ReportElementModel2 created = (ReportElementModel2) detail.getChildren2().get(3);
                    assertEquals(tool.getTemplate(), created.getClass());
                    assertEquals(tool.getLabel(), new Point(460, 40), created.getLocation());
                    assertTrue(tool.getLabel() + " has a size", created.getWidth2() > 0 && created.getHeight2() > 0);
                    // Undo removes the element, so the next kind is again created at index 3.
                    f.undo();
                    kinds++;
                }
            }
        }
        // Seven is the number of creation entries across all palette drawers.
        assertEquals(7, kinds);
    }

    @Test
    public void movesAndResizesWithTheMouse() throws Exception {
        // Dragging from (50,10) to (70,20) inside the text moves it by (20,10), from (10,10) to
        // (30,20), keeping its size.
        f.change(() -> text.getBounds(), () -> f.drag(f.at(text, 50, 10), f.at(text, 70, 20), 0));
        assertEquals(new Rectangle(30, 20, 100, 20), text.getBounds());
        // Once selected the text has resize handles; (99,19) is its bottom right pixel, so
        // dragging it by (30,10) grows the size to 130 by 30 and keeps the location.
        f.select(text);
        f.change(() -> text.getBounds(), () -> f.drag(f.at(text, 99, 19), f.at(text, 129, 29), 0));
        assertEquals(new Rectangle(30, 20, 130, 30), text.getBounds());
    }

    @Test
    public void clonesWithTheCopyModifier() throws Exception {
        // MOD1 is held through the drag, so the tool copies instead of moving: the original stays
        // at (10,10) and a copy 25 pixels lower becomes the title band's fourth child.
        f.change(() -> title.getChildren2().size(), () -> f.drag(f.at(text, 50, 10), f.at(text, 50, 35), SWT.MOD1));
        assertEquals(new Rectangle(10, 10, 100, 20), text.getBounds());
        ReportElementModel2 clone = (ReportElementModel2) title.getChildren2().get(3);
        assertEquals(StaticTextElement.class, clone.getClass());
        assertEquals(new Rectangle(10, 35, 100, 20), clone.getBounds());
        ReportElementModel2 field = f.element(BandArea.DETAIL_BAND, 0);
        f.select(field);
        // The detail band's first element is a text field; its copy lands at index 3, after the
        // band's three elements.
        f.change(() -> detail.getChildren2().size(), () -> f.drag(f.at(field, 50, 10), f.at(field, 50, 45), SWT.MOD1));
        assertEquals("a cloned text field keeps its expression", "$F{Name}",
            ((TextFieldElement) detail.getChildren2().get(3)).getExpression5().getText());
    }

    @Test
    public void movesAnElementToAnotherBand() throws Exception {
        // Grabbing the rectangle at (5,5) and dropping at (470,50) in the detail band puts its top
        // left at (465,45) there.
        Point to = f.at(detail, 470, 50);
        f.change(() -> rect.getParent(), () -> f.drag(f.at(rect, 5, 5), to, 0));
        assertSame(detail, rect.getParent());
        assertEquals(new Point(465, 45), rect.getLocation());
        String xml = f.saved();
        // The rectangle must follow the detail tag in the saved file, so the move reached the XML
        // and not only the canvas.
        assertTrue(xml, xml.indexOf("<rectangle") > xml.indexOf("<detail>"));
    }

    @Test
    public void alignRepaintsTheOldAndNewPlacesThoughACornerWasExposedFirst() throws Exception {
        // The text is selected last and so is primary, the reference whose left edge the rectangle
        // is aligned to.
        f.select(rect, text);
        // Taken before aligning, since at() afterwards would give the new position.
        Point old = f.at(rect, 0, 0);
        f.action("alignLeft").run();
        // a corner is exposed and painted first, as when the menu closes over the canvas
        Control canvas = f.viewer().getControl();
        // Redrawing a 20 by 20 corner and dispatching one event paints that corner before the rest
        // of the damage; the whole old and new places must still be repainted after it.
        canvas.redraw(0, 0, 20, 20, false);
        Thread.sleep(100);
        canvas.getDisplay().readAndDispatch();
        ImageData shot = shot();
        RGB black = new RGB(0, 0, 0);
        // The checked area is the old place with a margin on each side for the selection handles;
        // no black may remain there.
        assertFalse("rectangle or handles left at the old place", ReportEditorTest.shows(shot, new Rectangle(old.x - 3, old.y - 3, 67, 37), black));
        // A strip 3 pixels high, 28 pixels below the rectangle's new top, must hold its bottom
        // edge.
        assertTrue("the rectangle's bottom edge at the new place", ReportEditorTest.shows(shot, new Rectangle(f.at(rect, 0, 28), new Dimension(60, 3)), black));
    }

    @Test
    public void resizesABandByItsBottomEdgeWhateverIsSelected() throws Exception {
        ReportElementModel2 field = f.element(BandArea.DETAIL_BAND, 0);
        // A detail element holds the selection, to show the band's bottom edge still resizes the
        // band.
        f.select(field);
        // The band is 100 pixels high, so y 99 is its bottom edge; dragging it down 30 gives 130
        // while the element inside keeps its bounds.
        f.change(() -> detail.getHeight3(), () -> f.drag(f.at(detail, 200, 99), f.at(detail, 200, 129), 0));
        assertEquals(130, detail.getHeight3());
        assertEquals(new Rectangle(0, 0, 100, 20), field.getBounds());
        assertTrue(f.saved().contains("<band height=\"130\">"));
        // The page figure is the page layer's first child; its bottom follows the total band
        // height.
        IFigure page = (IFigure) ((LayerManager) f.viewer().getRootEditPart()).getLayer(LayerNames.pageLayerName).getChildren().get(0);
        Rectangle r = page.getBounds().getCopy();
        page.translateToAbsolute(r);
        // A strip 4 pixels high just below the resized page, where its shadow is drawn.
        Rectangle below = new Rectangle(r.x + 10, r.bottom(), 50, 4);
        RGB shadow = new RGB(64, 64, 64);
        assertTrue("the page's shadow below its new bottom", ReportEditorTest.shows(shot(), below, shadow));
        f.viewer().getControl().redraw(); // all painted again, as when the window is uncovered
        ActionsFixture.flush();
        // After undo the page ends 30 pixels higher, so the same strip lies below its bottom and
        // must show no shadow.
        f.undo();
        assertEquals(100, detail.getHeight3());
        assertFalse("no shadow left below the page's old bottom", ReportEditorTest.shows(shot(), below, shadow));
    }

    /** The canvas as it is painted on the screen. */
    private ImageData shot() {
        // Pending paint events are dispatched first, so the capture shows the latest state.
        ActionsFixture.flush();
        return ReportEditorTest.shot(f.viewer().getControl());
    }

    @Test
    public void snapsToTheGridAndToGuides() throws Exception {
        // On a 10-pixel grid, dragging by (13,7) would put the text at (23,17); snapping puts it
        // at (20,20).
        f.viewer().setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(10, 10));
        f.viewer().setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.TRUE);
        f.drag(f.at(text, 50, 10), f.at(text, 63, 17), 0);
        assertEquals(new Point(20, 20), text.getLocation());
        f.viewer().setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.FALSE);
        f.viewer().setProperty("BandSnapToGuidesHelper.isEnabled", Boolean.TRUE);
        // Only band guides are on now, so the rectangle can snap to nothing but the guide made
        // next.
        GraphicalEditPart segment = segment(title);
        Rectangle r = segment.getFigure().getBounds().getCopy();
        segment.getFigure().translateToAbsolute(r);
        // Releasing 10 pixels below the title segment's top creates a guide at 10.
        rulerDrag(segment, new Point(r.x + 5, r.y + 30), new Point(r.x + 5, r.y + 10));
        assertArrayEquals(new int[] {10}, title.getVisualGuides());
        // The rectangle moves up 8 pixels and its top snaps onto the guide.
        f.drag(f.at(rect, 5, 5), f.at(rect, 5, -3), 0);
        assertEquals("the rectangle's top is on the guide at 10", 10, rect.getY2());
    }

    /** The ruler segment of a band on the left ruler, and that ruler's viewer. */
    private GraphicalEditPart segment(BandArea band) throws Exception {
        // The left ruler is a private field of ReportCanvas, read by reflection; the canvas is the
        // parent of the design viewer's control.
        Field field = ReportCanvas.class.getDeclaredField("leftRuler");
        field.setAccessible(true);
        Object canvas = f.viewer().getControl().getParent();
        GraphicalViewer ruler = (GraphicalViewer) field.get(canvas);
        // The ruler registers a band's segment under the band's source adapter, not under the
        // band.
        GraphicalEditPart part = (GraphicalEditPart) ruler.getEditPartRegistry().get(band.getSourceAdapter());
        assertNotNull(part);
        return part;
    }

    @Test
    public void addsMovesAndDeletesGuidesFromTheRuler() throws Exception {
        GraphicalEditPart segment = segment(detail);
        Rectangle r = segment.getFigure().getBounds().getCopy();
        segment.getFigure().translateToAbsolute(r);
        // Pressing 10 pixels below the segment's top and releasing at 40 adds one guide valued at
        // the release point, 40.
        f.change(() -> detail.getVisualGuides().length, () -> rulerDrag(segment, new Point(r.x + 5, r.y + 10), new Point(r.x + 5, r.y + 40)));
        assertArrayEquals(new int[] {40}, detail.getVisualGuides());
        // The guide's part is the segment's first child; its figure's centre is where the mouse
        // grabs it.
        EditPart guide = (EditPart) segment.getChildren().get(0);
        Rectangle g = ((GraphicalEditPart) guide).getFigure().getBounds().getCopy();
        ((GraphicalEditPart) guide).getFigure().translateToAbsolute(g);
        // Moving the guide down 20 pixels changes its value from 40 to 60.
        f.change(() -> detail.getVisualGuides()[0], () -> rulerDrag(segment, g.getCenter(), g.getCenter().translate(0, 20)));
        assertArrayEquals(new int[] {60}, detail.getVisualGuides());
        // Read again because the guide now sits at 60, not at 40 where g was taken.
        Rectangle h = ((GraphicalEditPart) segment.getChildren().get(0)).getFigure().getBounds().getCopy();
        ((GraphicalEditPart) segment.getChildren().get(0)).getFigure().translateToAbsolute(h);
        // Dragging the guide 200 pixels sideways, off the ruler, deletes it.
        f.change(() -> detail.getVisualGuides().length, () -> rulerDrag(segment, h.getCenter(), h.getCenter().translate(200, 0)));
        assertEquals(0, detail.getVisualGuides().length);
    }

    private void rulerDrag(GraphicalEditPart segment, Point from, Point to) {
        // Ruler drags go to the ruler's own viewer, with no modifier keys.
        f.drag(segment.getViewer(), from, to, 0);
    }

    static List<?> children(EditPart part) {
        return part.getChildren();
    }
}
