package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Undoable command that adds one guide line at a fixed position to the selection model.
 */
public class AddGuideCommand extends Command {

    // The guide is created on execute and reused on redo, so the same
    // instance is restored.
    private SelectionModel target;
    private int position;
    private Notifier guide;
	
    public AddGuideCommand(SelectionModel target, int position) {
        this.target = target;
        this.position = position;
    }

    /**
     * Each execute creates a new GuideLine; undo and redo act on the instance from the last
     * execute.
     */
    public void execute() {
        guide = new GuideLine(position);
        target.addElement(guide);
    }

    public void undo() {
        target.removeElement(guide);
    }

    public void redo() {
        target.addElement(guide);
    }

    public String getLabel() {
        return "Add Guide";
    }

}
