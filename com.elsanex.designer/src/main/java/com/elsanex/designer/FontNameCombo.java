package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.IPartService;

/**
 * Toolbar combo that shows and sets the font name of the selected text elements.
 */
public class FontNameCombo extends FontNameComboBase {

	public FontNameCombo(IPartService partService) {
		super(partService);
		setToolTipText("Font Name");
	}

	public void refreshItems() {
		if(combo == null || combo.isDisposed()) return;
		try {
			if(activeTarget != null && activeTarget.isEnabled()) {
				String fontName = activeTarget.getFontName();
				// A null name from the target means mixed names and clears the combo.
				int index = (fontName != null) ? combo.indexOf(fontName) : -1;
				if(index != -1) {
					combo.select(index);
				} else {
					combo.clearSelection();
					// clearSelection drops the text selection and deselectAll the chosen list
					// item; both are needed for no stale name to stay shown.
					combo.deselectAll();
				}
				combo.setEnabled(true);
			} else {
				combo.setEnabled(false);
				combo.clearSelection();
				combo.deselectAll();
			}
		} catch(SWTException e) {
			// SWTException is swallowed only on gtk; on every other platform it propagates.
			if(!SWT.getPlatform().equals("gtk")) throw e;
		}
	}

	public String[] getItems() {
		return FontEditorKeys.availableFontNames;
	}

	public void onComboSelected() {
		// Sends the combo text as shown, through the tracker, to every selected element.
		activeTarget.setFontName(combo.getText());
	}

}
