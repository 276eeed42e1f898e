package com.elsanex.designer;

import org.eclipse.gef.editpolicies.SelectionEditPolicy;

/**
 * Shows focus and selection the same way, by toggling the host figure's selected state; the host
 * figure must be a SelectableFigure.
 */
public class SelectionPolicy extends SelectionEditPolicy {

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#hideFocus()
	 */
	public void hideFocus() {
		((SelectableFigure) getHostFigure()).setSelected(false);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#hideSelection()
	 */
	public void hideSelection() {
		((SelectableFigure) getHostFigure()).setSelected(false);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#showFocus()
	 */
	public void showFocus() {
		((SelectableFigure) getHostFigure()).setSelected(true);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#showSelection()
	 */
	public void showSelection() {
		((SelectableFigure) getHostFigure()).setSelected(true);
	}

}
