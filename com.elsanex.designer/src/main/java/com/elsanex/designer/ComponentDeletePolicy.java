package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Component edit policy whose delete command removes the host's
 * element from its parent container.
 */

public class ComponentDeletePolicy extends ComponentEditPolicy
{

	public Command getDeleteCommand(GroupRequest request)
	{
		// Assumes the parent edit part's model is a ContainerModel; otherwise the cast throws.
		Object container = getHost().getParent().getModel();
		DeleteCommand command = new DeleteCommand();
		command.setContainer((ContainerModel) container);
		command.setElement((ElementModel) getHost().getModel());
		return command;
	}
}
