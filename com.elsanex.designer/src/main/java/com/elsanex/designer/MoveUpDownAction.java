package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A selection action that moves the selected node one place up, or down, within the children
 * of its parent (fields, parameters, variables, groups, elements).
 */
public class MoveUpDownAction extends SelectionAction {

	/**
	 * Shared with MoveBandAction, which sets the same id for retargeting.
	 */
	public static final String MOVE_UP_ID = "com.elsanex.designer.moveUp";
	public static final String MOVE_DOWN_ID = "com.elsanex.designer.moveDown";

	private boolean up;

	public MoveUpDownAction(IWorkbenchPart part, boolean up) {
		super(part);
		this.up = up;
		// Runs after up is stored, since it reads it.
		configure();
	}

	private void configure() {
		if (up) {
			setId(MOVE_UP_ID);
			setActionDefinitionId(MOVE_UP_ID);
			setText("Move Up");
			setToolTipText("Move Up");
			setImageDescriptor(DesignerImages.MOVE_UP_ICON);
			setDisabledImageDescriptor(DesignerImages.MOVE_UP_DISABLED_ICON);
		} else {
			setId(MOVE_DOWN_ID);
			setActionDefinitionId(MOVE_DOWN_ID);
			setText("Move Down");
			setToolTipText("Move Down");
			setImageDescriptor(DesignerImages.MOVE_DOWN_ICON);
			setDisabledImageDescriptor(DesignerImages.MOVE_DOWN_DISABLED_ICON);
		}
	}

	/**
	 * Enabled for one selected node whose parent edits its children and in which the node is not
	 * already first (up) or last (down).
	 */
	public boolean calculateEnabled() {
		List sel = getSelectedObjects();
		if (sel == null || sel.size() != 1 || !(sel.get(0) instanceof EditPart)) {
			return false;
		}
		Object model = ((EditPart) sel.get(0)).getModel();
		if (!(model instanceof ReportElementModel)) {
			return false;
		}
		ReportElementModel child = (ReportElementModel) model;
		ReportElementModel parent = child.getParent();
		// Checked before indexOf2, so a child missing from its parent never enables the action.
		if (parent == null || !parent.containsChild(child)) {
			return false;
		}
		int index = parent.indexOf2(child);
		if (index < 0) {
			return false;
		}
		// With 3 children, index 0 allows only down, index 2 only up, and index 1 both.
		return up ? index > 0 : index < parent.getChildren2().size() - 1;
	}

	/**
	 * Assumes calculateEnabled passed, so exactly one movable node is selected.
	 */
	public void run() {
		ReportElementModel child = (ReportElementModel) ((EditPart) getSelectedObjects().get(0)).getModel();
		ReportElementModel parent = child.getParent();
		int oldIndex = parent.indexOf2(child);
		// Stays within 0 to size - 1 because calculateEnabled ruled out the first or last
		// position.
		int newIndex = up ? oldIndex - 1 : oldIndex + 1;
		ReorderChildCommand cmd = new ReorderChildCommand(parent, child, newIndex, oldIndex);
		cmd.setLabel(getText());
		// Runs on the editor's command stack, so the move can be undone. The moved node is
		// selected again afterwards.
		execute(cmd);
		((ReportEditor) getWorkbenchPart()).selectModel(child);
	}
}
