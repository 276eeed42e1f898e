/*
 * Selection action that resizes every selected edit part to the size of the primary selection.
 * createCommand measures the primary's figure and each other part's figure in absolute
 * coordinates, turns the width and height differences into resize requests, and gathers the
 * commands the parts return into one compound command. calculateEnabled and run both build that
 * command from the current selection.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that resizes elements to match the size of the primary element
 * 
 */
public class MatchSizeAction extends SelectionAction {

    public static final String MATCH_SIZE_ID = "com.elsanex.designer.matchSize";

    public MatchSizeAction(IWorkbenchPart part) {
        super(part);
    }

    public void init() {
        setId(MATCH_SIZE_ID);
        setActionDefinitionId(MATCH_SIZE_ID);
        setText("Same Size");
        setToolTipText("Same Size");
        setImageDescriptor(DesignerImages.MATCH_SIZE_ICON);
        setDisabledImageDescriptor(DesignerImages.MATCH_SIZE_DISABLED_ICON);
    }

    public boolean calculateEnabled() {
        Command cmd = createCommand(getSelectedObjects());
        // An empty compound command cannot execute, so the action is disabled when, for example,
        // only the primary part is selected.
        return cmd == null ? false : cmd.canExecute();
    }

    private Command createCommand(List list) {
        if (list.isEmpty()) {
            return null;
        }
        // Only the first element is type checked; the loop below casts every element, so a mixed
        // selection fails there.
        if (!(list.get(0) instanceof GraphicalEditPart)) {
            // can't manipulate without a gep
            return null;
        }
        // find the first (or only) primary object
        GraphicalEditPart primary = this.findPrimaryPart(this.getSelectedObjects());
        if (primary == null) {
            return null;
        }
        ChangeBoundsRequest request = null;
        Command command = null;
        PrecisionRectangle partBounds = null;
        PrecisionRectangle primaryBounds = null;
        CompoundCommand resizeCompound = new CompoundCommand();
        // absolute bounds of the primary part
        primaryBounds = new PrecisionRectangle(primary.getFigure().getBounds()
                .getCopy());
        // Absolute coordinates let parts under different parents or zoom levels be compared.
        primary.getFigure().translateToAbsolute(primaryBounds);
        for (int i = 0; i < list.size(); i++) {
            GraphicalEditPart part = (GraphicalEditPart) list.get(i);
            if (!part.equals(primary)) {

                request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
                partBounds = new PrecisionRectangle(part.getFigure().getBounds()
                .getCopy());
                part.getFigure().translateToAbsolute(partBounds);
                // use different size deltas depending on axis
                PrecisionDimension sizeDelta = new PrecisionDimension();
                // Example: a primary of 100 by 40 and a part of 60 by 50 give a delta of 40 wide
                // and -10 high; only the size changes, not the location.
                sizeDelta.preciseWidth = this.widthDelta(partBounds, primaryBounds);
                sizeDelta.preciseHeight = this.heightDelta(partBounds, primaryBounds);
                // Copies the precise values into the integer width and height the request also
                // carries.
                sizeDelta.updateInts();
                request.setSizeDelta(sizeDelta);
                command = part.getCommand(request);
                // A part that refuses the resize adds nothing.
                if (command != null) {
                    resizeCompound.add(command);
                }

            }
        }
        return resizeCompound;
    }

    public double heightDelta(PrecisionRectangle partBounds, PrecisionRectangle primaryBounds) {
        return primaryBounds.preciseHeight - partBounds.preciseHeight;
    }

    private GraphicalEditPart findPrimaryPart(List list) {
        GraphicalEditPart part = null;
        for (int i = 0; i < list.size(); i++) {
            part = (GraphicalEditPart) list.get(i);
            // Returns the first part marked primary, or null if none is.
            if (part.getSelected() == EditPart.SELECTED_PRIMARY) {
                return part;
            }
        }

        return null;
    }

    public double widthDelta(PrecisionRectangle partBounds, PrecisionRectangle primaryBounds) {
        return primaryBounds.preciseWidth - partBounds.preciseWidth;
    }

    public void run() {
        execute(createCommand(getSelectedObjects()));
    }

}
