/*
 * Retarget action for text alignment. The type picks the id, command id, label, tooltip and icons:
 * 1 is left, 2 center, 3 right and 4 justify.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public class SpaceRetargetAction extends RetargetAction {

	public SpaceRetargetAction(int type) {
		// A null id and text are passed up and then set in the switch below.
		super(null, null);
		switch (type) {
			// Any type outside 1 to 4 leaves the id, text and icons unset.
			case 1 : {
				setId("com.elsanex.designer.alignTextLeft");
				setActionDefinitionId("com.elsanex.designer.alignTextLeft");
				setText("Align Left");
				setToolTipText("Align Left");
				setImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_LEFT_ICON);
				setDisabledImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_LEFT_DISABLED_ICON);
				break;
			}
			case 2 : {
				setId("com.elsanex.designer.alignTextCenter");
				setActionDefinitionId("com.elsanex.designer.alignTextCenter");
				setText("Align Center");
				setToolTipText("Align Center");
				setImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_CENTER_ICON);
				setDisabledImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_CENTER_DISABLED_ICON);
				break;
			}
			case 3 : {
				setId("com.elsanex.designer.alignTextRight");
				setActionDefinitionId("com.elsanex.designer.alignTextRight");
				setText("Align Right");
				setToolTipText("Align Right");
				setImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_RIGHT_ICON);
				setDisabledImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_RIGHT_DISABLED_ICON);
				break;
			}
			case 4 : {
				setId("com.elsanex.designer.alignTextJustify");
				setActionDefinitionId("com.elsanex.designer.alignTextJustify");
				setText("Justify");
				setToolTipText("Justify");
				setImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_JUSTIFIED_ICON);
				setDisabledImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_JUSTIFIED_DISABLED_ICON);
				break;
			}
		}
		// Starts unchecked whatever the type.
		setChecked(false);
	}	
}
