/*
 * GEF container policy for the designer's edit parts. It offers no create command and builds a
 * move command when children are taken away from the host. It answers as a target only for
 * requests that ChildRequestChecker allows.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

public class ContainerPolicy extends ContainerEditPolicy {
	
	public Command getCreateCommand(CreateRequest req) {
		// Returning null means this policy adds no command for creation requests.
		return null;
	}

	public Command getOrphanChildrenCommand(GroupRequest req) {
		List editParts = req.getEditParts();
		CompoundCommand command = new CompoundCommand("Move");
		for(int i = 0; i < editParts.size(); i++) {
			// Each orphaned child gets its own ReparentCommand whose parent is the child's current
			// parent.
			ReparentCommand reparent = new ReparentCommand();
			DesignNode child = (DesignNode) ((EditPart) editParts.get(i)).getModel();
			reparent.setChild(child);
			reparent.setParent(child.getParent());
			reparent.setLabel("Move");
			command.add(reparent);
		}
		// unwrap returns the single command when only one child was moved, and the compound
		// otherwise.
		return command.unwrap();
	}

	public EditPart getTargetEditPart(Request request) {
		// When the checker rejects the request, null tells GEF this host is not its target.
		if(ChildRequestChecker.isAllowedRequest(getHost(), request)) return super.getTargetEditPart(request);
		return null;
	}

}
