/*
 * Shared constants for designer actions: alignment modes, size and spacing selectors, row or
 * column direction, zero-based ordinal positions, and the string ids of action sets, a view menu
 * and two visibility settings. MatchSizeRetargetAction in this document picks its setup by
 * comparing its argument with SIZE_WIDTH and SIZE_HEIGHT.
 */
package com.elsanex.designer;

public interface ActionConstants {
    public static final int ALIGN_NONE   = 0;
    public static final int ALIGN_LEFT   = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_RIGHT  = 3;

    public static final int SIZE_WIDTH   = 1;
    public static final int SIZE_HEIGHT  = 2;

    /**
     * The spacing values 4 and 8 sit on different bits from SIZE_WIDTH and SIZE_HEIGHT, which are
     * 1 and 2.
     */
    public static final int SPACE_HORIZONTAL = 4;
    public static final int SPACE_VERTICAL   = 8;

    public static final int DIRECTION_ROW    = 1;
    public static final int DIRECTION_COLUMN = 2;

    /**
     * Ordinals start at zero, so ORDER_THIRD is 2.
     */
    public static final int ORDER_FIRST  = 0;
    public static final int ORDER_SECOND = 1;
    public static final int ORDER_THIRD  = 2;

    /**
     * Action set ids all share the plug-in id as their prefix.
     */
    public static final String EDIT_ACTION_SET       = "com.elsanex.designer.editActionSet";
    public static final String FORMAT_ACTION_SET     = "com.elsanex.designer.formatActionSet";
    public static final String VIEW_ACTION_SET       = "com.elsanex.designer.viewActionSet";
    public static final String ALIGN_ACTION_SET      = "com.elsanex.designer.alignActionSet";
    public static final String ALIGN_BAND_ACTION_SET = "com.elsanex.designer.alignBandActionSet";
    public static final String SIZE_ACTION_SET       = "com.elsanex.designer.sizeActionSet";
    public static final String ARRANGE_ACTION_SET    = "com.elsanex.designer.arrangeActionSet";
    public static final String WIZARD_ACTION_SET     = "com.elsanex.designer.wizardActionSet";
    public static final String SPACING_ACTION_SET    = "com.elsanex.designer.spacingActionSet";

    public static final String VIEW_MENU = "com.elsanex.designer.viewMenu";
    public static final String ALIGN_ID  = "align";

    public static final String MARGINS_VISIBLE = "com.elsanex.designer.marginsVisible";
    public static final String RULERS_VISIBLE  = "com.elsanex.designer.rulersVisible";
}
