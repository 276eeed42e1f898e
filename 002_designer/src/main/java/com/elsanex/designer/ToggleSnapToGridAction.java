package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

/**
 * Custom action that allows to toggle the "snap to grid" flag.
 */
public class ToggleSnapToGridAction extends ViewerPropertyAction {

    public static final String TOGGLE_ID = "com.elsanex.designer.toggleSnapToGrid";

    /**
     * Creates new action for the given graphical viewer.
     * @param editor graphical viewer
     */
    public ToggleSnapToGridAction(GraphicalViewer editor) {
        // The third argument is the viewer property key that this action reads and toggles.
        super(editor, "Snap To Grid", "SnapToGrid.isEnabled");
        setToolTipText("Enables/Disables Grid Snapping");
        setId(TOGGLE_ID);
        setActionDefinitionId(TOGGLE_ID);
        // The checked state starts from the viewer's current property value, so the menu matches
        // the viewer.
        setChecked(readPropertyValue());
    }

}
