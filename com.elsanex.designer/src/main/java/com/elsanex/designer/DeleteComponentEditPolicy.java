/*
 * Produces a command that deletes the host's report element from the ElementGroup held by its
 * parent edit part.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class DeleteComponentEditPolicy extends ComponentEditPolicy {

    public Command getDeleteCommand(GroupRequest request) {
        // The parent edit part's model must be an ElementGroup, or the cast throws
        // ClassCastException.
        ElementGroup parent = (ElementGroup) getHost().getParent().getModel();
        ReportElementModel child = (ReportElementModel) getHost().getModel();
        DeleteElementCommand command = new DeleteElementCommand();
        command.setParent(parent);
        command.setElement(child);
        return command;
    }

}
