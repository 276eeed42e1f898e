package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * GEF edit policy that provides no create command.
 * 
 */
public class CreationEditPolicy extends EditPolicyBase {

	/**
	 * Returns the create command.
	 *
	 * @param	request	the create request
	 *
	 * @return	always null
	 */
	public Command getCreateCommand(CreateRequest request) {
		// A null command tells GEF that creation requests cannot be executed here.
		return null;
	}
}
