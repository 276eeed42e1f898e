package com.elsanex.designer;

import org.eclipse.gef.editpolicies.SelectionEditPolicy;

/**
 * Shows or hides the selection on the host GuideOwner figure.
 */
public class GuideOwnerSelectionPolicy extends SelectionEditPolicy {

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#hideFocus()
	 */
	public void hideFocus() {
		((GuideOwner)getHostFigure()).setSelectionVisible(false);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#hideSelection()
	 */
	public void hideSelection() {
		((GuideOwner)getHostFigure()).setSelectionVisible(false);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#showFocus()
	 */
	public void showFocus() {
		((GuideOwner)getHostFigure()).setSelectionVisible(true);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#showSelection()
	 */
	public void showSelection() {
		((GuideOwner)getHostFigure()).setSelectionVisible(true);
	}

}
