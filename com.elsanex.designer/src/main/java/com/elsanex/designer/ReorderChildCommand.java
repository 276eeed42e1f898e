/*
 * Undoable command that moves a child to a new index within one parent, appending it when the
 * index is past the end. Undo moves it back to the old index the same way.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class ReorderChildCommand extends Command {

	private ReportElementModel targetParent;
	private ReportElementModel child;
	private int newIndex;
	private int oldIndex;

	public ReorderChildCommand(ReportElementModel parent, ReportElementModel child, int newIndex, int oldIndex)
	{
		targetParent = parent;
		this.child = child;
		this.newIndex = newIndex;
		this.oldIndex = oldIndex;
	}

	public void setTargetParent(ReportElementModel parent)
	{
		targetParent = parent;
	}

	public void setChild(ReportElementModel child)
	{
		this.child = child;
	}

	public void setNewIndex(int newIndex)
	{
		this.newIndex = newIndex;
	}

	public void setOldIndex(int oldIndex)
	{
		this.oldIndex = oldIndex;
	}

	public void execute()
	{
		// The child is detached first (removeChild detaches). If the index is still in range it is
		// reinserted there; otherwise it is appended.
		targetParent.removeChild(child);
		// Compared with the size after removal. With 3 children and newIndex 2, only 2 remain, so
		// the child is appended and still ends up last.
		if(newIndex < targetParent.getChildren2().size())
			targetParent.insertChild(newIndex, child);
		else
			targetParent.addChild(child);
	}

	public void redo()
	{
		// Redo runs execute again with the same indexes.
		execute();
	}

	public void undo()
	{
		targetParent.removeChild(child);
		// Undo follows the same rule: an oldIndex of at least the reduced size appends the child
		// at the end.
		if(oldIndex < targetParent.getChildren2().size())
			targetParent.insertChild(oldIndex, child);
		else
			targetParent.addChild(child);
	}
}
