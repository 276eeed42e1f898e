package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Policy that does not allow any new children to be added. 
 */
public class NoCreationEditPolicy extends EditPolicyBase {

	public Command getCreateCommand(CreateRequest request) {
		// Returning null refuses every create request, so nothing can be dropped into this part.
		return null;
	}
}
