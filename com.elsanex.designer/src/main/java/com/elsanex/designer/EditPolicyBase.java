package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.TreeContainerEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Tree container policy of the outline nodes. Children dragged within their node are reordered;
 * children of other nodes are not taken unless a subclass builds the add command.
 */
public abstract class EditPolicyBase extends TreeContainerEditPolicy {

	/**
	 * Nodes of other parents are not taken.
	 */
	public Command getAddCommand(ChangeBoundsRequest request) {
		// A null command adds nothing, so a drop of another node's children is refused.
		return null;
	}

	/**
	 * Moves the dragged children to the tree item under the mouse, or to the end.
	 */
	public Command getMoveChildrenCommand(ChangeBoundsRequest request) {
		CompoundCommand command = new CompoundCommand("Move");
		List editParts = request.getEditParts();
		List children = getHost().getChildren();
		// With no location, or no tree item under it, the children go to the end.
		int newIndex = request.getLocation() == null ? -1
				: findIndexOfTreeItemAt(request.getLocation());
		if (newIndex == -1) {
			newIndex = children.size();
		}
		for (int i = 0; i < editParts.size(); i++) {
			EditPart child = (EditPart) editParts.get(i);
			int oldIndex = children.indexOf(child);
			// One dragged part that is not a child of this host makes the whole move unexecutable.
			if (oldIndex == -1) {
				return UnexecutableCommand.INSTANCE;
			}
			// Taking the child out first shifts later items down by one. Moving index 1 to before
			// item 4 gives index 3.
			int index = oldIndex < newIndex ? newIndex - 1 : newIndex;
			if (index == oldIndex) {
				continue;
			}
			command.add(new ReorderChildCommand((ReportElementModel) getHost().getModel(),
					(ReportElementModel) child.getModel(), index, oldIndex));
		}
		// Every index is taken from the child list before any move. unwrap returns the single
		// command when there is one.
		return command.unwrap();
	}
}
