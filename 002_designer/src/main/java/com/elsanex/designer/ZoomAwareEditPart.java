package com.elsanex.designer;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.swt.graphics.Cursor;

/**
 * Edit part whose layout width follows the model width times the current zoom, with its figure
 * placed in a holder in the parent's content figure.
 */
public class ZoomAwareEditPart extends AbstractGraphicalEditPart implements
        ModelListener, ZoomListener {

    public static final int DEFAULT_WIDTH = 20;

    private FigureHolder figureHolder;

    private Cursor cursor = null;

    public ZoomAwareEditPart(ZoomableModel model) {
        setModel(model);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elsanex.designer.AbstractEditPart#activate()
     */
    public void activate() {
        super.activate();
        // Paired with deactivate, which removes both listeners.
        getModel2().addModelListener(this);
        if (getZoomManager() != null) {
            getZoomManager().addZoomListener(this);
        }
    }

    public void createEditPolicies() {
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new ZoomDragPolicy());
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
     */
    public IFigure createFigure() {
        // Shared rectangle reused as a temporary value; bounds start empty off-canvas until the
        // layout places the figure.
        Rectangle.SINGLETON.setLocation(-1, -1);
        Rectangle.SINGLETON.setSize(0, 0);
        SelectableFigure result = new SelectableFigure(isResizable());
        result.setBounds(Rectangle.SINGLETON);
        // The holder is added to the parent's content figure, not this part's, so the parent must
        // be a ZoomParentEditPart.
        figureHolder = new FigureHolder(result);
        figureHolder.setBounds(Rectangle.SINGLETON);
        getHolderContainer().add(figureHolder);
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elsanex.designer.AbstractEditPart#deactivate()
     */
    public void deactivate() {
        if (getZoomManager() != null) {
            getZoomManager().removeZoomListener(this);
        }
        getModel2().removeModelListener(this);
        // Removes the holder added in createFigure, so a reactivated part does not leave an
        // orphan.
        if (getFigureHolder().getParent() != null) {
            getFigureHolder().getParent().remove(getFigureHolder());
        }

        super.deactivate();
    }

    /**
     * @return Returns the cursor, or the figure's cursor when none is set.
     */
    public Cursor getCursor2() {
        return (cursor == null) ? getFigure().getCursor() : cursor;
    }

    /**
     * Returns a drag tracker that always moves and uses this part's cursor.
     */
    public DragTracker getDragTracker(Request request) {
        // Every drag is treated as a move, and the cursor comes from this part.
        return new DragEditPartsTracker(this) {

            public Cursor calculateCursor() {
                if (isInState(STATE_INVALID)) {
                    // An invalid drop position shows the no-entry cursor.
                    return Cursors.NO;
                } else {
                    return getCursor2();
                }
            }

            public boolean isMove() {
                return true;
            }

        };
    }

    /**
     * Returns the parent's figure that holds the figure holder.
     */
    public IFigure getHolderContainer() {
        return getParentPart().getContentFigure();
    }

    /**
     * @return Returns the figureHolder.
     */
    public IFigure getFigureHolder() {
        return figureHolder;
    }

    public ZoomParentEditPart getParentPart() {
        return (ZoomParentEditPart) getParent();
    }

    /**
     * Returns the model width scaled by the current zoom.
     */
    public int getZoomedWidth() {
        int result = getModel2().getWidth();
        if (getZoomManager() != null) {
            // Rounds to the nearest pixel, e.g. width 15 at zoom 1.5 gives 23.
            result = (int) Math.round(getZoomManager().getZoom() * result);
        }
        return result;
    }

    public ZoomManager getZoomManager() {
        return getParentPart().getZoomManager();
    }

    public void refreshFromZoom() {
        refreshVisuals();
    }

    public void refreshZoom() {
        refreshVisuals();
    }

    /**
     * @return true unless the report root is read-only
     */
    public boolean isResizable() {
        // The root must be a ReportRoot.
        return !((ReportRoot) getRoot()).isReadOnly();
    }

    /**
     * Updates the layout constraint with the zoomed width.
     */
    public void refreshVisuals() {
        setLayoutWidth(getZoomedWidth());
    }

    /**
     * @param cursor
     *            The cursor to set.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public void setLayoutWidth(int width) {
        // The constraint is the zoomed width as an Integer for the parent's layout.
        getParentPart().setLayoutConstraint(this, getFigure(),
                new Integer(width));
    }

    public void modelChanged(ZoomableModel model) {
        refreshVisuals();
    }

    public void zoomChanged(double zoom) {
        refreshZoom();
    }

    public ZoomableModel getModel2() {
        return (ZoomableModel) getModel();
    }

}
