/*
 * Edit policy that answers only move requests. It hands each one to the host's parent part as a
 * move-children request and answers null to every other request type.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;

/**
 * A policy that forwards all move requests to the parent edit part.
 */
public class MoveToParentPolicy extends AbstractEditPolicy {

	public Command getCommand(Request request) {
		if (RequestConstants.REQ_MOVE.equals(request.getType())) {
			return getParentMoveCommand(request);
		}
		return null;
	}
	
	public Command getParentMoveCommand(Request request) {
		EditPart parent = getHost().getParent();
		if (parent != null) {
			// The type is switched back after the parent answers, so the caller's request keeps
			// its move type.
			request.setType(RequestConstants.REQ_MOVE_CHILDREN);
			Command command = parent.getCommand(request);
			request.setType(RequestConstants.REQ_MOVE);
			return command;
		} else {
			return UnexecutableCommand.INSTANCE;
		}
	}
}
