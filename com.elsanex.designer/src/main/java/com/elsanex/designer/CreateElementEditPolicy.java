/*
 * Builds GEF commands that add a requested new object as a child of the host's model, and lets the
 * host act as a request target only when EditPolicyFilter accepts the host and request. Orphan
 * requests get no command from this policy, so children cannot be moved out through it.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Used for containers that display and handle CreateRequests for children.
 *
 */
public abstract class CreateElementEditPolicy extends ContainerEditPolicy {

    public Command getCreateCommand(CreateRequest request) {
        // The new object of the request must be an ObservableModel, or the cast throws
        // ClassCastException.
        ObservableModel child = (ObservableModel) request.getNewObject();
        CreateElementCommand command = new CreateElementCommand();
        command.setParent((ObservableModel) getHost().getModel());
        command.setElement(child);
        // The label shown for undo and redo joins the child's display name, e.g. a child named
        // Text gives "Create Text".
        command.setLabel("Create " + child.getDisplayName());
        return command;
    }

    public Command getOrphanChildrenCommand(GroupRequest request) {
        return null;
    }

    public EditPart getTargetEditPart(Request request) {
        // Returning null keeps the host from being chosen as target, so the create command is
        // never asked for.
        if (!EditPolicyFilter.accepts(getHost(), request)) {
            return null;
        }
        return super.getTargetEditPart(request);
    }

}
