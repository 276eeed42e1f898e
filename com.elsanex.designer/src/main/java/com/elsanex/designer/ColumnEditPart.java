/*
 * Edit part that shows a BandArea model as a BandFigure2 and exposes the area's descendants as its
 * child parts. While active, it registers itself with the design part if the area is repeatable.
 * Property events drive refreshes. When a SnapToHelper adapter is requested, viewer properties
 * decide which snapping helpers it builds.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.gef.tools.SelectEditPartTracker;

/**
 * Edit part for a column area of a report design. It creates the BandFigure2
 * and the edit policies, and provides snapping helpers for its children.
 */
public class ColumnEditPart extends ElementEditPart {

    public IFigure createFigure() {
        return new BandFigure2();
    }

    public DragTracker getDragTracker(Request request) {
        // Button 3 gets a selection tracker that first clears the viewer's selection, so only this
        // part ends up selected; every other request gets a marquee tracker for dragging a
        // selection box over the children.
        if (request instanceof SelectionRequest
                && ((SelectionRequest) request).getLastButtonPressed() == 3) {
            return new SelectEditPartTracker(this) {

                public boolean handleButtonDown(int button) {
                    // Deselect any previous selection
                    getCurrentViewer().deselectAll();
                    return super.handleButtonDown(button);
                }
            };
        }
        else {
            return new MarqueeDragTracker();
        }
    }

    public void createEditPolicies() {
        installEditPolicy("LayoutEditPolicy", new ColumnLayoutEditPolicy());
        installEditPolicy("ContainerEditPolicy", new ContainerPolicy());
        installEditPolicy("Selection Feedback", new ResizeEditPolicy());
        installEditPolicy("ComponentEditPolicy", new ElementDeletePolicy());
    }

    /**
     * Refreshes the visual aspects of this, based upon the model, and sets the
     * layout constraint.
     */
    public void refreshVisuals() {
        // The model must be a BandArea, or this cast throws ClassCastException; the same cast
        // appears in getModelChildren, activate and deactivate.
        BandArea model = (BandArea) getModel();
        BandFigure2 figure = (BandFigure2) getFigure();

        figure.setBandIndex(model.getHeight3());
        figure.setBandName(model.getBandName());
        figure.setExpanded(model.isRepeatable());
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, figure, null);
    }

    /**
     * Returns a list of Elements.
     * 
     * @return List
     */
    public List getModelChildren() {
        BandArea model = (BandArea) getModel();
        return model.getDescendants();
    }

    public void activate() {
        super.activate();
        // The repeatable check here is matched by the same check in deactivate, so registering and
        // unregistering stay paired while the flag does not change.
        if (((BandArea) getModel()).isRepeatable())
            getDesignPart().register(this);
    }

    public void deactivate() {
        super.deactivate();
        if (((BandArea) getModel()).isRepeatable())
            getDesignPart().unregister(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();
        // A "children" event rebuilds the child parts. Other events reach the superclass only if
        // they come from this part's own model or name "report.columnWidth". Any remaining events
        // are ignored.
        if (prop == "children")
            refreshChildren();
        else if (evt.getSource() == getModel() || evt.getPropertyName().equals("report.columnWidth"))
            super.propertyChange(evt);
    }

    public static Class snapToHelperClass;

    public Object getAdapter(Class key) {
        // The SnapToHelper Class object is looked up on the first call and cached in the static
        // field for later comparisons.
        if (key == (snapToHelperClass == null ? (snapToHelperClass = loadClass("org.eclipse.gef.SnapToHelper")) : snapToHelperClass)) {
            InsetSnapToGrid insetGrid = null;
            Boolean helperIsEnabled = (Boolean) getViewer().getProperty("SnapToGrid.isEnabled");
            if (helperIsEnabled != null && helperIsEnabled.booleanValue()) insetGrid = new InsetSnapToGrid(this);
            BandSnapToGuides bandSnapToGuides = null;
            Boolean bandIsEnabled = (Boolean) getViewer().getProperty("BandSnapToGuidesHelper.isEnabled");
            if (bandIsEnabled != null && bandIsEnabled.booleanValue()) bandSnapToGuides = new BandSnapToGuides(this);
            // If both helpers are enabled, they are combined with the guides helper first. If only
            // one is enabled, it is returned alone. If neither is enabled, the result is null.
            if (insetGrid != null && bandSnapToGuides != null) return new CompoundSnapToHelper(new SnapToHelper[] {
            		bandSnapToGuides,
            		insetGrid });
            else if (insetGrid != null) return insetGrid;
            else return bandSnapToGuides;
        }
        return super.getAdapter(key);
    }

    public static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an unchecked NoClassDefFoundError with the same
            // message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public BandArea getReportModel() {
        return (BandArea) getModel();
    }

    public SelectionModel getRootLayout() {
        return getDesignPart().getLayoutModel();
    }

    public SelectionModel getModelLayout() {
        BandArea area = (BandArea) getReportModel();
        return area.getSourceAdapter();
    }
}
