/*
 * Undoable GEF command that moves a design node to another position in its owning group by
 * removing and reinserting it; setList, setElement and both index setters must be called before
 * execute.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * List moving command class
 */
public class ElementMoveCommand extends Command {
	
	private ElementGroupNode owner;
	private DesignNode element;
	private int oldIndex;
	private int newIndex;
	
	public ElementMoveCommand() {
		super();
	}
	
	public void setList(ElementGroupNode owner) {
	    this.owner = owner;
	}

	public void setElement(DesignNode element) {
	    this.element = element;
	}

	public void setNewIndex(int index) {
	    newIndex = index;
	}

	public void setOldIndex(int index) {
	    oldIndex = index;
	}
	
	public void execute() {
	    owner.removeChild(element);
	    owner.insertChild(newIndex, element);
	}
	
	public void redo() {
		execute();
	}
	
	/**
	 * Uses the oldIndex given by the caller; execute records nothing.
	 */
	public void undo() {
	    owner.removeChild(element);
	    owner.insertChild(oldIndex, element);
	}
	
	
}
