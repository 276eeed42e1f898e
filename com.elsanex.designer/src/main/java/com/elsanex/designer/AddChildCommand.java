package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * This command adds a child to a container. Redo works simply by delegating to an execute.
 */
public class AddChildCommand extends Command
{

    /** The parent. */
    private ReportElementModel parent;

    /** The child. */
    private ReportElementModel child;

    /** The index. */
    private int index = -1;

    /**
     * Instantiates an add child command.
     */
    public AddChildCommand()
    {
        super();
    }

    /**
     * Adds the child to the container, at the set index if it is valid.
     *
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute()
    {
        // Parent and child must both be set before execute, or this throws a NullPointerException.
        child.setParent(parent);
        // if the index has not been set or is out of range,
        // hand the child to the parent without a position
        if (index == -1 || index >= parent.getChildren2().size())
        {
            parent.addChild(child);
        }
        else
        {
            // Only an index below the parent's current child count reaches here; with 3 children,
            // index 2 inserts but index 3 does not.
            parent.insertChild(index, child);
        }

    }

    /**
     * Redo delegates to the Execute method.
     *
     * @see org.eclipse.gef.commands.Command#redo()
     */
    @Override
    public void redo()
    {
        // Runs again with the same parent, child and index kept from the first execute.
        execute();
    }

    /**
     * Sets the child.
     *
     * @param newChild
     *                     the new child
     */
    public void setChild(ReportElementModel newChild)
    {
        child = newChild;
    }

    /**
     * Sets the index.
     *
     * @param i
     *              The index to set
     */
    public void setIndex(int i)
    {
        // -1, the default, means no position; any index at or past the child count at execute time
        // is treated the same way.
        index = i;
    }

    /**
     * Sets the parent.
     *
     * @param newParent
     *                      the new parent
     */
    public void setParent(ReportElementModel newParent)
    {
        parent = newParent;
    }

    /**
     * Reverts the execution on the parent.
     *
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo()
    {
        parent.removeChild(child);
    }

    /**
     * Gets the child.
     *
     * @return the child
     */
    public ReportElementModel getChild()
    {
        return child;
    }
}
