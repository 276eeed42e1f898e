package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

/**
 * Toggles snapping of elements to guides
 */
public class SnapToGridToggleAction extends ViewerPropertyAction {

	//	constants
	public static final String SNAP_TO_GUIDES_ID 
		= "com.elsanex.designer.toggleSnapToGuides";
	
	/**
	 * Constructor, Creates a new action for toggling 
	 * guide snapping.
	 *
	 * @param viewer The viewer whose guide snapping is toggled
	 */
	public SnapToGridToggleAction(GraphicalViewer viewer) {
		// The last argument names the viewer property that this action toggles.
		super(viewer, "Snap To Guides", "BandSnapToGuidesHelper.isEnabled");
		setToolTipText("Enables/Disables Guide Snapping");
		setId(SNAP_TO_GUIDES_ID);
		setActionDefinitionId(SNAP_TO_GUIDES_ID);
		// The checked state starts from the viewer's current property value, so the menu reflects
		// the setting already in effect.
		setChecked(isPropertySet());
	}
}
