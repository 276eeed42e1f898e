package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * A command that deletes an element from a container.
 */
public class DeleteElementCommand extends Command {
	
	private ElementGroupNode container;

	private DesignNode element;

	private int index = -1;

	public void setContainer(ElementGroupNode container) {
		this.container = container;
	}

	public void setElement(DesignNode element) {
		this.element = element;
	}

	/**
	 * The container as the outline delete policy names it (an ElementGroupNode).
	 */
	public void setParent(ElementGroup container) {
		setContainer((ElementGroupNode) container);
	}

	/**
	 * The element as the outline delete policy names it (a band element or element group).
	 */
	public void setElement(ReportElementModel element) {
		setElement((DesignNode) element);
	}

	public void execute() {
		// The position must be taken before removal so undo can reinsert the element at the same
		// place.
		this.index = this.container.indexOf2(this.element);
		this.element.setParent(null);
		this.container.removeChild(this.element);
	}

	/**
	 * Redo reuses the index recorded by the first execute, so undo after redo restores the same
	 * position.
	 */
	public void redo() {
		this.element.setParent(null);
		this.container.removeChild(this.element);
	}

	public void undo() {
		this.element.setParent(this.container);
		this.container.insertChild(this.index, this.element);
	}
}
