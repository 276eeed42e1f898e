/*
 * Action that increases or decreases font size through a FontStyleTracker. The constructor
 * registers it as the tracker's listener, sets the id, text and icons for the direction, and
 * computes the enabled state. run calls the matching tracker method. refresh enables the action
 * when the tracker is enabled; a decrease action also needs the smallest font size to be above 1.
 */
package com.elsanex.designer;

import org.eclipse.jface.action.Action;

public class FontSizeAction extends Action implements Refreshable {

	public static final String FONT_INCREASE_ID = "com.elsanex.designer.fontIncrease";                                         
	public static final String FONT_DECREASE_ID = "com.elsanex.designer.fontDecrease";
	
	private FontStyleTracker fontTarget;
	/**
	 * Any other value leaves the id, text and icons unset and makes run do nothing.
	 */
	private int direction; // 1 -- increase,2 -- decrease
	
	public FontSizeAction(FontStyleTracker target, int direction) {	
		this.fontTarget = target;
		this.direction = direction;
		target.addListener(this);
		updateAppearance();
		refresh();
	}

	private void updateAppearance() {
		if (direction == 2) {
			// shrink
			setId(FONT_DECREASE_ID);
			setActionDefinitionId(FONT_DECREASE_ID);
			setText("Decrease Font Size");
			setToolTipText("Decrease Font Size");
            setImageDescriptor(DesignerImages.TOOL_FONT_DECREASE_ICON);
            setDisabledImageDescriptor(DesignerImages.TOOL_FONT_DECREASE_DISABLED_ICON);
		} else if (direction == 1) {
			// enlarge
			setId(FONT_INCREASE_ID);
			setActionDefinitionId(FONT_INCREASE_ID);
			setText("Increase Font Size");
			setToolTipText("Increase Font Size");
            setImageDescriptor(DesignerImages.TOOL_FONT_INCREASE_ICON);
            setDisabledImageDescriptor(DesignerImages.TOOL_FONT_INCREASE_DISABLED_ICON);
		}
	}
	
	public void run() {
		switch (direction) {
			case 2: {
				fontTarget.decreaseFontSize();
				break;
			}
			case 1: {
				fontTarget.increaseFontSize();
				break;
			}
		}
	}
	
	public void refresh() {
		boolean enabled = this.fontTarget.isEnabled();
		if (enabled) {
			switch (this.direction) {
				case 2: {
					// Example: a smallest size of 2 keeps decrease enabled, and a smallest size of
					// 1 disables it. Increase has no upper limit here.
					enabled = this.fontTarget.getMinFontSize() > 1;
					break;
				}
			}
		}
		setEnabled(enabled);
	}
	
}
