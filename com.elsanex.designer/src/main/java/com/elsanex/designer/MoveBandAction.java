/*
 * Builds a retargetable toolbar action that moves a band up or down, with the flag choosing the
 * id, command id, label, tooltip and both icons.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Band move action.
 */
public class MoveBandAction extends RetargetAction {

	/**
	 * Creates a new move band action.
	 *
     * @param up whether to move the band up
	 */
	public MoveBandAction(boolean up) {

		super(null, null);

		// Each branch uses one string for both the id and the action definition id, so a key
		// binding for that command reaches this action.
		if (up) {
            setId("com.elsanex.designer.moveUp");
            setActionDefinitionId("com.elsanex.designer.moveUp");
            setText("Move Up");
            setToolTipText("Move Up");
            setImageDescriptor(DesignerImages.MOVE_UP_ICON);
            setDisabledImageDescriptor(DesignerImages.MOVE_UP_DISABLED_ICON);
		} else {
            setId("com.elsanex.designer.moveDown");
            setActionDefinitionId("com.elsanex.designer.moveDown");
            setText("Move Down");
            setToolTipText("Move Down");
            setImageDescriptor(DesignerImages.MOVE_DOWN_ICON);
			setDisabledImageDescriptor(DesignerImages.MOVE_DOWN_DISABLED_ICON);
		}
	}
}
