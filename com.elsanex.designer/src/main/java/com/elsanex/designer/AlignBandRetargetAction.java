/*
 * A retargetable band-alignment action for one of six sides. The constructor gives the action the
 * id, command id, label, tooltip and enabled and disabled icons of that side. As with any
 * RetargetAction, the handler that the active part registers for the same id does the work and
 * sets the enablement.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.ui.actions.RetargetAction;

/**
 * Action to align a band's position relative to the report margin.
 */
public class AlignBandRetargetAction extends RetargetAction {

	/**
	 * Creates a new align band action.
	 *
	 * @param side the side to align: {@link PositionConstants#LEFT}, {@link PositionConstants#RIGHT},
	 * {@link PositionConstants#TOP}, {@link PositionConstants#BOTTOM},
	 * {@link PositionConstants#CENTER} or {@link PositionConstants#MIDDLE}
	 */
	public AlignBandRetargetAction(int side) {

		// Both the id and the label start out null; the switch below fills them in for the chosen
		// side.
		super(null, null);

		// Each case uses the same string as the action id and the command definition id, so a key
		// binding on that command reaches this action. A side outside the six listed cases leaves
		// the id, text and images unset.
		switch (side) {
			case PositionConstants.LEFT:
				setId("com.elsanex.designer.alignBandLeft");
				setActionDefinitionId("com.elsanex.designer.alignBandLeft");
				setText("Align To Left");
				setToolTipText("Align To Left Margin");
				setImageDescriptor(DesignerImages.ALIGN_BAND_LEFT_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_LEFT_DISABLED_ICON);
				break;
			case PositionConstants.RIGHT:
				setId("com.elsanex.designer.alignBandRight");
				setActionDefinitionId("com.elsanex.designer.alignBandRight");
				setText("Align To Right");
				setToolTipText("Align To Right Margin");
				setImageDescriptor(DesignerImages.ALIGN_BAND_RIGHT_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_RIGHT_DISABLED_ICON);
				break;
			case PositionConstants.TOP:
				setId("com.elsanex.designer.alignBandTop");
				setActionDefinitionId("com.elsanex.designer.alignBandTop");
				setText("Align To Top");
				setToolTipText("Align To Top Margin");
				setImageDescriptor(DesignerImages.ALIGN_BAND_TOP_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_TOP_DISABLED_ICON);
				break;
			case PositionConstants.BOTTOM:
				setId("com.elsanex.designer.alignBandBottom");
				setActionDefinitionId("com.elsanex.designer.alignBandBottom");
				setText("Align To Bottom");
				setToolTipText("Align To Bottom Margin");
				setImageDescriptor(DesignerImages.ALIGN_BAND_BOTTOM_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_BOTTOM_DISABLED_ICON);
				break;
			// In Draw2d, CENTER is the horizontal centre and MIDDLE the vertical middle, so these
			// two cases align along different axes.
			case PositionConstants.CENTER:
				setId("com.elsanex.designer.alignBandCenter");
				setActionDefinitionId("com.elsanex.designer.alignBandCenter");
				setText("Align To Center");
				setToolTipText("Align To Center");
				setImageDescriptor(DesignerImages.ALIGN_BAND_CENTER_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_CENTER_DISABLED_ICON);
				break;
			case PositionConstants.MIDDLE:
				setId("com.elsanex.designer.alignBandMiddle");
				setActionDefinitionId("com.elsanex.designer.alignBandMiddle");
				setText("Align To Middle");
				setToolTipText("Align To Middle");
				setImageDescriptor(DesignerImages.ALIGN_BAND_MIDDLE_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_MIDDLE_DISABLED_ICON);
				break;
		}
	}
}
