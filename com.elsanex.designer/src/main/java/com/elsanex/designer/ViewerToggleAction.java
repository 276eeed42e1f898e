package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

/**
 * Action that shows/hides the rulers of the design viewer.
 */
public class ViewerToggleAction extends ViewerPropertyAction {

	public static final String TOGGLE_RULERS_ID = "com.elsanex.designer.toggleRulersVisibility";

	public ViewerToggleAction(GraphicalViewer viewer) {
		// The third argument names the viewer property this action toggles; ReportCanvas shows
		// the rulers while it is true.
		super(viewer, "Show Rulers", "com.elsanex.designer.rulersVisible");
		setToolTipText("Show/Hide Rulers");
		setId(TOGGLE_RULERS_ID);
		// The same id is used as the definition id, so a command with this id can bind a key to
		// the action.
		setActionDefinitionId(TOGGLE_RULERS_ID);
	}
}
