/*
 * Opens GridSizeDialog on the viewer's current snap-to-grid spacing and, on OK, stores the
 * dialog's size back as that viewer property; cancel leaves the spacing untouched.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Action which displays the {@link GridSizeDialog} allowing
 * the user to adjust the snap to grid spacing.
 *
 */
public class GridSizeAction extends Action
{
    public static final String GRID_SIZE_ID = "com.elsanex.designer.gridSize";

    private GraphicalViewer viewer;
    
    public GridSizeAction(GraphicalViewer viewer)
    {
        super("Grid Size...");
        this.viewer = viewer;
        setToolTipText("Configures the Grid Size");
        setId(GRID_SIZE_ID);
        // Using the same id as the command definition id lets a key binding for that command run
        // this action.
        setActionDefinitionId(GRID_SIZE_ID);
    }


    
    public void run()
    {
        Dimension snapGrid = (Dimension)viewer.getProperty(SnapToGrid.PROPERTY_GRID_SPACING);
        // The viewer's contents model must be a ReportDesigner, whose units go to the dialog.
        GridSizeDialog dialog = new GridSizeDialog(Display.getCurrent().getActiveShell(), snapGrid,
                        ((ReportDesigner)this.viewer.getContents().getModel()).getUnits());
        if (dialog.open() == Window.OK)
        {
            viewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, dialog.getSize());
        }
    }
}
