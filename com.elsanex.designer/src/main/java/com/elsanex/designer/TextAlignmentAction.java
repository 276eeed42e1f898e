package com.elsanex.designer;

import org.eclipse.jface.action.Action;

/**
 * Check action for one text alignment of the selected text elements. align must be 1 (left),
 * 2 (center), 3 (right) or 4 (justify), the JasperReports horizontal alignment values the tracker
 * reports. The action is checked while every selected element has that alignment.
 */
public class TextAlignmentAction extends Action implements Refreshable {
	public static final String ALIGN_LEFT_ID = "com.elsanex.designer.alignTextLeft";

	public static final String ALIGN_CENTER_ID = "com.elsanex.designer.alignTextCenter";

	public static final String ALIGN_RIGHT_ID = "com.elsanex.designer.alignTextRight";

	public static final String ALIGN_JUSTIFY_ID = "com.elsanex.designer.alignTextJustify";

	private FontStyleTracker target;

	private int align;

	public TextAlignmentAction(FontStyleTracker target, int align) {
		this.target = target;
		this.align = align;
		// The tracker keeps this action as a listener, and nothing here removes it.
		target.addListener(this);
		configure();
		refresh();
	}

	private void configure() {
		// An align outside 1..4 matches no branch and leaves the action without id, text or icons.
		if(align == 1) {
			setId(ALIGN_LEFT_ID);
			// The definition id equals the action id, so a key binding to that command reaches
			// this action.
			setActionDefinitionId(ALIGN_LEFT_ID);
			setText("Align Left");
			setToolTipText("Align Left");
			setImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_LEFT_ICON);
			setDisabledImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_LEFT_DISABLED_ICON);
		} else if(align == 2) {
			setId(ALIGN_CENTER_ID);
			setActionDefinitionId(ALIGN_CENTER_ID);
			setText("Align Center");
			setToolTipText("Align Center");
			setImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_CENTER_ICON);
			setDisabledImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_CENTER_DISABLED_ICON);
		} else if(align == 3) {
			setId(ALIGN_RIGHT_ID);
			setActionDefinitionId(ALIGN_RIGHT_ID);
			setText("Align Right");
			setToolTipText("Align Right");
			setImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_RIGHT_ICON);
			setDisabledImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_RIGHT_DISABLED_ICON);
		} else if(align == 4) {
			setId(ALIGN_JUSTIFY_ID);
			setActionDefinitionId(ALIGN_JUSTIFY_ID);
			setText("Justify");
			setToolTipText("Justify");
			setImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_JUSTIFIED_ICON);
			setDisabledImageDescriptor(DesignerImages.TOOL_ALIGN_TEXT_JUSTIFIED_DISABLED_ICON);
		}
	}

	/**
	 * Checking the action applies its alignment; unchecking it changes nothing, so the state is
	 * read back from the target.
	 */
	@Override
	public void run() {
		if(isChecked()) {
			target.setTextAlignment(align);
		} else {
			refresh();
		}
	}

	public void refresh() {
		setEnabled(target.isEnabled());
		// A disabled action is never shown checked, even when the alignment matches.
		setChecked(isEnabled() && target.getTextAlignment() == align);
	}

}
