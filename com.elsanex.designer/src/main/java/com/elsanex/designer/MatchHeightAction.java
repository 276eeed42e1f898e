/*
 * Same-height variant of MatchSizeAction. init sets its id, text and icons, and widthDelta returns
 * zero so that only height is matched.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.ui.IWorkbenchPart;

public class MatchHeightAction extends MatchSizeAction {

	public static final String MATCH_HEIGHT_ACTION_ID = "com.elsanex.designer.matchHeight";
	
	public MatchHeightAction(IWorkbenchPart part) {
		super(part);
	}

    public void init() {
    	setId(MATCH_HEIGHT_ACTION_ID);
    	setActionDefinitionId(MATCH_HEIGHT_ACTION_ID);
    	setText("Same Height");
    	setToolTipText("Same Height");
        setImageDescriptor(DesignerImages.MATCH_HEIGHT_ICON);
        setDisabledImageDescriptor(DesignerImages.MATCH_HEIGHT_DISABLED_ICON);
    }

    public double widthDelta(PrecisionRectangle primary, PrecisionRectangle other) {
    	// A zero delta for every other element leaves its width as it is.
    	return 0.0D; //don't match width
    }
}
