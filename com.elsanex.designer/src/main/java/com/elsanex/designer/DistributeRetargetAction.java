/*
 * Creates one of four retargetable z-order actions, picked by an integer code, and gives it an id,
 * a command id, a label and a tooltip that match, so the active part can supply the handler for
 * that id.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public class DistributeRetargetAction extends RetargetAction {

    public DistributeRetargetAction(int distribute) {
        super(null, null);
        // Codes 0 to 3 map to bring to front, bring forward, send backward and send to back. Only
        // codes 1 and 2 also get normal and disabled icons. Any other code sets nothing, so the
        // action keeps no id and no text.
        switch (distribute) {
        case 0:
            setId("com.elsanex.designer.bringToFront");
            setActionDefinitionId("com.elsanex.designer.bringToFront");
            setText("Bring To Front");
            setToolTipText("Bring To Front");
            break;
        case 1:
            setId("com.elsanex.designer.bringForward");
            setActionDefinitionId("com.elsanex.designer.bringForward");
            setText("Bring Forward");
            setToolTipText("Bring Forward");
            setImageDescriptor(DesignerImages.BRING_FORWARD_ICON);
            setDisabledImageDescriptor(DesignerImages.BRING_FORWARD_DISABLED_ICON);
            break;
        case 2:
            setId("com.elsanex.designer.sendBackward");
            setActionDefinitionId("com.elsanex.designer.sendBackward");
            setText("Send Backward");
            setToolTipText("Send Backward");
            setImageDescriptor(DesignerImages.SEND_BACKWARD_ICON);
            setDisabledImageDescriptor(DesignerImages.SEND_BACKWARD_DISABLED_ICON);
            break;
        case 3:
            setId("com.elsanex.designer.sendToBack");
            setActionDefinitionId("com.elsanex.designer.sendToBack");
            setText("Send To Back");
            setToolTipText("Send To Back");
            break;
        }
    }

}
