/*
 * Retarget action whose id, label, tooltip and enabled and disabled icons come from a style code
 * passed to the constructor. The code picks one of four font styles. The command id and the action
 * definition id are set to the same string so that a key binding and a handler both find it. The
 * action starts unchecked.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Retarget action toggling a font style (bold, italic, underline or strike
 * through).
 * 
 * @see org.eclipse.ui.actions.RetargetAction
 */
public class ArrangeRetargetAction extends RetargetAction {

    public ArrangeRetargetAction(int selection) {
        // Id and label are passed as null here because applyStyle fills them in afterwards.
        super(null, null);
        // Codes 1, 2, 4 and 8 select bold, italic, underline and strike through; any other value,
        // including a sum such as 3, matches no branch and leaves id, text and icons unset.
        this.applyStyle(selection);
        this.setChecked(false);
    }

    private void applyStyle(int selection) {
        if (selection == 1) {
            this.setId("com.elsanex.designer.fontBold");
            this.setActionDefinitionId("com.elsanex.designer.fontBold");
            this.setText("Bold");
            this.setToolTipText("Bold");
            this.setImageDescriptor(DesignerImages.TOOL_FONT_BOLD_ICON);
            this.setDisabledImageDescriptor(DesignerImages.TOOL_FONT_BOLD_DISABLED_ICON);
        }  else if (selection == 2) {
            this.setId("com.elsanex.designer.fontItalic");
            this.setActionDefinitionId("com.elsanex.designer.fontItalic");
            this.setText("Italic");
            this.setToolTipText("Italic");
            this.setImageDescriptor(DesignerImages.TOOL_FONT_ITALIC_ICON);
            this.setDisabledImageDescriptor(DesignerImages.TOOL_FONT_ITALIC_DISABLED_ICON);
        }  else if (selection == 4) {
            this.setId("com.elsanex.designer.fontUnderline");
            this.setActionDefinitionId("com.elsanex.designer.fontUnderline");
            this.setText("Underline");
            this.setToolTipText("Underline");
            this.setImageDescriptor(DesignerImages.TOOL_FONT_UNDERLINE_ICON);
            this.setDisabledImageDescriptor(DesignerImages.TOOL_FONT_UNDERLINE_DISABLED_ICON);
        }  else if (selection == 8) {
            this.setId("com.elsanex.designer.fontStrikeThrough");
            this.setActionDefinitionId("com.elsanex.designer.fontStrikeThrough");
            this.setText("Strike Through");
            this.setToolTipText("Strike Through");
            this.setImageDescriptor(DesignerImages.TOOL_FONT_STRIKE_THROUGH_ICON);
            this.setDisabledImageDescriptor(DesignerImages.TOOL_FONT_STRIKE_THROUGH_DISABLED_ICON);
        }
    }
}
