/*
 * Editor page that hosts the report canvas inside a flyout palette and keeps the graphical
 * viewer's display settings in step with the report model. The constructor installs the palette
 * root, then builds the flyout, the canvas and the viewer; the viewer is added to the edit domain,
 * configured with zoom, actions, factories and drop listeners, and only then registered for
 * selection and property events. Selection events are re-fired with this page as source, and any
 * viewer property change copies all grid, margin, ruler and guide settings back into the model.
 * getAdapter exposes the zoom manager, viewer, root part, root figure and a palette page.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.views.palette.PaletteViewerPage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Provides the UI for viewing and editing the report.
 * <p/>
 * Also watches the current viewer for selection and property change events,
 * and persists viewer preferences (grid etc) into the model
 */
public class ReportDesignPage extends EditorPage implements ISelectionChangedListener,
        PropertyChangeListener {

    /**
     * Fixed zoom factors from 50% to 400%, offered alongside the fit entries added in
     * configureViewer.
     */
    private static final double[] ZOOM_LEVELS = new double[] {0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 2.5, 3.0, 4.0};

    private ReportEditor editor;

    private GraphicalViewer viewer;

    private PaletteViewerProvider paletteProvider;

    private FlyoutPaletteComposite flyoutComposite;

    /**
     * Palette page created through getAdapter before the flyout exists; createFlyoutPalette hands
     * its viewer to the flyout and then clears this field.
     */
    private ExternalPalettePage palettePage;

    private ReportDesigner report;

    private ReportCanvas canvas;

    /**
     * Lazily loaded class objects, cached across all pages, that getAdapter compares by identity
     * with the requested type.
     */
    public static Class zoomManagerClass;
    public static Class graphicalViewerClass;
    public static Class editPartClass;
    public static Class figureClass;
    public static Class palettePageClass;


    public ReportDesignPage(Composite parent, ReportEditor editor) {
        super();

        this.editor = editor;

        // Happens before createFlyoutPalette, whose palette viewer provider is built on this same
        // edit domain.
        editor.getEditDomain().setPaletteRoot(PaletteFactory.createPalette());

        createFlyoutPalette(parent);
    }

    private void createFlyoutPalette(Composite parent) {
        // Create the flyout composite
        flyoutComposite = new FlyoutPaletteComposite(parent, SWT.NONE,
                editor.getSite().getPage(), getPaletteViewerProvider(),
                PalettePreferences.getInstance());

        // The canvas is the flyout's graphical control and also the parent of the viewer's
        // control.
        canvas = new ReportCanvas(flyoutComposite, SWT.NONE);
        initViewer(canvas);
        flyoutComposite.setGraphicalControl(canvas);
        // The canvas gets the same viewer instance that initViewer stored.
        canvas.setViewer((ScrollingGraphicalViewer)getViewer());

        // Set only when getAdapter supplied a palette page before this point; the field is cleared
        // so that later requests build new pages.
        if (palettePage != null) {
            flyoutComposite.setExternalViewer(palettePage.getPaletteViewer());
            palettePage = null;
        }
    }

    /**
     * setViewer must come first because configureViewer and registerViewer reach the viewer only
     * through getViewer.
     */
    private void initViewer(Composite parent) {
        GraphicalViewer newViewer = new DesignerGraphicalViewer();
        newViewer.createControl(parent);

        // Set up the viewer
        setViewer(newViewer);
        configureViewer();
        registerViewer();
    }

    private void configureViewer() {
        // Runs before any listener is registered, so these initial values do not trigger
        // propertyChange.
        applyPreferences();
        getViewer().getControl().setBackground(ColorConstants.listBackground);

        ScrollingGraphicalViewer scroller = (ScrollingGraphicalViewer) getViewer();

        // ReportRootEditPart is used as a ScalableRootEditPart, whose zoom manager drives the zoom
        // actions and getAdapter.
        ScalableRootEditPart rootPart = new ReportRootEditPart();

        // Named fit-to-page, fit-to-width and fit-to-height entries offered with the numeric
        // levels.
        List zoomLevels = new ArrayList(3);
        zoomLevels.add(ZoomManager.FIT_ALL);
        zoomLevels.add(ZoomManager.FIT_WIDTH);
        zoomLevels.add(ZoomManager.FIT_HEIGHT);
        rootPart.getZoomManager().setZoomLevelContributions(zoomLevels);
        rootPart.getZoomManager().setZoomLevels(ZOOM_LEVELS);

        ZoomInAction zoomInAction = new ZoomInAction(rootPart.getZoomManager());
        ZoomOutAction zoomOutAction = new ZoomOutAction(rootPart.getZoomManager());
        // Each action goes into the editor's action registry and, except for the grid size action,
        // also into the key binding service.
        editor.getActionRegistry().registerAction(zoomInAction);
        editor.getActionRegistry().registerAction(zoomOutAction);
        editor.getSite().getKeyBindingService().registerAction(zoomInAction);
        editor.getSite().getKeyBindingService().registerAction(zoomOutAction);

        ToggleMarginsAction marginsAction = new ToggleMarginsAction(getViewer());
        editor.getActionRegistry().registerAction(marginsAction);
        editor.getSite().getKeyBindingService().registerAction(marginsAction);

        ViewerToggleAction viewerToggleAction = new ViewerToggleAction(getViewer());
        editor.getActionRegistry().registerAction(viewerToggleAction);
        editor.getSite().getKeyBindingService().registerAction(viewerToggleAction);

        // snap to grid
        SnapToGridToggleAction snapToGridToggleAction = new SnapToGridToggleAction(getViewer());
        editor.getActionRegistry().registerAction(snapToGridToggleAction);
        editor.getSite().getKeyBindingService().registerAction(snapToGridToggleAction);

        ShowGridAction showGridAction = new ShowGridAction(getViewer());
        editor.getActionRegistry().registerAction(showGridAction);
        editor.getSite().getKeyBindingService().registerAction(showGridAction);

        ToggleSnapToGridAction snapToGridAction = new ToggleSnapToGridAction(getViewer());
        editor.getActionRegistry().registerAction(snapToGridAction);
        editor.getSite().getKeyBindingService().registerAction(snapToGridAction);

        GridSizeAction gridSizeAction = new GridSizeAction(getViewer());
        editor.getActionRegistry().registerAction(gridSizeAction);

        scroller.setRootEditPart(rootPart);
        scroller.setEditPartFactory(new ReportEditPartFactory());
        // Keys the viewer does not handle go to the editor's key handler as parent.
        scroller.setKeyHandler(new GraphicalViewerKeyHandler(scroller)
                .setParent(editor.getKeyHandler()));
        scroller.setContextMenu(new DesignerContextMenuProvider(
                scroller, editor.getActionRegistry()));

        // Two drop listeners: one for elements and one for palette templates dragged from the
        // palette viewer.
        scroller.addDropTargetListener(new ElementDropListener(scroller));

        scroller.addDropTargetListener(new TemplateDropListener(scroller));

    }

    /**
     * Created once and shared by the flyout composite and every external palette page.
     */
    private final PaletteViewerProvider getPaletteViewerProvider() {
        if (paletteProvider == null) {
            paletteProvider = createPaletteViewerProvider();
        }
        return paletteProvider;
    }

    private PaletteViewerProvider createPaletteViewerProvider() {
        return new PaletteViewerProvider(editor.getEditDomain()) {

            public void configurePaletteViewer(PaletteViewer viewer) {
                super.configurePaletteViewer(viewer);
                // The no-op customizer and the template drag source are applied to every palette
                // viewer this provider configures, flyout or external.
                viewer.setCustomizer(new NoOpPaletteCustomizer());

                // create and add drag sources
                viewer.addDragSourceListener(
                        new TemplateTransferDragSourceListener(viewer));
            }

        };
    }

    private ExternalPalettePage createPalettePage() {

        return new ExternalPalettePage(getPaletteViewerProvider());

    }

    /**
     * Palette page that lends its viewer to the flyout composite while shown
     */
    private class ExternalPalettePage extends PaletteViewerPage {

        ExternalPalettePage(PaletteViewerProvider provider) {
            super(provider);
        }

        /**
         * After the base class creates its palette viewer, it is lent to the flyout composite, if
         * there is one yet.
         */
        public void createControl(Composite parent) {
            super.createControl(parent);
            if (ReportDesignPage.getFlyoutComposite(ReportDesignPage.this) != null) {
                ReportDesignPage.getFlyoutComposite(ReportDesignPage.this).setExternalViewer(viewer);
            }
        }

        /**
         * Clears the flyout's external viewer before the base class dispose runs.
         */
        public void dispose() {
            if (ReportDesignPage.getFlyoutComposite(ReportDesignPage.this) != null) {
                ReportDesignPage.getFlyoutComposite(ReportDesignPage.this).setExternalViewer(null);
            }
            super.dispose();
        }

        /**
         * Returns the palette viewer inherited from PaletteViewerPage, which this inner class's
         * viewer name refers to instead of the page's graphical viewer.
         */
        public PaletteViewer getPaletteViewer() {
            return viewer;
        }

    }

    /**
     * Returns the adapter of the given type for this page.
     */
    public Object getAdapter(Class type) {
        // Each class object is loaded once and then reused; the zoom manager comes from the root
        // edit part, cast to ScalableRootEditPart as configureViewer set it.
        if (type == (zoomManagerClass == null ? zoomManagerClass = loadClass(
                "org.eclipse.gef.editparts.ZoomManager") : zoomManagerClass)) {
            return ((ScalableRootEditPart) getViewer().getRootEditPart())
                    .getZoomManager();
        }
        if (type == (graphicalViewerClass == null ? graphicalViewerClass = loadClass(
                "org.eclipse.gef.GraphicalViewer") : graphicalViewerClass)) {
            return getViewer();
        }
        // The root part and its figure are returned only when a viewer exists.
        if (type == (editPartClass == null ? editPartClass = loadClass(
                "org.eclipse.gef.EditPart") : editPartClass)
                && getViewer() != null) {
            return getViewer().getRootEditPart();
        }
        if (type == (figureClass == null ? figureClass = loadClass(
                "org.eclipse.draw2d.IFigure") : figureClass)
                && getViewer() != null) {
            // A non-graphical root part skips the else branch and ends in the platform adapter
            // manager.
            if (getViewer().getRootEditPart() instanceof GraphicalEditPart) {
                return ((GraphicalEditPart) getViewer().getRootEditPart())
                        .getFigure();
            }
        } else if (type == (palettePageClass == null ? palettePageClass = loadClass(
                "org.eclipse.gef.ui.views.palette.PalettePage")
                : palettePageClass)) {
            // An early request keeps the page in palettePage for createFlyoutPalette; afterwards
            // each request gets a new page.
            if (flyoutComposite == null) {
                // control not created yet
                palettePage = createPalettePage();
                return palettePage;
            }
            return this.createPalettePage();
        }
        // Types not handled here go to the platform adapter manager.
        return Platform.getAdapterManager().getAdapter(
                this, type);
    }

    /**
     * Returns the viewer being used in the form's body.
     *
     * @return The viewer
     */
    public GraphicalViewer getViewer() {
        return viewer;
    }

    /**
     * Registers the viewer to handle selection synchronization and event
     * handling.
     */
    private void registerViewer() {
        // Joins the editor's selection synchronizer so that selection is mirrored across its
        // viewers; this page listens for both selection and property events.
        editor.getSelectionSynchronizer().addViewer(getViewer());
        getViewer().addSelectionChangedListener(this);
        getViewer().addPropertyChangeListener(this);
    }

    /**
     * @see EditorPage#getControl()
     */
    public Control getControl() {
        return flyoutComposite;
    }

    /**
     * @see EditorPage#getInput()
     */
    public Object getInput() {
        return report;
    }

    /**
     * @see EditorPage#getSelection()
     */
    public ISelection getSelection() {
        return getViewer().getSelection();
    }

    /**
     * @see EditorPage#refresh()
     */
    public void refresh() {
    }

    /**
     * @see EditorPage#setInput(java.lang.Object)
     */
    public void setInput(Object newInput) {
        // Input must be a ReportDesigner or the cast fails; the viewer's contents and the canvas
        // both get the report.
        report = (ReportDesigner) newInput;
        getViewer().setContents(newInput);
        canvas.setReport(report);
    }

    /**
     * @see EditorPage#setSelection(org.eclipse.jface.viewers.ISelection,
     *      boolean)
     */
    public void setSelection(ISelection selection, boolean showFallbackPage) {
        getViewer().setSelection(selection);
    }

    /**
     * @see EditorPage#focusViewer()
     */
    public void focusViewer() {
        getViewer().getControl().setFocus();
    }

    private void setViewer(GraphicalViewer viewer) {
        // The viewer joins the editor's edit domain before it is stored for getViewer.
        editor.getEditDomain().addViewer(viewer);
        this.viewer = viewer;
    }


    /**
     * Passes the selection event through to listeners
     */
    public void selectionChanged(SelectionChangedEvent event) {
        // Re-fired with this page as source so that listeners see the page rather than the viewer.
        fireSelectionChanged(new SelectionChangedEvent(this, event
                .getSelection()));
    }

    /**
     * Applies viewer preferences stored in the report model
     */
    private void applyPreferences() {
        // Each setting comes from the report model; a null boolean or a grid size under 2 falls
        // back to the plugin preference store.
        IPreferenceStore preferenceStore = DesignerPlugin.getDefault()
                .getPreferenceStore();
        com.elsanex.designer.ReportDesigner report =
                this.editor.getReport().getReportSource();

        Boolean showGrid = report.getShowGrid();
        if (showGrid == null) {
            showGrid = preferenceStore.getBoolean("gridVisible") ?
                Boolean.TRUE : Boolean.FALSE;
        }

        Boolean snapToGrid = report.getSnapToGrid();
        if (snapToGrid == null) {
            snapToGrid = preferenceStore.getBoolean("gridEnabled") ?
                Boolean.TRUE : Boolean.FALSE;
        }

        int xSpacing = report.getGridWidth();
        int ySpacing = report.getGridHeight();

        // Example: a stored width of -1 with a preference of 1 gives max(2, 1) = 2; a stored width
        // of 10 is kept.
        if (xSpacing < 2) {
            xSpacing = Math.max(2, preferenceStore.getInt("gridWidth"));
        }
        if (ySpacing < 2) {
            ySpacing = Math.max(2, preferenceStore.getInt("gridHeight"));
        }

        Boolean showMargins = report.getShowMargins();
        if (showMargins == null) {
            showMargins = preferenceStore.getBoolean("marginsVisible") ?
                Boolean.TRUE : Boolean.FALSE;
        }

        Boolean showRulers = report.getShowRulers();
        if (showRulers == null) {
            showRulers = preferenceStore.getBoolean("rulersVisible") ?
                    Boolean.TRUE : Boolean.FALSE;
        }

        Boolean snapToGuides = report.getSnapToGuides();
        if (snapToGuides == null) {
            snapToGuides = preferenceStore.getBoolean("snapToGuides") ?
                    Boolean.TRUE : Boolean.FALSE;
        }

        // Grid visibility, grid snapping and spacing use GEF's SnapToGrid keys; margins, rulers
        // and guide snapping use this designer's own string keys, which propertyChange reads back.
        getViewer().setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE,
                showGrid == null ? Boolean.FALSE : showGrid);
        getViewer().setProperty(SnapToGrid.PROPERTY_GRID_ENABLED,
                snapToGrid == null ? Boolean.FALSE : snapToGrid);
        getViewer().setProperty(SnapToGrid.PROPERTY_GRID_SPACING,
                new Dimension(xSpacing, ySpacing));

        getViewer().setProperty("com.elsanex.designer.marginsVisible",
                showMargins == null ? Boolean.TRUE : showMargins);
        getViewer().setProperty("com.elsanex.designer.rulersVisible",
                showRulers == null ? Boolean.TRUE : showRulers);
        getViewer().setProperty("BandSnapToGuidesHelper.isEnabled",
                snapToGuides == null ? Boolean.TRUE : snapToGuides);
    }

    /**
     * Handles viewer property changes and persists into the model
     */
    public void propertyChange(PropertyChangeEvent event) {

        // Ignores events from other sources; any property change from this viewer rewrites every
        // setting, not just the one that changed.
        if (event.getSource() == this.getViewer()) {
            ReportDesigner report =
                    this.editor.getReport().getReportSource();

            // put the user's settings into the model
            report.setShowGrid((Boolean)
                    getViewer().getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE));

            // Any of these properties left unset reaches the model as null, which applyPreferences
            // reads as a signal to use the preference.
            report.setSnapToGrid((Boolean)
                    getViewer().getProperty(SnapToGrid.PROPERTY_GRID_ENABLED));

            // Without a spacing property, -1 is stored for both sizes, which applyPreferences
            // later treats as under 2 and replaces with the preference value.
            Dimension d = (Dimension) getViewer().getProperty(
                        SnapToGrid.PROPERTY_GRID_SPACING);
            report.setGridWidth(d == null ? -1 : d.width);
            report.setGridHeight(d == null ? -1 : d.height);

            report.setShowMargins((Boolean) getViewer().getProperty(
                    "com.elsanex.designer.marginsVisible"));

            report.setShowRulers((Boolean) getViewer().getProperty(
                    "com.elsanex.designer.rulersVisible"));

            report.setSnapToGuides((Boolean) getViewer().getProperty(
                    "BandSnapToGuidesHelper.isEnabled"));
        }
    }

    /**
     * Converts a missing class into the unchecked NoClassDefFoundError so that getAdapter needs no
     * checked exception handling.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /**
     * Static accessor the inner palette page uses to reach this page's flyout composite.
     */
    public static FlyoutPaletteComposite getFlyoutComposite(ReportDesignPage page) {
        return page.flyoutComposite;
    }
}
