/*
 * Toggles grid visibility through the viewer property "SnapToGrid.isVisible".
 */
package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

/**
 * Action that shows/hides the grid
 */
public class ShowGridAction extends ViewerPropertyAction {

	/**
	 * Create toggle action
	 */
	public ShowGridAction(GraphicalViewer viewer) {
		super(viewer, "Show Grid", "SnapToGrid.isVisible");
		
		setToolTipText("Show/Hide Grid");
		
		// The same string is used as the action id and the action definition id.
		setId(TOGGLE_GRID_ID);
		setActionDefinitionId(TOGGLE_GRID_ID);
	}

	public static final String TOGGLE_GRID_ID = "com.elsanex.designer.toggleGridVisibility";
}
