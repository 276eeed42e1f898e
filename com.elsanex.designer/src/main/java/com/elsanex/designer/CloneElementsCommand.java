/*
 * Undoable command that copies queued elements into one parent group: addElement queues an element
 * with the bounds its copy should take, execute makes the copies once and attaches them, and undo
 * and redo detach and reattach those same copies. setParent must be called before execute.
 */
package com.elsanex.designer;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * A command that clones elements into a parent
 */
public class CloneElementsCommand extends Command {

    private ElementGroupNode parent;

    /**
     * Kept in step with bounds: the element at index i gets the rectangle at index i.
     */
    private ArrayList elements;
    private ArrayList bounds;

    private ReportElementModel2[] clones;

    public CloneElementsCommand() {
        // Ten is only the starting capacity of both lists.
        this(10);
    }

    public CloneElementsCommand(int size) {
        elements = new ArrayList(size);
        bounds = new ArrayList(size);
    }

    // @see Command#execute()

    public void execute() {
        clones = new ReportElementModel2[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            clones[i] = (ReportElementModel2) ((ReportElementModel2)
                    elements.get(i)).copy();
            Rectangle rect = (Rectangle) bounds.get(i);
            clones[i].setLocation(rect.getLocation());
            clones[i].setSize(rect.getSize());
        }
        redo();
    }

    // @see Command#redo()

    public void redo() {
        for (int i = 0; i < clones.length; i++) {
            ReportElementModel2 el = clones[i];
            el.setParent(parent);
            parent.attachTo(el);
        }
    }

    // @see Command#undo()

    public void undo() {
        for (int i = 0; i < clones.length; i++) {
            ReportElementModel2 el = clones[i];
            parent.removeChild(el);
        }
    }

    public void setParent(ElementGroupNode parent) {
        this.parent = parent;
    }

    public void addElement(ReportElementModel2 element, Rectangle bound) {
        elements.add(element);
        bounds.add(bound);
    }

    /**
     * One queued element gives "Clone " plus its label; zero or several give "Clone Elements".
     */
    public String getLabel() {
        return elements.size() == 1 ? "Clone " +
                ((ReportElementModel2) elements.get(0)).getLabel() :
                "Clone Elements";
    }
}
