/*
 * Builds a retargetable toolbar action that toggles one border side of an element. The constructor
 * hands null id and text to the superclass, then fills in id, command id, labels and icons for the
 * side it is given, and finally marks the action unchecked.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Action used to toggle an element's border. The various sides can be selected
 * when the action is created.
 */
public class BorderToggleAction extends RetargetAction {

    /**
     * Creates a new border toggling action.
     *
     * @param side the border side: 0 for all sides, 1 for left, 2 for right,
     * 3 for top or 4 for bottom
     */
    public BorderToggleAction(int side) {
        // Id and text start as null here because configureAction sets them afterwards; a side
        // value outside 0 to 4 matches no case and leaves them null.
        super(null, null);
        configureAction(side);
        // Calling this after configuration starts the toggle in the off state; the superclass
        // style was left unspecified, so JFace then treats the action as a check box.
        setChecked(false);
    }

    /**
     * Maps the side to its settings: 0 is all sides, 1 left, 2 right, 3 top, 4 bottom. Each case
     * uses the same string for the id and the action definition id, so a key binding for that
     * command reaches this action.
     */
    private void configureAction(int side) {
        switch (side) {
            case 0:
                setId("com.elsanex.designer.border");
                setActionDefinitionId("com.elsanex.designer.border");
                setText("Toggle Border");
                setToolTipText("Toggle Border");
                setImageDescriptor(DesignImages.BORDER);
                setDisabledImageDescriptor(DesignImages.BORDER_DISABLED);
                break;
            case 1:
                setId("com.elsanex.designer.borderLeft");
                setActionDefinitionId("com.elsanex.designer.borderLeft");
                setText("Toggle Left Border");
                setToolTipText("Toggle Left Border");
                setImageDescriptor(DesignImages.BORDER_LEFT);
                setDisabledImageDescriptor(DesignImages.BORDER_LEFT_DISABLED);
                break;
            case 2:
                setId("com.elsanex.designer.borderRight");
                setActionDefinitionId("com.elsanex.designer.borderRight");
                setText("Toggle Right Border");
                setToolTipText("Toggle Right Border");
                setImageDescriptor(DesignImages.BORDER_RIGHT);
                setDisabledImageDescriptor(DesignImages.BORDER_RIGHT_DISABLED);
                break;
            case 3:
                setId("com.elsanex.designer.borderTop");
                setActionDefinitionId("com.elsanex.designer.borderTop");
                setText("Toggle Top Border");
                setToolTipText("Toggle Top Border");
                setImageDescriptor(DesignImages.BORDER_TOP);
                setDisabledImageDescriptor(DesignImages.BORDER_TOP_DISABLED);
                break;
            case 4:
                setId("com.elsanex.designer.borderBottom");
                setActionDefinitionId("com.elsanex.designer.borderBottom");
                setText("Toggle Bottom Border");
                setToolTipText("Toggle Bottom Border");
                setImageDescriptor(DesignImages.BORDER_BOTTOM);
                setDisabledImageDescriptor(DesignImages.BORDER_BOTTOM_DISABLED);
                break;
        }
    }
}
