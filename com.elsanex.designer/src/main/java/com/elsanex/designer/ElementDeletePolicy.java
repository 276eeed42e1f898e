package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Allows deletion of element groups from the design surface by
 * creating a command that detaches the group from its parent.
 * Implemented as a {@link org.eclipse.gef.editpolicies.ComponentEditPolicy}.
 *
 */
public class ElementDeletePolicy extends ComponentEditPolicy
{
    public Command getDeleteCommand(GroupRequest request)
    {
        // Assumes the host model is an ElementGroupNode; any other model fails the cast.
        ElementGroupNode elemGroup = (ElementGroupNode)getHost().getModel();
        ReparentCommand command = new ReparentCommand();
        // Deleting is done as a reparent from the current parent, so the command decides how the
        // group is detached and restored.
        command.setParent(elemGroup.getParent());
        command.setChild(elemGroup);
        return command;
    }
}
