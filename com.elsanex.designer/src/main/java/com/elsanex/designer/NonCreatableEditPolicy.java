/*
 * Edit policy that answers create requests with a null command, so no element can be created
 * through it.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class NonCreatableEditPolicy extends EditPolicyBase {

	public NonCreatableEditPolicy()
	{
	}

	public Command getCreateCommand(CreateRequest request)
	{
		return null;
	}
}
