package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class ReparentCommand2 extends Command {

	private ReportElementModel newParent;
	private ReportElementModel oldParent;
	private ReportElementModel child;
	
	
	public void execute ()
	{
		// Records the child's current parent so undo can restore it.
		newParent = child.getParent();
		// Offset the element when it is placed into its own parent again
		if (newParent == oldParent) {
			if (child instanceof ReportElementModel2) {
				ReportElementModel2 e2 = (ReportElementModel2) child;
				e2.setX2(e2.getX2() + 10);
				e2.setY2(e2.getY2() + 10);
			}
		}

		child.setParent(oldParent);
		oldParent.attachTo(child);
	}


	public void redo ()
	{
		if (newParent == oldParent && child instanceof ReportElementModel2) {
			ReportElementModel2 e2 = (ReportElementModel2) child;
			e2.setX2(e2.getX2() + 10);
			e2.setY2(e2.getY2() + 10);
		}
		child.setParent(oldParent);
		oldParent.addChild(child);
	}


	public void undo ()
	{
		oldParent.removeChild(child);
		if (newParent == oldParent && child instanceof ReportElementModel2) {
			ReportElementModel2 e2 = (ReportElementModel2) child;
			e2.setX2(e2.getX2() - 10);
			e2.setY2(e2.getY2() - 10);
		}
		child.setParent(newParent);
	}


	public void setNewParent(ReportElementModel parent)
	{
		// Despite the name, this sets the field that execute attaches the child to.
		this.oldParent = parent;
	}


	public void setChild(ReportElementModel child)
	{
		this.child = child;
	}

}
