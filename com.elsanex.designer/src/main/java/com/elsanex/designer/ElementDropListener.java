package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;

/**
 * Takes a field, parameter or variable dragged from the outline ({@link ElementDragSourceListener})
 * and creates a text field showing it where it is dropped.
 */
public class ElementDropListener extends AbstractTransferDropTargetListener {

	public ElementDropListener(EditPartViewer viewer) {
		super(viewer, TextFieldInfoTransfer.getInstance());
	}

	/**
	 * A create request whose new object is the text field built from the dragged expression.
	 */
	protected Request createTargetRequest() {
		CreateRequest request = new CreateRequest();
		request.setFactory(new CreationFactory() {
			public Object getNewObject() {
				ExpressionBuilder builder = (ExpressionBuilder) TextFieldInfoTransfer.getInstance()
						.getObject();
				// The dragged object is read when GEF asks for it. Null when the transfer holds
				// none.
				return builder == null ? null : builder.buildExpression();
			}

			public Object getObjectType() {
				return TextFieldElement.class;
			}
		});
		return request;
	}

	protected void updateTargetRequest() {
		((CreateRequest) getTargetRequest()).setLocation(getDropLocation());
	}

	protected void handleDragOver() {
		// Always a copy, whatever operation the user picked, so the drag source keeps what was
		// dragged.
		getCurrentEvent().detail = DND.DROP_COPY;
		super.handleDragOver();
	}

	/**
	 * Selects the new text field after the drop.
	 */
	protected void handleDrop() {
		super.handleDrop();
		// CreateRequest keeps the object its factory first created, so this is the model the drop
		// just added.
		Object model = ((CreateRequest) getTargetRequest()).getNewObject();
		EditPart part = (EditPart) getViewer().getEditPartRegistry().get(model);
		// No edit part is found when the drop created nothing.
		if (part != null) {
			// The viewer's control gets the focus first, so the new field is selected in a focused
			// editor.
			getViewer().getControl().forceFocus();
			getViewer().setSelection(new StructuredSelection(part));
		}
	}
}
