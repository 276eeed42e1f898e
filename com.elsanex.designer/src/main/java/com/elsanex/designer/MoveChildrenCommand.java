/*
 * Undoable command that dissolves a group. It removes the group from its parent and moves the
 * group's children into the parent at the group's old position, keeping their order. setParent and
 * setGroup must be called before execute.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class MoveChildrenCommand extends Command {

	private ElementGroupNode parent;
	private ElementGroupNode group;
	private int index;
	private DesignNode movedChildren[];

	public MoveChildrenCommand()
	{
	}

	public void setParent(ElementGroupNode parent)
	{
		this.parent = parent;
	}

	public void setGroup(ElementGroupNode group)
	{
		this.group = group;
	}

	public DesignNode[] getMovedChildren()
	{
		return movedChildren;
	}

	public void execute()
	{
		// The index is recorded before removal; undo and redo both reuse it.
		index = parent.indexOf2(group);
		parent.removeChild(group);
		List children = group.getChildren2();
		movedChildren = new DesignNode[children.size()];
		// Going backwards and always inserting at the same index keeps the order. With A, B, C at
		// index 2, C goes to 2, then B goes to 2 and pushes C to 3, then A.
		for(int i = children.size() - 1; i >= 0; i--)
		{
			DesignNode child = (DesignNode)children.get(i);
			movedChildren[i] = child;
			group.removeChild(child);
			parent.insertChild(index, child);
		}

	}

	/**
	 * Replays from movedChildren and the saved index instead of reading the group again.
	 */
	public void redo()
	{
		parent.removeChild(group);
		for(int i = movedChildren.length - 1; i >= 0; i--)
		{
			group.removeChild(movedChildren[i]);
			parent.insertChild(index, movedChildren[i]);
		}

	}

	public void undo()
	{
		// Children are appended to the group in array order, which restores A, B, C. The group
		// then returns to its original index.
		for(int i = 0; i < movedChildren.length; i++)
		{
			parent.removeChild(movedChildren[i]);
			group.addChild(movedChildren[i]);
		}

		parent.insertChild(index, group);
	}
}
