package com.elsanex.designer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Action that performs a text operation (undo, cut, content assist, ...) on a text viewer, and
 * is enabled while the viewer can perform it.
 */
public class TextOperationAction extends Action implements IUpdate {

	private ITextOperationTarget target;

	private int operation;

	public TextOperationAction(ITextOperationTarget target, int operation) {
		this.target = target;
		this.operation = operation;
		// The enabled state is set once here and changes only when update() is called.
		update();
	}

	public void run() {
		// Checked again, since the viewer's state may differ from the last update().
		if (target.canDoOperation(operation)) {
			target.doOperation(operation);
		}
	}

	public void update() {
		setEnabled(target.canDoOperation(operation));
	}
}
