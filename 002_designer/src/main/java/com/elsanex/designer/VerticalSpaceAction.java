package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Version of distribution action which distributes page elements vertically.
 */
public final class VerticalSpaceAction extends SelectionAction {

    /**
     * Action ID used for "make equal" command
     */
    public static final String EQUAL_ID = "com.elsanex.designer.vspaceEqual";

    /**
     * Action ID used for "increase" command
     */
    public static final String INCREASE_ID = "com.elsanex.designer.vspaceIncrease";

    /**
     * Action ID used for "decrease" command
     */
    public static final String DECREASE_ID = "com.elsanex.designer.vspaceDecrease";

    /**
     * Cached between enablement checks and execution; run() and dispose() clear it so the next run
     * rebuilds from the current selection.
     */
    private Command pendingCommand;
    private int mode;

    /**
     * Creates new action for the given workbench part and mode.
     * @param part workbench part
     * @param mode 0 for equal, 1 for increase and 2 for decrease
     */
    public VerticalSpaceAction(IWorkbenchPart part, int mode) {
        super(part);
        this.mode = mode;
        // Any mode other than 0, 1 or 2 leaves the id, text and images unset, and buildCommand
        // treats it like equal spacing.
        configureForMode(mode);
    }

    /*
     * Configures action for the given mode.
     */
    private void configureForMode(int mode) {
        switch (mode) {
            case 0:
                setId(EQUAL_ID);
                setActionDefinitionId(EQUAL_ID);
                setText("Make Equal");
                setToolTipText("Make Equal");
                setImageDescriptor(DesignImages.VSPACE_EQUAL);
                setDisabledImageDescriptor(DesignImages.VSPACE_EQUAL_DISABLED);
                break;
            case 1:
                setId(INCREASE_ID);
                setActionDefinitionId(INCREASE_ID);
                setText("Increase");
                setToolTipText("Increase");
                setImageDescriptor(DesignImages.VSPACE_INCREASE);
                setDisabledImageDescriptor(DesignImages.VSPACE_INCREASE_DISABLED);
                break;
            case 2:
                setId(DECREASE_ID);
                setActionDefinitionId(DECREASE_ID);
                setText("Decrease");
                setToolTipText("Decrease");
                setImageDescriptor(DesignImages.VSPACE_DECREASE);
                setDisabledImageDescriptor(DesignImages.VSPACE_DECREASE_DISABLED);
                break;
        }
    }

    /**
     * Returns the bounds of the part's figure in absolute coordinates.
     * @param child edit part
     * @return absolute bounds
     */
    public Rectangle getAbsoluteBounds(GraphicalEditPart child) {
        // The figure's own bounds are copied first, so translating to absolute coordinates does
        // not change the figure.
        PrecisionRectangle rect = new PrecisionRectangle(child.getFigure().getBounds());
        child.getFigure().translateToAbsolute(rect);
        return rect;
    }

    /*
     * Enables or disables this action.
     */
    public boolean calculateEnabled() {
        return !getAlignableParts(new ChangeBoundsRequest(RequestConstants.REQ_MOVE)).isEmpty();
    }

    /*
     * Builds command to execute.
     */
    private Command buildCommand() {

        if (pendingCommand != null) {
            return pendingCommand;
        }

        List parts = getAlignableParts(new ChangeBoundsRequest(RequestConstants.REQ_MOVE));
        if (parts.isEmpty()) {
            return null;
        }

        // Sorting by absolute top edge makes the first and last parts the fixed anchors; only the
        // parts in between are moved.
        Collections.sort(parts, new Comparator() {
            public int compare(Object o1, Object o2) {
                return getAbsoluteBounds((GraphicalEditPart) o1).y - getAbsoluteBounds((GraphicalEditPart) o2).y;
            }
        });

        Rectangle first = getAbsoluteBounds((GraphicalEditPart) parts.get(0));
        Rectangle last = getAbsoluteBounds((GraphicalEditPart) parts.get(parts.size() - 1));
        // This is the space between the bottom of the top part and the top of the bottom part, and
        // it is negative if they overlap.
        int availableSpace = last.y - (first.y + first.height);
        int totalElementHeight = 0;
        // Only the middle parts count, because the two anchor parts keep their places.
        for (int i = 1; i < parts.size() - 1; i ++) {
            totalElementHeight += getAbsoluteBounds((GraphicalEditPart) parts.get(i)).height;
        }

        pendingCommand = new CompoundCommand();
        pendingCommand.setDebugLabel(getText());
        pendingCommand.setLabel(getText());

        // Integer division drops any remainder. For example, 100 units of space, 40 units of
        // middle height and 4 parts give a gap of (100 - 40) / 3 = 20. The size is never below 2,
        // so this never divides by zero.
        int gap = (availableSpace - totalElementHeight) / (parts.size() - 1);
        // Increase and decrease move the gap by one unit from the equal value, so the last part
        // moves as well.
        if (mode == 1) {
            gap ++;
        } else if (mode == 2) {
            gap --;
        }
        int position = first.y + first.height + gap;

        // The move starts at index 1, so the top part stays fixed. In equal mode the last part may
        // still shift by the rounding remainder.
        for (int i = 1; i < parts.size(); i ++) {
            GraphicalEditPart part = (GraphicalEditPart) parts.get(i);
            Rectangle bounds = getAbsoluteBounds(part);
            ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
            // The move delta is relative to the current position, so each part moves to the
            // running position whatever its earlier offset.
            request.setMoveDelta(new Point(0, position - bounds.y));
            ((CompoundCommand)pendingCommand).add(part.getCommand(request));
            // The position advances by the part's pre-move height, so the gaps between parts stay
            // the same.
            position += bounds.height + gap;
        }

        return pendingCommand;
    }

    /**
     * Returns list of elements that allow alignment.
     * @param request request
     * @return list of elements
     */
    public List getAlignableParts(Request request) {
        List selection = new ArrayList(getSelectedObjects());
        // An empty selection, or one whose first item is not a graphical part, such as a viewer
        // background, turns the action off.
        if (selection.isEmpty() || !(selection.get(0) instanceof GraphicalEditPart)) {
            return Collections.EMPTY_LIST;
        }

        List filtered = ToolUtilities.getSelectionWithoutDependants(selection);
        ToolUtilities.filterEditPartsUnderstanding(filtered, request);
        // Equal spacing needs at least one middle part between two anchors. Increase and decrease
        // only need two parts.
        if (mode == 0) {
            if (filtered.size() < 3) {
                return Collections.EMPTY_LIST;
            }
        } else {
            if (filtered.size() < 2) {
                return Collections.EMPTY_LIST;
            }
        }

        EditPart part = (EditPart) filtered.get(0);
        EditPart parent = part.getParent();
        // All parts must share a single parent, because moves are given in one coordinate space
        // and applied in one container.
        for (int i = 1; i < filtered.size(); i ++) {
            if (((EditPart) filtered.get(i)).getParent() != parent) {
                return Collections.EMPTY_LIST;
            }
        }
        return filtered;
    }

    /*
     * Executes command.
     */
    public void run() {
        execute(buildCommand());
        // This clears the cache after running, so the next run does not reuse a command built for
        // an old selection or old positions.
        pendingCommand = null;
    }

    /**
     * @see org.eclipse.gef.ui.actions.SelectionAction#dispose()
     */
    public void dispose() {
        pendingCommand = null;
        super.dispose();
    }

}
