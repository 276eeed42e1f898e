package com.elsanex.designer;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Creates clones of the given <code>Element</code>s and adds them to a given
 * parent <code>ElementContainer</code>.
 *
 */
public class CloneElementsCommand extends Command {

    /**
     * Sources and bounds are parallel lists: entry i of bounds places the clone of entry i of
     * sources.
     */
    private ElementContainer parent;
    private ArrayList sources;
    private ArrayList bounds;
    private DesignElement[] clones;

    public CloneElementsCommand() {
        // Ten is only the initial list capacity; the lists still grow past it.
        this(10);
    }

    public CloneElementsCommand(int initialCount) {
        sources = new ArrayList(initialCount);
        bounds = new ArrayList(initialCount);
    }

    public void execute() {
        // Clones are built once here, so redo after undo re-adds the same instances instead of
        // making new copies.
        clones = new DesignElement[sources.size()];
        for (int i = 0; i < sources.size(); i++) {
            clones[i] = (DesignElement) ((DesignElement) sources.get(i)).copy();
            Rectangle rect = (Rectangle) bounds.get(i);
            // Each clone takes the stored bounds, not the source's own position.
            clones[i].setLocation(rect.getLocation());
            clones[i].setSize(rect.getSize());
        }
        redo();
    }

    /**
     * Requires setParent to have been called; a null parent throws on the first clone.
     */
    public void redo() {
        for (int i = 0; i < clones.length; i++) {
            DesignElement clone = clones[i];
            clone.setParent(parent);
            parent.addElement(clone);
        }
    }

    public void undo() {
        for (int i = 0; i < clones.length; i++) {
            DesignElement clone = clones[i];
            parent.removeElement(clone);
        }
    }

    public void setParent(ElementContainer parent) {
        this.parent = parent;
    }

    /**
     * Adding to both lists in one call keeps their indices aligned.
     */
    public void addElement(DesignElement element, Rectangle bounds) {
        sources.add(element);
        this.bounds.add(bounds);
    }

    public String getLabel() {
        return (sources.size() == 1 ? "Clone " + ((DesignElement) sources.get(0)).getDisplayName() : "Clone Elements");
    }

}
