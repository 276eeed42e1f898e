/*
 * Retarget action for the vertical-spacing commands, configured by a type code: 0 makes spacing
 * equal, 1 increases it and 2 decreases it. Each code gets its own id, label and enabled and
 * disabled icons.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public final class VSpaceRetargetAction extends RetargetAction {

	public VSpaceRetargetAction(int type) {
		// Id and text are passed as null here and set by configure.
		super(null, null);
		configure(type);
	}

	private void configure(int type) {
		// Any other type code leaves the action without an id, label or icons.
		switch (type) {
			case 0:
				setId("com.elsanex.designer.vspaceEqual");
				setActionDefinitionId("com.elsanex.designer.vspaceEqual");
				setText("Make Equal");
				setToolTipText("Make Equal");
				setImageDescriptor(DesignerImages.VSPACE_EQUAL_ICON);
				setDisabledImageDescriptor(DesignerImages.VSPACE_EQUAL_DISABLED_ICON);
				break;
				
			case 1:
				setId("com.elsanex.designer.vspaceIncrease");
				setActionDefinitionId("com.elsanex.designer.vspaceIncrease");
				setText("Increase");
				setToolTipText("Increase");
				setImageDescriptor(DesignerImages.VSPACE_INCREASE_ICON);
				setDisabledImageDescriptor(DesignerImages.VSPACE_INCREASE_DISABLED_ICON);
				break;
				
			case 2:
				setId("com.elsanex.designer.vspaceDecrease");
				setActionDefinitionId("com.elsanex.designer.vspaceDecrease");
				setText("Decrease");
				setToolTipText("Decrease");
				setImageDescriptor(DesignerImages.VSPACE_DECREASE_ICON);
				setDisabledImageDescriptor(DesignerImages.VSPACE_DECREASE_DISABLED_ICON);
				break;
		
		}
	}

}
