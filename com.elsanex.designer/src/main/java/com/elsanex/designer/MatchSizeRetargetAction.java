/*
 * Retarget action set up as a font-size command chosen by an ActionConstants size value:
 * SIZE_HEIGHT gives the decrease-font action and SIZE_WIDTH the increase-font action.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public class MatchSizeRetargetAction extends RetargetAction {
    public MatchSizeRetargetAction(int width) {
        // No id or text is passed here; configureForSize supplies them.
        super(null, null);
        configureForSize(width);
    }

    private void configureForSize(int width) {
        // Any other value leaves the action with no id, text or images.
        if (width == ActionConstants.SIZE_HEIGHT) {
            setId("com.elsanex.designer.fontDecrease") ;
            setActionDefinitionId("com.elsanex.designer.fontDecrease") ;
            setText("Decrease Font Size") ;
            setToolTipText("Decrease Font Size") ;
            setImageDescriptor(DesignerImages.TOOL_FONT_DECREASE_ICON) ;
            setDisabledImageDescriptor(DesignerImages.TOOL_FONT_DECREASE_DISABLED_ICON) ;
        } else if (width == ActionConstants.SIZE_WIDTH) {
            setId("com.elsanex.designer.fontIncrease") ;
            setActionDefinitionId("com.elsanex.designer.fontIncrease") ;
            setText("Increase Font Size") ;
            setToolTipText("Increase Font Size") ;
            setImageDescriptor(DesignerImages.TOOL_FONT_INCREASE_ICON) ;
            setDisabledImageDescriptor(DesignerImages.TOOL_FONT_INCREASE_DISABLED_ICON) ;
        }
    }
}
