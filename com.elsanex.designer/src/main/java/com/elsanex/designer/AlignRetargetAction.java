/*
 * Builds a workbench retarget action for one of six alignment commands, chosen by the integer
 * given to the constructor. For each handled value the constructor uses one string as both the
 * action id and the command definition id. It also sets the menu text, the tooltip, and the
 * enabled and disabled icons for that alignment.
 */
package com.elsanex.designer;

import org.eclipse.gef.internal.InternalImages;
import org.eclipse.ui.actions.RetargetAction;

public class AlignRetargetAction extends RetargetAction {
   /**
    * Only the values 1, 2, 4, 8, 16 and 32 are handled, selecting left, center, right, top, middle
    * and bottom in that order. Any other value falls to the default branch, which leaves the
    * action with no id, text or image.
    */
   public AlignRetargetAction(int alignment) {
      // Id and text are passed as null here and then set per case below.
      super(null, null);
      switch (alignment) {
      case 1:
         setId("com.elsanex.designer.alignLeft");
         setActionDefinitionId("com.elsanex.designer.alignLeft");

         // The ampersand marks the mnemonic letter in the menu label; the tooltip gives the same
         // words without it.
         setText("Align &Lefts");
         setToolTipText("Align Lefts");
         setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_LEFT);
         setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_LEFT_DIS);
         break;
      case 2:
         setId("com.elsanex.designer.alignCenter");
         setActionDefinitionId("com.elsanex.designer.alignCenter");

         setText("Align &Centers");
         setToolTipText("Align Centers");

         setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_CENTER);
         setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_CENTER_DIS);
         break;
      case 4:
         setId("com.elsanex.designer.alignRight");
         setActionDefinitionId("com.elsanex.designer.alignRight");

         setText("Align &Rights");
         setToolTipText("Align Rights");

         setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_RIGHT);
         setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_RIGHT_DIS);
         break;
      case 8:
         setId("com.elsanex.designer.alignTop");
         setActionDefinitionId("com.elsanex.designer.alignTop");

         setText("Align &Tops");
         setToolTipText("Align Tops");

         setImageDescriptor(InternalImages.DESC_VERT_ALIGN_TOP);
         setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_TOP_DIS);
         break;
      case 16:
         setId("com.elsanex.designer.alignMiddle");
         setActionDefinitionId("com.elsanex.designer.alignMiddle");

         setText("Align &Middles");
         setToolTipText("Align Middles");

         setImageDescriptor(InternalImages.DESC_VERT_ALIGN_MIDDLE);
         setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_MIDDLE_DIS);
         break;
      case 32:
         setId("com.elsanex.designer.alignBottom");
         setActionDefinitionId("com.elsanex.designer.alignBottom");

         setText("Align &Bottoms");
         setToolTipText("Align Bottoms");

         setImageDescriptor(InternalImages.DESC_VERT_ALIGN_BOTTOM);
         setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_BOTTOM_DIS);
         break;
      default:
         break;
      }
   }
}
