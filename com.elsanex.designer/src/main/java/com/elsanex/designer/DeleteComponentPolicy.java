/*
 * Answers delete requests with a command that, once run, removes the host's model from its parent;
 * the model must be a DesignNode and its parent an ElementGroupNode, or a cast throws.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class DeleteComponentPolicy extends ComponentEditPolicy {

	/**
	 * Returns a Command to delete the host element from its container.
	 */
	public Command getDeleteCommand(GroupRequest deleteRequest) {
		DesignNode element = (DesignNode) getHost().getModel();
		DeleteElementCommand command = new DeleteElementCommand();
		command.setContainer((ElementGroupNode) element.getParent());
		command.setElement(element);
		return command;
	}
}
