/*
 * Font size combo. It shows the active target's size, selecting the matching list entry or typing
 * the number when it is not listed, and parses the combo text back into the target's font size
 * when an item is selected.
 */
package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.IPartService;

public class FormatActionsContribution extends FontNameComboBase {

	public FormatActionsContribution(IPartService partService) {
		super(partService);
		setComboStyle(4);
		setToolTipText("Font Size");
	}
	
	public void refreshItems() {
		if(combo == null || combo.isDisposed()) return;
		try {
			if(activeTarget != null && activeTarget.isEnabled()) {
				int fontSize = activeTarget.getFontSize();
				// A size of -1 from the target clears the combo instead of showing a number.
				if(fontSize != -1) {
					String fontText = Integer.toString(fontSize);
					// Example: a size of 13 that is missing from fontSizes is written as text,
					// while a listed size is selected.
					int index = combo.indexOf(fontText);
					if(index != -1) {
						combo.select(index);
					} else combo.setText(fontText);
				} else {
					combo.clearSelection();
					combo.deselectAll();
				}
				combo.setEnabled(true);
			} else {
				combo.setEnabled(false);
				combo.clearSelection();
				combo.deselectAll();
			}
		} catch(SWTException e) {
			// SWTExceptions from these combo calls are ignored on GTK and rethrown on every other
			// platform.
			if(!SWT.getPlatform().equals("gtk")) throw e;
		}
	}

	public String[] getItems() {
		return FontEditorKeys.fontSizes;
	}

	public void onComboSelected() {
		try {
			String value = combo.getText();
			// Text that is not a number is ignored, leaving the target's size unchanged.
			activeTarget.setFontSize(Integer.parseInt(value));
		} catch(NumberFormatException e) {
			//ignore
		}
	}

}
