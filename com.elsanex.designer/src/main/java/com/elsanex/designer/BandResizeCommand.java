/*
 * Undoably sets a band's height: setBand must precede setHeightDelta, which computes the clamped
 * target, and execute saves the prior height that undo restores.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Command to resize a band. 
 *
 */
public class BandResizeCommand extends Command
{
    private int oldHeight;
    private int newHeight;
    private BandArea band;
    
    public void execute()
    {
        oldHeight = band.getHeight();
        band.setHeight(newHeight);
    }

    public void redo() {
        band.setHeight(newHeight);
    }

    public void undo() {
        band.setHeight(oldHeight);
    }
    
    public void setHeightDelta(int delta)
    {
        // The target is relative to the height at call time; e.g. height 40, delta -30 and minimum
        // 20 give 10, which is raised to 20.
        newHeight = band.getHeight() + delta;
        int minHeight = band.getMinimumHeight();
        if (newHeight < minHeight)
        {
            newHeight = minHeight;
        }
    }
    
    public void setBand(BandArea band)
    {
        this.band = band;
    }
    
    public String getLabel()
    {
        return "Resize " + band.getBandName() + " band";
    }
}
