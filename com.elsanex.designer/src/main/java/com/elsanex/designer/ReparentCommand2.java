/*
 * Command that moves a report element under a new parent. setChild and setNewParent must be called
 * before execute, which records the old parent so that undo can restore it.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class ReparentCommand2 extends Command {

	private ReportElementModel oldParent;
	private ReportElementModel newParent;
	private ReportElementModel child;
	
	
	public void execute ()
	{
		oldParent = child.getParent();
		// Offset the element when it is placed into its own parent again
		if (oldParent == newParent) {
			if (child instanceof ReportElementModel2) {
				ReportElementModel2 e2 = (ReportElementModel2) child;
				e2.setX2(e2.getX2() + 10);
				e2.setY2(e2.getY2() + 10);
			}
		}

		child.setParent(newParent);
		newParent.attachTo(child);
	}


	public void redo ()
	{
		child.setParent(newParent);
		newParent.addChild(child);
	}


	public void undo ()
	{
		newParent.removeChild(child);
		child.setParent(oldParent);
	}


	public void setNewParent(ReportElementModel parent)
	{
		this.newParent = parent;
	}


	public void setChild(ReportElementModel child)
	{
		this.child = child;
	}

}
