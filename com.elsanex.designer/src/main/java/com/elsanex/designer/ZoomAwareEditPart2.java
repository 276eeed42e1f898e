/*
 * Edit part for a band whose size is the model's count scaled by the zoom. While active it listens
 * to the model and the zoom manager. Any change calls refreshVisuals, which passes the zoomed size
 * as an Integer layout constraint to the parent band edit part. Its figure is a GuideOwner, and it
 * adds a GuideLineFigure marker to the parent's content figure, removing it again on deactivation.
 * Drags are always moves, and the drag cursor can be overridden. A second set of accessors gives
 * ElementMoveEditPolicy the names it uses.
 */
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

public class ZoomAwareEditPart2 extends AbstractGraphicalEditPart
	implements Listener, ZoomListener {
    
    /**
     * Default band size
     */
    public static final int DEFAULT_SIZE = 20;

    /**
     * Lives in the parent's content figure, not in this part's figure, so it must be removed by
     * hand.
     */
    private GuideLineFigure resizeHandle;
	private Cursor cursor = null;

    public ZoomAwareEditPart2(Notifier model) {
        setModel(model);
    }

    /**
     * @see org.eclipse.gef.EditPart#activate()
     */
    public void activate() {
        super.activate();
        // Paired with removeListener in deactivate. Zoom listening is skipped when the parent has
        // no zoom manager.
        getBandModel().addListener(this);
        if (getZoomManager() != null) {
        	getZoomManager().addZoomListener(this);
        }
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
     */
    public void createEditPolicies() {
        this.installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE,
            new ElementMoveEditPolicy());
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
     */
    public IFigure createFigure() {
        GuideOwner figure = null;
        // Rectangle.SINGLETON is a shared scratch rectangle. It is reset to location (-1,-1) and
        // size 0 before both figures take their first bounds from it.
        Rectangle.SINGLETON.setLocation(-1, -1);
        Rectangle.SINGLETON.setSize(0, 0);           
        figure = new GuideOwner(isDraggable());
        figure.setBounds(Rectangle.SINGLETON);           
        this.resizeHandle = new GuideLineFigure(figure);            
        this.resizeHandle.setBounds(Rectangle.SINGLETON);            
        // getContainerFigure goes through getParent, so the parent must be set before createFigure
        // runs.
        this.getContainerFigure().add(this.resizeHandle);        
        return figure;
    }

    
    /**
     * @see org.eclipse.gef.EditPart#deactivate()
     */
    public void deactivate() {
        if (getZoomManager() != null) {
        	getZoomManager().removeZoomListener(this);
        }
        getBandModel().removeListener(this);
        // The parent check skips a marker that is already detached.
        if (getResizeHandle().getParent() != null) {
            getResizeHandle().getParent().remove(getResizeHandle());
        }
        super.deactivate();
    }

	/**
	 * Returns the cursor set on this part, or the figure's cursor if none is set
	 */
	public Cursor getCursor() {
		if (cursor == null) {
			return this.getFigure().getCursor();
		} else {
			return cursor;
		}
	}

    /**
     * @see org.eclipse.gef.EditPart#getDragTracker(Request)
     */
    public DragTracker getDragTracker(Request req) {
        return new DragEditPartsTracker(this) {

			/**
			 * @see org.eclipse.gef.tools.AbstractTool#calculateCursor()
			 */
			public Cursor calculateCursor() {
				// An invalid drag shows the no-entry cursor. Otherwise the part's own cursor is
				// used, or the figure's cursor if none was set.
				if (isInState(STATE_INVALID)) {
					return Cursors.NO;					
				} else {
					return ZoomAwareEditPart2.this.getCursor();
				}
			}

			/**
			 * @see org.eclipse.gef.tools.DragEditPartsTracker#isMove()
			 */
			public boolean isMove() {
				// Forces move requests even when the pointer is over another part, so a drag never
				// asks to reparent the band.
				return true;
			}
		};
    }

    public IFigure getContainerFigure() {
        return this.getBandEditPart().getContentFigure();
    }

    public IFigure getResizeHandle() {   
        return this.resizeHandle;
    }

    public ZoomAwareEditPart getBandEditPart() {   
        return (ZoomAwareEditPart) getParent();
    }

    /**        
     * Returns zoomed size of band        
     */       
    public int getZoomedSize() {   
        // Example: a count of 40 gives 60 at zoom 1.5 and 30 at zoom 0.75. Without a zoom manager
        // the raw count is used.
        int size = getBandModel().getCount();  
        
        if (getZoomManager() != null) {   
            size = (int) Math.round(getZoomManager().getZoom() * size);
        }
        
        return size;
    }

    public ZoomManager getZoomManager() {   
        return getBandEditPart().getZoomManager();
    }

    public void refreshFromBand() {
        refreshVisuals();
    }

    public void refreshZoom() {     
        refreshVisuals();
    }
    
    public boolean isDraggable() {
        // A horizontal root makes the band not draggable.
        return !((ReportRoot) getRoot()).isHorizontal();
    }

    public void refreshVisuals() {   
        applySize(getZoomedSize());     
    }

	/**
	 * @param cursor The cursor to set.
	 */
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	/**
	 * Applies size to the band edit part using a layout constraint
	 */
	public void applySize(int size) {
		// The Integer size becomes this figure's constraint in the parent band edit part's layout.
		getBandEditPart().setLayoutConstraint(this,this.getFigure(),new Integer(size));
	}

    /**
     * @see Listener#modelChanged(Notifier) 
     */
    public void modelChanged(Notifier source) {
        this.refreshFromBand();
    }

    /**
     * @see ZoomListener#zoomChanged(double)
     */
    public void zoomChanged(double newZoom) {
        this.refreshZoom();
    }

    /**
     * Conveniently accesses model as Notifier
     * 
     * @return Model of this EditPart as Notifier
     */
    public Notifier getBandModel() {   
        return (Notifier) getModel();
    }

    /*
     * The names ElementMoveEditPolicy uses for the members above.
     */

    public Notifier getElementModel() {
        return getBandModel();
    }

    /**
     * Returns the draggable flag, which is the inverse of the root's horizontal setting.
     */
    public boolean isHorizontal() {
        return isDraggable();
    }

    public int getCurrentPosition() {
        return getZoomedSize();
    }

    /**
     * Changes only the displayed size. The model count stays as it was, and the next model or zoom
     * change reapplies the size from the count.
     */
    public void setPosition(int position) {
        applySize(position);
    }

    public IFigure getMarkerFigure() {
        return getResizeHandle();
    }

    public IFigure getFeedbackLayer() {
        return getContainerFigure();
    }

}
