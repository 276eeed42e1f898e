package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Command that reparents a model element.
 */
public class ReparentCommand extends Command {

    private ObservableModel oldParent;
    private ObservableModel newParent;
    private ObservableModel element;

    public void execute() {

        // The old parent is recorded at execution time so that undo can put the element back
        // there.
        oldParent = element.getParent();

        // Offset the element when it is re-added to its current parent.
        if (oldParent == newParent && element instanceof DesignElement) {
            DesignElement designElement = (DesignElement) element;
            designElement.setX(designElement.getX() + 10);
            designElement.setY(designElement.getY() + 10);
        }

        // Change parent of the element.
        element.setParent(newParent);

        newParent.addChild(element);
    }

    /**
     * @see org.eclipse.gef.commands.Command#redo()
     */
    public void redo() {
        element.setParent(newParent);
        // Redo calls restoreChild rather than addChild, and it does not repeat the 10-unit offset.
        newParent.restoreChild(element);
    }

    /**
     * Sets the layout container to which the component will be re-parented.
     *
     * @param newParent the new parent
     */
    public void setNewParent(ObservableModel newParent) {
        this.newParent = newParent;
    }

    /**
     * Sets the element that is to be re-parented
     *
     * @param element the element to re-parent
     */
    public void setElement(ObservableModel element) {
        this.element = element;
    }

    /**
     * @see org.eclipse.gef.commands.Command#undo()
     */
    public void undo() {
        // Undo does not reverse the 10-unit offset that execute applied.
        newParent.removeChild(element);
        element.setParent(oldParent);
    }
}
