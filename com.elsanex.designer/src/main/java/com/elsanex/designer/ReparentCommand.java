package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class ReparentCommand extends Command {
	
	private ReportElementModel parent;
	private ReportElementModel child;
	private int index = -1;
	
	public ReparentCommand() {
		super();
	}
	
	public void setParent(ReportElementModel parent) {
		this.parent = parent;
	}
	
	public void setChild(ReportElementModel child) {
		this.child = child;
	}
	
	public void execute() {
		// Remembers the child's position before the move so undo can put it back at the same
		// place.
		index = parent.indexOf2(child);
		child.setParent(null);
		parent.removeChild(child);
	}
	
	public void redo() {
		execute();
	}
	
	public void undo() {
		child.setParent(parent);
		// The saved index is reused only while it still fits the current child list; otherwise the
		// child is appended (addChild appends).
		if (index > -1 && index < parent.getChildren2().size()) {
		    parent.insertChild(index, child);
		} else {
		    parent.addChild(child);
		}
	}
	
	
}
