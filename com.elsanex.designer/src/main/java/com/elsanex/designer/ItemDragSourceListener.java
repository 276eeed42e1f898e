/*
 * Lets a single selected property, variable or field part be dragged out of the viewer. The shared
 * DragTransferState instance is both the transfer type and the holder of the dragged data.
 * dragStart stores a payload built from the part's model, dragSetData hands that stored object to
 * SWT, and dragFinished clears it, so for each drag these steps depend on that order.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.AbstractTransferDragSourceListener;
import org.eclipse.swt.dnd.DragSourceEvent;

public class ItemDragSourceListener extends AbstractTransferDragSourceListener {

    /**
     * Creates a new ItemDragSourceListener object.
     */
    public ItemDragSourceListener(EditPartViewer viewer) {
        super(viewer, DragTransferState.getInstance());
    }

    /**
     * @see AbstractTransferDragSourceListener#dragSetData(DragSourceEvent)
     */
    public void dragSetData(DragSourceEvent event) {
        event.data = DragTransferState.getInstance().getObject();
    }

    /**
     * @see AbstractTransferDragSourceListener#dragStart(DragSourceEvent)
     */
    public void dragStart(DragSourceEvent event) {
        List editParts = getViewer().getSelectedEditParts();
        // Zero or several selected parts, or a single part of any other kind, set doit to false so
        // SWT does not start the drag.
        if (editParts.size() == 1) {
            EditPart obj = (EditPart) editParts.get(0);
            DragPayload payload = null;

            // Each branch casts the model to the type its part is expected to hold; any other
            // model type throws ClassCastException.
            if (obj instanceof ReportPropertyEditPart) {
                payload = DragPayload.create(
                        (ReportProperty) obj.getModel());
            } else if (obj instanceof VariableEditPart) {
                payload = DragPayload.create(
                        (VariableElement) obj.getModel());
            } else if (obj instanceof ReportFieldEditPart) {
                payload = DragPayload.create(
                        (ReportField) obj.getModel());
            }

            if (payload != null) {
                DragTransferState.getInstance().setObject(payload);
            } else {
                event.doit = false;
            }
        } else {
            event.doit = false;
        }
    }

    /**
     * Clears the transferred object once the drag has ended.
     */
    public void dragFinished(DragSourceEvent event) {
        super.dragFinished(event);
        DragTransferState.getInstance().setObject(null);
    }

}
