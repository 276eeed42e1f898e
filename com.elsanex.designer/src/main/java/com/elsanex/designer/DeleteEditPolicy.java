package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class DeleteEditPolicy extends ComponentEditPolicy
{

    @Override
    public Command getDeleteCommand(GroupRequest request)
    {
        // Delete is answered with a ReparentCommand; the host's parent model must be a
        // ReportElementModel and so must its own model be, or the casts throw.
        Object parent = getHost().getParent().getModel();
        ReparentCommand reparentCmd = new ReparentCommand();
        reparentCmd.setParent((ReportElementModel) parent);
        reparentCmd.setChild((ReportElementModel) getHost().getModel());
        return reparentCmd;
    }

}
