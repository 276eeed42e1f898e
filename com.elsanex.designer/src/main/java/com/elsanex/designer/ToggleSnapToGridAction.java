package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

/**
 * Toggle the "snapping to grid" mode in the design editor.
 */
public class ToggleSnapToGridAction extends ViewerPropertyAction  {
	public static final String TOGGLE_SNAP_ID = "com.elsanex.designer.toggleSnapToGrid"; //$NON-NLS-1$

	public ToggleSnapToGridAction(GraphicalViewer editor) {
		// The viewer property key must match the one ColumnEditPart reads for grid snapping.
		super(editor, "Snap To Grid", "SnapToGrid.isEnabled");
		setToolTipText("Enables/Disables Grid Snapping");
		setId(TOGGLE_SNAP_ID);
		setActionDefinitionId(TOGGLE_SNAP_ID);
		// The checked state starts from the viewer's current setting rather than a fixed default.
		setChecked(isPropertySet());
    }
}
