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
 * SelectionAction which controls the horizontal spacing of elements. If 3 or
 * more objects from the same parent are selected, they can be spaced out
 * evenly; with 2 or more the spacing can be increased or decreased.
 */
public final class HorizontalSpaceAction extends SelectionAction {
    /**
     * Selects the spacing rule: 0 spreads parts evenly, 1 adds one pixel to each gap, 2 removes
     * one pixel; any other value leaves the gap unchanged.
     */
    private int mode;

    /**
     * Cached by createCommand so repeated calls reuse one command; run and dispose clear it so the
     * next run rebuilds from current bounds.
     */
    private Command command;

    /**
     * These ids are also the action definition ids that key bindings refer to.
     */
    public static final String EQUAL_ID = "com.elsanex.designer.hspaceEqual"; //$NON-NLS-1$

    public static final String INCREASE_ID = "com.elsanex.designer.hspaceIncrease"; //$NON-NLS-1$

    public static final String DECREASE_ID = "com.elsanex.designer.hspaceDecrease"; //$NON-NLS-1$

    /**
     * Constructs a HorizontalSpaceAction with the given workbench part.
     * 
     * @param part
     *            the part
     * @param mode
     *            the mode of the spacing action (0 equal, 1 increase, 2 decrease)
     */
    public HorizontalSpaceAction(IWorkbenchPart part, int mode) {
        super(part);
        this.mode = mode;
        // Mode is stored and also picks the id, text and icons.
        configure(mode);
    }

    /**
     * Sets the action properties according to the mode
     */
    private void configure(int mode) {
        // A mode outside 0 to 2 leaves the id, text and icons unset.
        switch (mode) {
        case 0:
            setId(EQUAL_ID);
            setActionDefinitionId(EQUAL_ID);
            setText("Make Equal");
            setToolTipText("Make Equal");
            setImageDescriptor(DesignerImages.HSPACE_EQUAL_ICON);
            setDisabledImageDescriptor(DesignerImages.HSPACE_EQUAL_DISABLED_ICON);
            break;

        case 1:
            setId(INCREASE_ID);
            setActionDefinitionId(INCREASE_ID);
            setText("Increase");
            setToolTipText("Increase");
            setImageDescriptor(DesignerImages.HSPACE_INCREASE_ICON);
            setDisabledImageDescriptor(DesignerImages.HSPACE_INCREASE_DISABLED_ICON);
            break;

        case 2:
            setId(DECREASE_ID);
            setActionDefinitionId(DECREASE_ID);
            setText("Decrease");
            setToolTipText("Decrease");
            setImageDescriptor(DesignerImages.HSPACE_DECREASE_ICON);
            setDisabledImageDescriptor(DesignerImages.HSPACE_DECREASE_DISABLED_ICON);
            break;
        }
    }

    /**
     * Returns the absolute bounds of the given edit part's figure.
     */
    public Rectangle getAbsoluteBounds(GraphicalEditPart part) {
        // Copied into a new rectangle so translating to absolute coordinates does not move the
        // figure's own bounds.
        PrecisionRectangle rect = new PrecisionRectangle(part.getFigure().getBounds());
        part.getFigure().translateToAbsolute(rect);
        return rect;
    }

    public boolean calculateEnabled() {
        // Enabled only when getAffectedParts accepts the selection: enough parts, all movable, all
        // under one parent.
        if (getAffectedParts(new ChangeBoundsRequest(RequestConstants.REQ_MOVE)).isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Creates the Command that moves the selected parts so that they are spaced
     * horizontally right of the leftmost part. The command is kept until the action
     * is run or disposed.
     * 
     * @return the spacing command
     */
    private Command createCommand() {
        // Returns the cached command even if the selection changed since it was built.
        if (command != null) {
            return command;
        }
        // REQ_MOVE both filters the parts and builds each move, so only parts that understand
        // moving take part.
        List parts = getAffectedParts(new ChangeBoundsRequest(RequestConstants.REQ_MOVE));
        if (parts.isEmpty()) {
            return null;
        }

        // Sort by left edge
        Collections.sort(parts, new Comparator() {
            public int compare(Object o1, Object o2) {
                // Ordering by absolute left edge makes the first part the fixed anchor and the last
                // part the far end.
                return getAbsoluteBounds((GraphicalEditPart) o1).x - getAbsoluteBounds((GraphicalEditPart) o2).x;
            }
        });

        Rectangle first = getAbsoluteBounds((GraphicalEditPart) parts.get(0));
        Rectangle last = getAbsoluteBounds((GraphicalEditPart) parts.get(parts.size() - 1));
        // Free horizontal space between the first part's right edge and the last part's left edge,
        // minus the widths of the parts in between. Example: first at x=0 with width 10, middle
        // width 20, last at x=100 gives 100-0-10-20 = 70.
        int containerWidth = last.x - first.x - first.width;
        // Skips the first and last parts; with two parts it does not run and the whole distance is
        // the one gap, e.g. first at 0 width 10 and last at 50 give 40.
        for (int i = 1; i < parts.size() - 1; i++) {
            containerWidth -= getAbsoluteBounds((GraphicalEditPart) parts.get(i)).width;
        }

        // getAffectedParts returns at least two parts, so the gap count below is never zero.
        command = new CompoundCommand();
        command.setDebugLabel(getText());
        command.setLabel(getText());
        // Integer division, so a remainder is dropped; 70 over 2 gaps gives 35, 71 gives 35 too. A
        // negative value arises when parts overlap.
        int spaceWidth = containerWidth / (parts.size() - 1);
        // Increase and decrease start from the current average gap, e.g. 35 becomes 36 or 34, so
        // parts end up evenly spaced one pixel wider or narrower.
        if (mode == 1) {
            ++spaceWidth;
        }
        else if (mode == 2) {
            --spaceWidth;
        }
        // The first part never moves; each later part is placed one gap right of the part before
        // it.
        int x = first.x + first.width + spaceWidth;
        // x tracks where the next part starts. With the 35 gap and first at 0 width 10, the middle
        // part moves to 45, the last to 45+20+35 = 100.
        for (int i = 1; i < parts.size(); i++) {
            GraphicalEditPart part = (GraphicalEditPart) parts.get(i);
            Rectangle bounds = getAbsoluteBounds(part);
            // Move deltas of a ChangeBoundsRequest are in absolute coordinates, which is why
            // bounds are measured with getAbsoluteBounds.
            ChangeBoundsRequest req = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
            // Only the horizontal delta is set, so vertical positions are kept.
            req.setMoveDelta(new Point(x - bounds.x, 0));
            ((CompoundCommand) command).add(part.getCommand(req));
            // Uses each part's old width, which a move-only request does not change.
            x += bounds.width + spaceWidth;
        }
        return command;
    }

    /**
     * Returns the selected graphical parts that can take part in the spacing,
     * or an empty list if the selection is not suitable.
     */
    public List getAffectedParts(Request request) {
        // A copy, since filterEditPartsUnderstanding removes entries from the list it is given.
        List selected = new ArrayList(getSelectedObjects());
        if (selected.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        // Only the first selected object is type checked; the rest are cast as EditParts further
        // down.
        if (!(selected.get(0) instanceof GraphicalEditPart)) {
            return Collections.EMPTY_LIST;
        }
        // Remove dependants and editparts not understanding the request
        selected = ToolUtilities.getSelectionWithoutDependants(selected);
        // Filtering happens before the size check, so parts that cannot move do not count toward
        // the minimum.
        ToolUtilities.filterEditPartsUnderstanding(selected, request);
        // Interval equality requires at least three objects
        if (mode == 0) {
            // Equal spacing needs at least two gaps to be meaningful, so at least three parts.
            if (selected.size() < 3) {
                return Collections.EMPTY_LIST;
            }
        }
        else {
            if (selected.size() < 2) {
                return Collections.EMPTY_LIST;
            }
        }
        // All parts must share the same parent
        EditPart parent = ((EditPart) selected.get(0)).getParent();
        for (int i = 1; i < selected.size(); i++) {
            // Moving parts under different parents would mix coordinate spaces, so any mismatch
            // rejects the whole selection.
            if (((EditPart) selected.get(i)).getParent() != parent) {
                return Collections.EMPTY_LIST;
            }
        }
        return selected;
    }

    public void run() {
        // Runs the command through the action's execute, so it goes on the command stack and can
        // be undone.
        execute(createCommand());
        // Cleared after executing so the next run measures the parts at their new positions.
        command = null;
    }

    public void dispose() {
        // Drops the cached command so it does not outlive the action.
        command = null;
        super.dispose();
    }

}
