package com.elsanex.designer;

import org.eclipse.gef.editpolicies.SelectionEditPolicy;

/**
 * Shows focus and selection the same way, by toggling the host figure's selected state; the host
 * figure must be a RulerFigure.
 */
public class SelectionPolicy extends SelectionEditPolicy {

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#hideFocus()
	 */
	public void hideFocus() {
		((RulerFigure) getHostFigure()).setSelected(false);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#hideSelection()
	 */
	public void hideSelection() {
		((RulerFigure) getHostFigure()).setSelected(false);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#showFocus()
	 */
	public void showFocus() {
		((RulerFigure) getHostFigure()).setSelected(true);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#showSelection()
	 */
	public void showSelection() {
		((RulerFigure) getHostFigure()).setSelected(true);
	}

}
