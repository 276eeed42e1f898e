/*
 * Retarget action for horizontal spacing, configured from an int: 0 is make equal, 1 is increase
 * and 2 is decrease. Each of these cases sets a matching id, command definition id, label, tooltip
 * and enabled and disabled icons; any other value leaves the action unconfigured.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public final class HorizontalSpaceRetargetAction extends RetargetAction {

	public HorizontalSpaceRetargetAction(int layoutType)
	{
		// Passes null for both id and text; configure fills them in afterwards.
		super(null, null);
		configure(layoutType);
	}

	private void configure(int layoutType)
	{
		switch(layoutType)
		{
		// For any other layout type the action keeps the null id and text from the constructor.
		default:
			break;

		case 0:
			setId("com.elsanex.designer.hspaceEqual");
			setActionDefinitionId("com.elsanex.designer.hspaceEqual");
			setText("Make Equal");
			setToolTipText("Make Equal");
			setImageDescriptor(DesignerImages.HSPACE_EQUAL_ICON);
			setDisabledImageDescriptor(DesignerImages.HSPACE_EQUAL_DISABLED_ICON);
			break;

		case 1:
			setId("com.elsanex.designer.hspaceIncrease");
			setActionDefinitionId("com.elsanex.designer.hspaceIncrease");
			setText("Increase");
			setToolTipText("Increase");
			setImageDescriptor(DesignerImages.HSPACE_INCREASE_ICON);
			setDisabledImageDescriptor(DesignerImages.HSPACE_INCREASE_DISABLED_ICON);
			break;

		case 2:
			setId("com.elsanex.designer.hspaceDecrease");
			setActionDefinitionId("com.elsanex.designer.hspaceDecrease");
			setText("Decrease");
			setToolTipText("Decrease");
			setImageDescriptor(DesignerImages.HSPACE_DECREASE_ICON);
			setDisabledImageDescriptor(DesignerImages.HSPACE_DECREASE_DISABLED_ICON);
			break;
		}
	}
}
