/*
 * Lets the user drag a band's size handle with a live preview, and turns the drop into a guide
 * command. During a move drag, showSourceFeedback adds the lazily created feedback figure once per
 * drag (tracked by feedbackShown) and raises the host figure above its siblings. It then either
 * resizes the host through applySize or hides it when the pointer leaves the host's widened
 * bounds. getCommand repeats these tests on the request and returns DeleteGuideCommand,
 * MoveGuideCommand or UnexecutableCommand. eraseSourceFeedback undoes the preview.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SharedCursors;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class BandMoveEditPolicy extends GraphicalEditPolicy
{
    private IFigure feedbackFigure;
    /**
     * True from the first showSourceFeedback of a drag until eraseSourceFeedback, so the feedback
     * figure is added and the host reordered once per drag.
     */
    private boolean feedbackShown = false;

    public IFigure createFeedbackFigure()
    {
        return new GuideOwner(getHostEditPart().isDraggable());
    }

    @Override
    public void deactivate()
    {
        removeFeedbackFigure();
        super.deactivate();
    }

    @Override
    public void eraseSourceFeedback(Request request)
    {
        // Restore the feedback object's size to its real size
        getHostEditPart().applySize(getHostEditPart().getZoomedSize());
        // Make the feedback object's figure visible again
        getHostFigure().setVisible(true);
        getHostEditPart().getResizeHandle().setVisible(true);

        removeFeedbackFigure();

        getHostEditPart().setCursor(null);
        // Clearing the flag lets the first showSourceFeedback of the next drag insert the feedback
        // figure again.
        feedbackShown = false;
    }

    @Override
    public Command getCommand(Request request)
    {
        if (!understandsRequest(request))
        {
            return null;
        }
        ChangeBoundsRequest movereq = (ChangeBoundsRequest) request;
        Command cmd;
        // Checked first, so a pointer past the widened bounds deletes the guide even when the size
        // would be valid.
        if (isOutsideBounds(movereq))
        {
            cmd = new DeleteGuideCommand(getHostEditPart().getBandEditPart().getElementModel(), getHostEditPart().getBandModel());
        }
        else
        {
            int constraint;
            // The delta axis follows isDraggable: y when true, x otherwise; isOutsideBounds tests
            // the other axis.
            if (getHostEditPart().isDraggable())
            {
                constraint = movereq.getMoveDelta().y;
            }
            else
            {
                constraint = movereq.getMoveDelta().x;
            }
            // Validity is tested on zoomed size plus delta, but the command gets only the delta,
            // unzoomed: a delta of 30 at zoom 1.5 gives round(20.0) = 20.
            if (isValidPosition(getHostEditPart().getZoomedSize() + constraint))
            {
                ZoomManager z = getHostEditPart().getZoomManager();
                if (z != null)
                {
                    constraint = (int) Math.round(constraint / z.getZoom());
                }
                cmd = new MoveGuideCommand(getHostEditPart().getBandEditPart().getElementModel(), getHostEditPart().getBandModel(), constraint);
            }
            else
            {
                cmd = UnexecutableCommand.INSTANCE;
            }
        }
        return cmd;
    }

    public IFigure getFeedbackFigure()
    {
        if (feedbackFigure == null)
        {
            feedbackFigure = createFeedbackFigure();
        }
        return feedbackFigure;
    }

    public ZoomAwareEditPart2 getHostEditPart()
    {
        return (ZoomAwareEditPart2) getHost();
    }

    /**
     * Tests the pointer against the host bounds widened by 20 on both sides: bounds x=100,
     * width=50 give min 80 and max 170, so x=175 is outside while both ends count as inside.
     */
    public boolean isOutsideBounds(ChangeBoundsRequest req)
    {
        int loc;
        int min;
        int max;

        if (getHostEditPart().isDraggable())
        {
            loc = req.getLocation().x;
            Rectangle expanded = getHostFigure().getBounds().getExpanded(20, 0);
            min = expanded.x;
            max = min + expanded.width;
        }
        else
        {
            loc = req.getLocation().y;
            Rectangle expanded = getHostFigure().getBounds().getExpanded(0, 20);
            min = expanded.y;
            max = min + expanded.height;
        }
        return loc < min || loc > max;
    }

    /**
     * Unzooms the value and then requires 0 <= pos < getCount() of the element model: at zoom 2.0
     * a zoomed 150 becomes 75, which is valid only if getCount() is above 75. Without a
     * ZoomManager the value is used as is.
     */
    public boolean isValidPosition(int pos)
    {
        ZoomManager z = getHostEditPart().getZoomManager();
        if (z != null)
        {
            pos = (int) Math.round(pos / z.getZoom());
        }
        SelectionModel parent = getHostEditPart().getBandEditPart().getElementModel();
        return pos >= 0 && pos < parent.getCount();
    }

    /**
     * Detaches only when the figure has a parent, so repeated calls, such as deactivate after
     * eraseSourceFeedback, change nothing.
     */
    private void removeFeedbackFigure()
    {
        if (getFeedbackFigure().getParent() != null)
        {
            getFeedbackFigure().getParent().remove(getFeedbackFigure());
        }
    }

    @Override
    public void showSourceFeedback(Request request)
    {
        if (!feedbackShown)
        {
            feedbackShown = true;
            // Index 0 places the feedback figure first among the container's children; its bounds
            // are copied from the resize handle.
            getHostEditPart().getContainerFigure().add(getFeedbackFigure(), 0);
            getFeedbackFigure().setBounds(getHostEditPart().getResizeHandle().getBounds());

            List children = getHostFigure().getParent().getChildren();
            children.remove(getHostFigure());
            // Host figure is at the end of the child's list, meaning that it is rendered last,
            // meaning that it is on top of its sibling bands
            children.add(getHostFigure());
        }
        ChangeBoundsRequest movereq = (ChangeBoundsRequest) request;

        // Outside the widened bounds the band and handle are hidden and the cursor is an arrow,
        // previewing the delete that getCommand would return.
        if (isOutsideBounds(movereq))
        {
            getHostFigure().setVisible(false);
            getHostEditPart().getResizeHandle().setVisible(false);
            getHostEditPart().setCursor(SharedCursors.ARROW);
        }
        else
        {
            // Move the band
            int size;
            if (getHostEditPart().isDraggable())
            {
                size = getHostEditPart().getZoomedSize() + movereq.getMoveDelta().y;
            }
            else
            {
                size = getHostEditPart().getZoomedSize() + movereq.getMoveDelta().x;
            }
            getHostFigure().setVisible(true);
            getHostEditPart().getResizeHandle().setVisible(true);
            // An invalid size keeps the band at its current zoomed size and shows the no-entry
            // cursor, matching the UnexecutableCommand from getCommand.
            if (isValidPosition(size))
            {
                getHostEditPart().setCursor(null);
                getHostEditPart().applySize(size);
            }
            else
            {
                getHostEditPart().setCursor(SharedCursors.NO);
                getHostEditPart().applySize(getHostEditPart().getZoomedSize());
            }
        }
    }

    @Override
    public boolean understandsRequest(Request req)
    {
        // Only REQ_MOVE is handled; getCommand returns null for other types before it casts to
        // ChangeBoundsRequest.
        return req.getType().equals(RequestConstants.REQ_MOVE);
    }
}
