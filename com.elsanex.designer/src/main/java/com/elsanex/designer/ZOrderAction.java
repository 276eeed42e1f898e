/*
 * Moves the one selected report element to another position in its parent group's child list,
 * according to a mode of 0 to 3. The mode decides the id, label and icons, whether the action is
 * enabled (canMove) and the new position (targetIndex). run builds an ElementMoveCommand with the
 * old and new index and hands it to SelectionAction.execute, then selects the moved element again
 * in the report editor. run relies on calculateEnabled having checked the selection and the model
 * types.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A selection action that moves an element forward, or backward, within its
 * containing list.
 *
 */
public class ZOrderAction extends SelectionAction {

	public static final String BRING_TO_FRONT_ID = "com.elsanex.designer.bringToFront";
	public static final String BRING_FORWARD_ID = "com.elsanex.designer.bringForward";
	public static final String SEND_BACKWARD_ID = "com.elsanex.designer.sendBackward";
	public static final String SEND_TO_BACK_ID = "com.elsanex.designer.sendToBack";

	/**
	 * 0 bring to front, 1 bring forward, 2 send backward, 3 send to back; any other value leaves
	 * the action unconfigured, and canMove then always returns false.
	 */
	private int mode;

	public ZOrderAction(IWorkbenchPart part, int mode) {
		super(part);

		this.mode = mode;
		configure();
	}

	/**
	 * Only modes 1 and 2 get icons; modes 0 and 3 show text alone.
	 */
	private void configure() {
		switch (mode) {
			case 0: // bring to front
				setId(BRING_TO_FRONT_ID);
				setActionDefinitionId(BRING_TO_FRONT_ID);
				setText("Bring To Front");
				setToolTipText("Bring To Front");
				break;
			case 1: // bring forward
				setId(BRING_FORWARD_ID);
				setActionDefinitionId(BRING_FORWARD_ID);
				setText("Bring Forward");
				setToolTipText("Bring Forward");
				setImageDescriptor(DesignerImages.BRING_FORWARD_ICON);
				setDisabledImageDescriptor(DesignerImages.BRING_FORWARD_DISABLED_ICON);
				break;
			case 2: // send backward
				setId(SEND_BACKWARD_ID);
				setActionDefinitionId(SEND_BACKWARD_ID);
				setText("Send Backward");
				setToolTipText("Send Backward");
				setImageDescriptor(DesignerImages.SEND_BACKWARD_ICON);
				setDisabledImageDescriptor(DesignerImages.SEND_BACKWARD_DISABLED_ICON);
				break;
			case 3: // send to back
				setId(SEND_TO_BACK_ID);
				setActionDefinitionId(SEND_TO_BACK_ID);
				setText("Send To Back");
				setToolTipText("Send To Back");
				break;
			default:
				// Do nothing.
		}
	}

	/**
	 * Only enable the action if the selection contains one element, and the
	 * element can actually move within the parent in the desired direction.
	 */
	public boolean calculateEnabled() {
		List sel = getSelectedObjects();

		// The selection must hold exactly one object that is a BaseEditPart whose model is a
		// DesignNode inside an ElementGroupNode, which are the casts run depends on.
		if (sel.isEmpty() || sel.size() > 1) {
			return false;
		}

		Object obj = sel.get(0);

		if (!(obj instanceof BaseEditPart) || !(((EditPart) obj).getModel() instanceof DesignNode)) {
			return false;
		}

		DesignNode element = (DesignNode)((EditPart)obj).getModel();
		if (!(element.getParent() instanceof ElementGroupNode)) {
			return false;
		}
		ElementGroupNode parent = (ElementGroupNode)element.getParent();

		return canMove(parent.indexOf2(element), parent.getChildren2().size());
	}

	/**
	 * Example with 3 children: index 2 cannot go front or forward but can go backward or to the
	 * back; index 0 is the opposite.
	 */
	public boolean canMove(int currentIndex, int totalChildren) {
		boolean result = false;

		switch (mode) {
			case 0:
			case 1:
				result = currentIndex < totalChildren - 1;
				break;
			case 2:
			case 3:
				result = currentIndex > 0;
				break;
			default:
				// Do nothing.
		}

		return result;
	}

	/**
	 * Example with 4 children at index 1: front gives 3, forward 2, backward 0, back 0. An unknown
	 * mode gives 0.
	 */
	public int targetIndex(int currentIndex, int totalChildren) {
		int result = 0;

		switch (mode) {
			case 0:
				result = totalChildren - 1;
				break;
			case 1:
				result = currentIndex + 1;
				break;
			case 2:
				result = currentIndex - 1;
				break;
			case 3:
				result = 0;
				break;
			default:
				// Do nothing.
		}

		return result;
	}

	public void run() {
		// Gather all the arguments for the command.
		DesignNode element = (DesignNode)((EditPart)getSelectedObjects().get(0)).getModel();
		ElementGroupNode parent = (ElementGroupNode)element.getParent();
		// The current index is recorded in the command alongside the new one.
		int currentIndex = parent.indexOf2(element);
		int targetIndex = targetIndex(currentIndex, parent.getChildren2().size());
		ElementMoveCommand cmd = new ElementMoveCommand();

		cmd.setLabel(getText());
		cmd.setList(parent);
		cmd.setElement(element);
		cmd.setOldIndex(currentIndex);
		cmd.setNewIndex(targetIndex);
		// Reselecting after the command runs keeps the moved element selected in the editor.
		execute(cmd);
		((ReportEditor)getWorkbenchPart()).selectModel(element);
	}
}
