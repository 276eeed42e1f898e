/*
 * Edit policy that turns reorder requests into a ReorderCommand on the host's container model and
 * offers no creation.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Policy object which allows reordering of elements
 */

public class ReorderEditPolicy extends EditPolicyBase
{

	public Command getCreateCommand(CreateRequest request)
	{
		// Null means this policy contributes no command for creation requests.
		return null;
	}


	public Command getReorderCommand(EditPart child, int index, int delta)
	{
		// The host model must be a ContainerElementModel and the child's model a
		// ChildElementModel, or the casts fail.
		return new ReorderCommand(
			(ContainerElementModel) getHost().getModel(),
			(ChildElementModel) child.getModel(),
			index, delta);
	}

}
