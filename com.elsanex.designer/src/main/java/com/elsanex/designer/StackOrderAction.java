/*
 * Sets up a retarget action for one of four stacking-order commands, choosing its id, definition
 * id, label and icons from a numeric code.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Retarget action for the stacking order commands
 */

public class StackOrderAction extends RetargetAction
{

	public StackOrderAction(int commandId)
	{
		// Id and text start null and are filled in by the switch below.
		super(null, null);

		// Codes map as 0 bring to front, 1 bring forward, 2 send backward, 3 send to back; any
		// other code leaves the action without an id or text.
		switch (commandId)
		{
			// The front and back cases set no images; only forward and backward get enabled and
			// disabled icons.
			case 0 :
				setId("com.elsanex.designer.bringToFront");
				setActionDefinitionId("com.elsanex.designer.bringToFront");
				setText("Bring To Front");
				setToolTipText("Bring To Front");
				break;

			case 1 :
				setId("com.elsanex.designer.bringForward");
				setActionDefinitionId("com.elsanex.designer.bringForward");
				setText("Bring Forward");
				setToolTipText("Bring Forward");
				setImageDescriptor(Images.BRING_FORWARD);
				setDisabledImageDescriptor(Images.BRING_FORWARD_DISABLED);
				break;

			case 2 :
				setId("com.elsanex.designer.sendBackward");
				setActionDefinitionId("com.elsanex.designer.sendBackward");
				setText("Send Backward");
				setToolTipText("Send Backward");
				setImageDescriptor(Images.SEND_BACKWARD);
				setDisabledImageDescriptor(Images.SEND_BACKWARD_DISABLED);
				break;

			case 3 :
				setId("com.elsanex.designer.sendToBack");
				setActionDefinitionId("com.elsanex.designer.sendToBack");
				setText("Send To Back");
				setToolTipText("Send To Back");
				break;
		}
	}
}
