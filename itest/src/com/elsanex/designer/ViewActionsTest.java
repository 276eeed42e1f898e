/*
 * Drives the report editor that ActionsFixture opens before each test and closes after it. It
 * covers the View toggles, the grid size dialog, zoom, the context menus of the canvas and the
 * Outline, and the commands bound to the registered actions. Each toggle or setting is checked
 * both in the viewer property it changes and in the XML the fixture saves. Context menus are built
 * into a detached MenuManager and flattened into action ids. The command check reaches the
 * registered actions through ActionRegistry's private map.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The View jobs of the report editor (grid, snapping, margins, rulers, grid size, zoom), its context
 * menu, and the commands of plugin.xml that its actions are bound to, on data/actions.jrxml.
 */
public class ViewActionsTest {

    private ActionsFixture f;

    @Before
    public void open() throws Exception {
        f = new ActionsFixture().open();
    }

    @After
    public void close() throws Exception {
        f.close();
    }

    @Test
    public void togglesTheViewSettingsAndKeepsThemInTheReport() throws Exception {
        // Each row holds an action id, the viewer property it flips, and the name stored in the
        // saved report. The guide-snapping property is a plain string key.
        String[][] toggles = {{"toggleGridVisibility", SnapToGrid.PROPERTY_GRID_VISIBLE, "ShowGrid"},
            {"toggleSnapToGrid", SnapToGrid.PROPERTY_GRID_ENABLED, "SnapToGrid"},
            {"toggleSnapToGuides", "BandSnapToGuidesHelper.isEnabled", "SnapToGuides"},
            {"toggleMarginsVisibility", ActionConstants.MARGINS_VISIBLE, "ShowMargins"},
            {"toggleRulersVisibility", ActionConstants.RULERS_VISIBLE, "ShowRulers"}};
        for (String[] t : toggles) {
            // An unset property counts as false, so a first toggle must make it true.
            boolean before = Boolean.TRUE.equals(f.viewer().getProperty(t[1]));
            assertEquals(t[0], before, f.action(t[0]).isChecked());
            f.toggle(t[0]);
            assertEquals(t[0], !before, f.viewer().getProperty(t[1]));
            String xml = f.saved();
            // For example, if the grid was hidden, the saved XML must hold ShowGrid" value="true.
            assertTrue(xml, xml.contains("com.elsanex.designer." + t[2] + "\" value=\"" + !before));
        }
        // The loop has toggled the rulers once, and the canvas holding the viewer's control must
        // agree with the action's checked state.
        ReportCanvas canvas = (ReportCanvas) f.viewer().getControl().getParent();
        assertEquals(f.action("toggleRulersVisibility").isChecked(), canvas.isRulersVisible());
    }

    @Test
    public void setsTheGridSizeInItsDialog() throws Exception {
        // Runs later from the UI event loop, while the dialog that f.run opens is expected to be
        // showing. It finds that dialog's shell, takes the first two Text fields as width and
        // height, and presses OK.
        Display.getCurrent().asyncExec(() -> {
            for (Shell shell : Display.getCurrent().getShells()) {
                if (shell.getData() instanceof GridSizeDialog) {
                    List<Text> fields = new ArrayList<>();
                    texts(shell, fields);
                    fields.get(0).setText("12");
                    fields.get(1).setText("8");
                    ((GridSizeDialog) shell.getData()).okPressed();
                }
            }
        });
        f.run("gridSize");
        // The 12 by 8 entered in the dialog becomes the grid spacing and is saved as GridWidth and
        // GridHeight.
        assertEquals(new Dimension(12, 8), f.viewer().getProperty(SnapToGrid.PROPERTY_GRID_SPACING));
        String xml = f.saved();
        assertTrue(xml, xml.contains("com.elsanex.designer.GridWidth\" value=\"12\"") && xml.contains("com.elsanex.designer.GridHeight\" value=\"8\""));
    }

    /**
     * Depth-first walk that collects Text widgets in child order; the grid size test relies on
     * that order to tell width from height.
     */
    private static void texts(Control control, List<Text> found) {
        if (control instanceof Text) {
            found.add((Text) control);
        } else if (control instanceof org.eclipse.swt.widgets.Composite) {
            for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
                texts(child, found);
            }
        }
    }

    @Test
    public void zoomsInAndOut() throws Exception {
        ZoomManager zoom = (ZoomManager) f.editor.getAdapter(ZoomManager.class);
        // Zoom starts at 1.0. One zoom in gives 1.25, and two zoom outs step back through 1.0 to
        // 0.75, so each run moves one level.
        assertEquals(1.0, zoom.getZoom(), 0);
        f.run(GEFActionConstants.ZOOM_IN);
        assertEquals(1.25, zoom.getZoom(), 0);
        f.run(GEFActionConstants.ZOOM_OUT);
        f.run(GEFActionConstants.ZOOM_OUT);
        assertEquals(0.75, zoom.getZoom(), 0);
    }

    @Test
    public void contextMenuOffersWhatFitsTheSelection() throws Exception {
        ReportElementModel2 text = f.element(BandArea.TITLE_BAND, 0);
        ReportElementModel2 rect = f.element(BandArea.TITLE_BAND, 1);
        // With two elements selected, the menu offers alignment, grouping, copy, delete and
        // spacing. View settings appear only when the report itself is selected.
        f.select(text, rect);
        List<String> ids = contextMenu(f.viewer());
        assertTrue(ids.toString(), ids.contains("com.elsanex.designer.alignLeft") && ids.contains("com.elsanex.designer.group")
            && ids.contains("copy") && ids.contains("delete") && ids.contains("com.elsanex.designer.hspaceIncrease"));
        assertFalse(ids.contains("com.elsanex.designer.toggleGridVisibility"));
        f.select(text);
        ids = contextMenu(f.viewer());
        assertFalse("align needs two elements", ids.contains("com.elsanex.designer.alignLeft"));
        assertTrue(ids.contains("com.elsanex.designer.alignBandLeft") && ids.contains("com.elsanex.designer.bringToFront"));
        // Selecting the report on the canvas offers the grid actions but not band creation; band
        // creation is offered only from the Outline's menu.
        f.select(f.design());
        ids = contextMenu(f.viewer());
        assertTrue(ids.toString(), ids.contains("com.elsanex.designer.toggleGridVisibility") && ids.contains("com.elsanex.designer.gridSize"));
        assertFalse("bands are added in the Outline", ids.contains("com.elsanex.designer.createSummary"));
        f.selectInOutline(f.design());
        ids = contextMenu(f.outline());
        assertTrue(ids.toString(), ids.contains("com.elsanex.designer.createSummary"));
        assertFalse("the report is not copied", ids.contains("copy"));
    }

    /** The ids of the actions in the context menu the viewer shows now. */
    private List<String> contextMenu(org.eclipse.gef.EditPartViewer viewer) throws Exception {
        // The provider fills a fresh MenuManager directly, so no menu needs to be shown on screen.
        MenuManager menu = new MenuManager();
        new DesignerContextMenuProvider(viewer, f.editor.getActionRegistry()).buildContextMenu(menu);
        List<String> ids = new ArrayList<>();
        collect(menu, ids);
        return ids;
    }

    /**
     * Recurses into submenus so that grouped actions are counted. Items that are not action items,
     * such as separators, are skipped.
     */
    private static void collect(IMenuManager menu, List<String> ids) {
        for (IContributionItem item : menu.getItems()) {
            if (item instanceof IMenuManager) {
                collect((IMenuManager) item, ids);
            } else if (item instanceof org.eclipse.jface.action.ActionContributionItem) {
                ids.add(((org.eclipse.jface.action.ActionContributionItem) item).getAction().getId());
            }
        }
    }

    @Test
    public void everyDesignerCommandOfTheActionsIsDefined() throws Exception {
        ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
        // Reads ActionRegistry's private field map by reflection to reach every registered action.
        // If that field is renamed, this fails with NoSuchFieldException.
        java.lang.reflect.Field map = org.eclipse.gef.ui.actions.ActionRegistry.class.getDeclaredField("map");
        map.setAccessible(true);
        int checked = 0;
        for (Object action : ((java.util.Map<?, ?>) map.get(f.editor.getActionRegistry())).values()) {
            String command = ((IAction) action).getActionDefinitionId();
            // getCommand returns an undefined command for an unknown id rather than null, so
            // isDefined is the check that shows plugin.xml declares it.
            if (command != null && command.startsWith("com.elsanex.designer.")) {
                assertNotNull(command, commands.getCommand(command));
                assertTrue(command, commands.getCommand(command).isDefined());
                checked++;
            }
        }
        // Pins the number of designer commands, so adding or removing such an action requires
        // changing this count.
        assertEquals(47, checked);
    }
}
