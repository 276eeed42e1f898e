/*
 * Starts a drag only when exactly one edit part is selected and that part is a subreport,
 * component or text field part. dragStart builds an ExpressionBuilder from the part's model and
 * stores it in the shared TextFieldInfoTransfer singleton. dragSetData hands that stored object to
 * the event, and dragFinished clears it, so these calls must come in that order.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.AbstractTransferDragSourceListener;
import org.eclipse.swt.dnd.DragSourceEvent;

public class ElementDragSourceListener extends AbstractTransferDragSourceListener {

	public ElementDragSourceListener(EditPartViewer viewer) {
		super(viewer, TextFieldInfoTransfer.getInstance());
	}

	/**
	 * @see org.eclipse.gef.dnd.AbstractTransferDragSourceListener#dragSetData(DragSourceEvent)
	 */
	public void dragSetData(DragSourceEvent event) {
		event.data = TextFieldInfoTransfer.getInstance().getObject();
	}

	/**
	 * @see org.eclipse.gef.dnd.AbstractTransferDragSourceListener#dragStart(DragSourceEvent)
	 */
	public void dragStart(DragSourceEvent event) {
		List parts = getViewer().getSelectedEditParts();
		// Zero or several selected parts cancel the drag.
		if (parts.size() != 1) {
			event.doit = false;
			return;
		}

		EditPart ep = (EditPart) parts.get(0);
		ExpressionBuilder info = null;
		if (ep instanceof SubreportEditPart) {
			info = ExpressionBuilder.forParameter(
				(ParameterNode) ep.getModel()
				);	
		} else if (ep instanceof ComponentEditPart) {
			info = ExpressionBuilder.forVariable(
				(VariableElement) ep.getModel()
				);		
		} else if (ep instanceof TextFieldEditPart) {
			info = ExpressionBuilder.forField(
				(FieldModel) ep.getModel()
				);		
		}
		if (info != null) {
			TextFieldInfoTransfer.getInstance().setObject(info);
		} else {
			// Any other kind of part leaves info null and cancels the drag.
			event.doit = false;
		}
	}
	
	/**
	 * @see AbstractTransferDragSourceListener#dragFinished(DragSourceEvent)
	 */
	public void dragFinished(DragSourceEvent event) {
		super.dragFinished(event);
		// Cleared after the superclass finishes, so a later drag cannot pick up this drag's
		// object.
		TextFieldInfoTransfer.getInstance().setObject(null);
	}
}
