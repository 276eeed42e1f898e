/*
 * Undoable removal of one guide from a SelectionModel: execute and redo remove it, and undo adds
 * it back.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Command for deleting a guide from the designer.
 *
 */
public class DeleteGuideCommand extends Command
{
    private SelectionModel guides;
    private Notifier guide;
    
    
    
    /**
     * Both references are kept for the command's lifetime so undo re-adds the same guide object.
     */
    public DeleteGuideCommand(SelectionModel guides, Notifier guide)
    {
        this.guides = guides;
        this.guide = guide;
    }
    
    
    
    public void execute()
    {
        guides.removeElement(guide);
    }
    
    public void redo()
    {
        execute();
    }
    
    public void undo()
    {
        guides.addElement(guide);
    }
    
    public String getLabel()
    {
        return "Delete Guide";
    }
}
