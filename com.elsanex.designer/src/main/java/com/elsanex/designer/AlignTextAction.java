/*
 * Builds the retarget action for one text alignment, chosen by a code from 1 to 4 (left, center,
 * right, justify). The id and the action definition id get the same string, so the active part's
 * handler registered under that id and a key binding for that command both reach this action.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public class AlignTextAction extends RetargetAction {

    /**
     * Creates a new AlignTextAction object.
     */
    public AlignTextAction(int action) {
        // Label and image start null and are filled in by the case below. A code outside 1 to 4
        // leaves the id, text, tooltip and images all unset.
        super(null, null);

        switch (action) {
        case 1:
            setId("com.elsanex.designer.alignTextLeft");
            setActionDefinitionId("com.elsanex.designer.alignTextLeft");
            setText("Align Left");
            setToolTipText("Align Left");
            setImageDescriptor(DesignImages.ALIGN_LEFT_ICON);
            setDisabledImageDescriptor(DesignImages.ALIGN_LEFT_DISABLED_ICON);
            break;
        case 2:
            setId("com.elsanex.designer.alignTextCenter");
            setActionDefinitionId("com.elsanex.designer.alignTextCenter");
            setText("Align Center");
            setToolTipText("Align Center");
            setImageDescriptor(DesignImages.ALIGN_CENTER_ICON);
            setDisabledImageDescriptor(DesignImages.ALIGN_CENTER_DISABLED_ICON);
            break;
        case 3:
            setId("com.elsanex.designer.alignTextRight");
            setActionDefinitionId("com.elsanex.designer.alignTextRight");
            setText("Align Right");
            setToolTipText("Align Right");
            setImageDescriptor(DesignImages.ALIGN_RIGHT_ICON);
            setDisabledImageDescriptor(DesignImages.ALIGN_RIGHT_DISABLED_ICON);
            break;
        case 4:
            setId("com.elsanex.designer.alignTextJustify");
            setActionDefinitionId("com.elsanex.designer.alignTextJustify");
            setText("Justify");
            setToolTipText("Justify");
            setImageDescriptor(DesignImages.ALIGN_JUSTIFY_ICON);
            setDisabledImageDescriptor(DesignImages.ALIGN_JUSTIFY_DISABLED_ICON);
            break;
        }

        // Runs for every code, unknown ones included, so each action starts unchecked.
        setChecked(false);
    }

}
