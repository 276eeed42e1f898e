/*
 * Toolbar toggle for one font style flag of a FontStyleTracker: 1 bold, 2 italic, 4 underline, 8
 * strike-through. The constructor registers the action as a tracker listener, then sets the id,
 * text and icons for its style and syncs its state. run pushes the checked state to the tracker,
 * and refresh pulls the enabled and checked state back from it. Any other style value gets no id,
 * text or icon, and run does nothing.
 */
package com.elsanex.designer;

import org.eclipse.jface.action.Action;

public class FontStyleAction extends Action implements Refreshable {
	public static final String BOLD_ACTION_ID = "com.elsanex.designer.fontBold";

	public static final String ITALIC_ACTION_ID = "com.elsanex.designer.fontItalic";

	public static final String UNDERLINE_ACTION_ID = "com.elsanex.designer.fontUnderline";

	public static final String STRIKE_THROUGH_ACTION_ID = "com.elsanex.designer.fontStrikeThrough";

	private FontStyleTracker styleTarget;

	/**
	 * One of 1, 2, 4 or 8. The same value picks the branch in configure, run and refresh.
	 */
	private int style;

	public FontStyleAction(FontStyleTracker styleTarget, int style) {
		this.styleTarget = styleTarget;
		this.style = style;
		styleTarget.addListener(this);
		configure();
		// Initial sync, so the enabled and checked state match the tracker before any change is
		// reported.
		refresh();
	}

	private void configure() {
		if(style == 1) {
			setId(BOLD_ACTION_ID);
			setActionDefinitionId(BOLD_ACTION_ID);
			setText("Bold");
			setToolTipText("Bold");
			setImageDescriptor(DesignerImages.TOOL_FONT_BOLD_ICON);
			setDisabledImageDescriptor(DesignerImages.TOOL_FONT_BOLD_DISABLED_ICON);
		} else if(style == 2) {
			setId(ITALIC_ACTION_ID);
			setActionDefinitionId(ITALIC_ACTION_ID);
			setText("Italic");
			setToolTipText("Italic");
			setImageDescriptor(DesignerImages.TOOL_FONT_ITALIC_ICON);
			setDisabledImageDescriptor(DesignerImages.TOOL_FONT_ITALIC_DISABLED_ICON);
		} else if(style == 4) {
			setId(UNDERLINE_ACTION_ID);
			setActionDefinitionId(UNDERLINE_ACTION_ID);
			setText("Underline");
			setToolTipText("Underline");
			setImageDescriptor(DesignerImages.TOOL_FONT_UNDERLINE_ICON);
			setDisabledImageDescriptor(DesignerImages.TOOL_FONT_UNDERLINE_DISABLED_ICON);
		} else if(style == 8) {
			setId(STRIKE_THROUGH_ACTION_ID);
			setActionDefinitionId(STRIKE_THROUGH_ACTION_ID);
			setText("Strike Through");
			setToolTipText("Strike Through");
			setImageDescriptor(DesignerImages.TOOL_FONT_STRIKE_THROUGH_ICON);
			setDisabledImageDescriptor(DesignerImages.TOOL_FONT_STRIKE_THROUGH_DISABLED_ICON);
		}
	}

	@Override
	public void run() {
		switch(style) {
		// Passes the action's current checked state to the tracker as the new value of its flag.
		case 1: styleTarget.setBold(isChecked());
			break;
		case 2: styleTarget.setItalic(isChecked());
			break;
		case 4: styleTarget.setUnderline(isChecked());
			break;
		case 8: styleTarget.setStrikeThrough(isChecked());
			break;
		}
	}

	@Override
	public void refresh() {
		// Enablement follows the tracker. A disabled action is always shown unchecked, whatever
		// the tracker's style.
		setEnabled(styleTarget.isEnabled());
		if(isEnabled()) {
			switch(style) {
			case 1: setChecked(styleTarget.isBold());
				break;
			case 2: setChecked(styleTarget.isItalic());
				break;
			case 4: setChecked(styleTarget.isUnderline());
				break;
			case 8: setChecked(styleTarget.isStrikeThrough());
				break;
			}
		} else setChecked(false);
	}

}
