/*
 * Undoable command that moves a guide by a relative amount. The constructor adds the delta to the
 * guide's current getCount value. execute records the position at run time, then inserts the guide
 * at the target in the container.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class MoveGuideCommand extends Command {

	private SelectionModel container;
	private Notifier guide;
	private int oldPosition;
	private int newPosition;

	public MoveGuideCommand(SelectionModel container, Notifier guide, int newPosition)
	{
		this.container = container;
		this.guide = guide;
		// The target is fixed when the command is built: a guide at 40 moved by -5 always targets
		// 35.
		newPosition += guide.getCount();
		this.newPosition = newPosition;
	}

	public void execute()
	{
		oldPosition = guide.getCount();
		container.insertElement(guide, newPosition);
	}

	public void undo()
	{
		container.insertElement(guide, oldPosition);
	}

	public void redo()
	{
		container.insertElement(guide, newPosition);
	}

	public String getLabel()
	{
		return "Move Guide";
	}
}
