package com.elsanex.designer;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that will set the width of the selected elements to match
 * each other, leaving the height unchanged.  Most of the work is done by
 * MatchSizeAction.
 */
public class MatchWidthAction extends MatchSizeAction {

  /**
   * ID for this action.
   */
  public final static String ID = "com.elsanex.designer.matchWidth";

  /**
   * Constructor.
   * @param part the workbench part that is the caller of this action
   */
  public MatchWidthAction(IWorkbenchPart part) {
    super(part);
  }

  /**
   * Initialize the action.
   */
  public void init() {
    // The same ID serves as action id and command definition id, so key bindings can target it.
    setId(ID);
    setActionDefinitionId(ID);
    setText("Same Width");
    setToolTipText("Same Width");
    setImageDescriptor(DesignerImages.MATCH_WIDTH_ICON);
    setDisabledImageDescriptor(DesignerImages.MATCH_WIDTH_DISABLED_ICON);
  }

  /**
   * Overrides the method of MatchSizeAction to always return zero.
   * @param primary primary element
   * @param selected selected element
   * @return returns 0
   */
  public double heightDelta(PrecisionRectangle primary,
      PrecisionRectangle selected) {
    // With a zero height delta, selected elements keep their own height and only their width is
    // changed to match the primary element.
    return 0;
  }

}
