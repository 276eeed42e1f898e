/*
 * Undoable GEF command that sets a report element's location and size together; setElement plus
 * setBounds, or the two setters, supply the target before execute.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Command class for move and/or resize an element
 */
public class MoveResizeCommand extends Command {
	
	private ReportElementModel2 element;
	private Point oldLocation, newLocation;
	private Dimension oldSize, newSize;
	
	public MoveResizeCommand() {
		super();
	}
	
	public void setElement(ReportElementModel2 element) {
		this.element = element;
	}
	
	public void setNewLocation(Point location) {
		newLocation = location;
	}
	
	public void setNewSize(Dimension size) {
		newSize = size;
	}
	
	public void setBounds(Rectangle rect) {
		setNewLocation(rect.getLocation());
		setNewSize(rect.getSize());
	}

	public void execute() {
		// Bounds are captured here rather than on creation, so undo restores whatever the element
		// had when the command first ran; redo reuses them.
		oldLocation = element.getLocation();
		oldSize = element.getSize();
		element.setLocation(newLocation);
		element.setSize(newSize);
	}

	public void redo() {
		element.setLocation(newLocation);
		element.setSize(newSize);
	}
	
	public void undo() {
		element.setLocation(oldLocation);
		element.setSize(oldSize);
	}
	
	public String getLabel() {
		// oldSize is set only by execute, so the label holds once the command has run; equal sizes
		// mean only the position changed.
		if (oldSize.equals(newSize)) {
			return "Move";
		} else {
			return "Resize";
		}
	}

}
