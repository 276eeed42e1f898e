package com.elsanex.designer;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.handles.AbstractHandle;
import org.eclipse.gef.tools.ResizeTracker;

/**
 * Transparent resize handle showing a vertical resize cursor.
 *
 */
public class ElementResizeHandle extends AbstractHandle
{

    public ElementResizeHandle(GraphicalEditPart owner)
    {
        // The handle is a strip along the owner's bottom edge, and setOpaque(false) keeps it from hiding
        // the figure.
        super(owner, new BottomEdgeLocator(owner.getFigure()));
        setOpaque(false);
        setCursor(Cursors.SIZEN);
    }

    public DragTracker createDragTracker()
    {
        // Each drag gets a new tracker that resizes the owner.
        return new ResizeTracker(getOwner(), PositionConstants.SOUTH)
        {
            protected List createOperationSet()
            {
                // the owner alone, not the viewer's selection
                return Collections.singletonList(ElementResizeHandle.this.getOwner());
            }
        };
    }
}
