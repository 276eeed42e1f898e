package com.elsanex.designer;

import java.util.Iterator;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout policy of a band: elements are created, added (from another band) and moved or resized
 * at the bounds the user draws, in band coordinates.
 */
public class ColumnLayoutEditPolicy extends XYLayoutEditPolicy {

	/**
	 * Adds the new element to the band and places it; without a drawn size it keeps its own, or
	 * gets a default one.
	 */
	public Command getCreateCommand(CreateRequest request) {
		// Only ReportElementModel2 objects are handled here; any other new object gets no command
		// from this policy.
		Object newObject = request.getNewObject();
		if (!(newObject instanceof ReportElementModel2)) {
			return null;
		}
		ReportElementModel2 element = (ReportElementModel2) newObject;
		AddChildCommand command = new AddChildCommand();
		command.setParent((ReportElementModel) getHost().getModel());
		command.setChild(element);
		command.setLabel("Create " + element.getLabel());
		// The add runs first and the bounds second, so the element is already in the band when it
		// is placed; the constraint is the drawn box in band coordinates.
		return command.chain(createBoundsCommand(element, (Rectangle) getConstraintFor(request)));
	}

	/**
	 * Moves an element of another band into this band, at the bounds it was dropped at.
	 */
	public Command createAddCommand(EditPart child, Object constraint) {
		if (!(child.getModel() instanceof ReportElementModel2)) {
			return null;
		}
		ReportElementModel2 element = (ReportElementModel2) child.getModel();
		AddChildCommand command = new AddChildCommand();
		command.setParent((ReportElementModel) getHost().getModel());
		command.setChild(element);
		command.setLabel("Move " + element.getLabel());
		return command.chain(createBoundsCommand(element, (Rectangle) constraint));
	}

	/**
	 * Copies the dragged elements (a drag with the copy modifier) into this band, where they are
	 * dropped.
	 */
	protected Command getCloneCommand(ChangeBoundsRequest request) {
		// Each dragged part's model must be a ReportElementModel2 and the host model an
		// ElementGroupNode; the casts below fail otherwise.
		CloneElementsCommand command = new CloneElementsCommand();
		command.setParent((ElementGroupNode) getHost().getModel());
		for (Iterator i = request.getEditParts().iterator(); i.hasNext();) {
			GraphicalEditPart part = (GraphicalEditPart) i.next();
			command.addElement((ReportElementModel2) part.getModel(),
					(Rectangle) getConstraintForClone(part, request));
		}
		return command;
	}

	/**
	 * Moves or resizes an element within the band.
	 */
	public Command createChangeConstraintCommand(EditPart child, Object constraint) {
		if (!(child.getModel() instanceof ReportElementModel2)) {
			return null;
		}
		return createBoundsCommand((ReportElementModel2) child.getModel(), (Rectangle) constraint);
	}

	private Command createBoundsCommand(ReportElementModel2 element, Rectangle constraint) {
		// Works on a copy so that setting the size below leaves the request's own constraint
		// untouched.
		Rectangle bounds = constraint.getCopy();
		// If either dimension is zero or negative, as with a plain click, both are replaced by the
		// element's current size.
		if (bounds.width <= 0 || bounds.height <= 0) {
			bounds.setSize(element.getSize());
		}
		// Still empty here means the element's own size was empty too: the default is 50 wide and
		// at most 50 high, e.g. 50x30 when getHeight3 gives 30.
		if (bounds.isEmpty()) {
			// a new element without a size: as big as the outline makes it (TreeContainerPolicy)
			bounds.setSize(50, Math.min(50, ((BandArea) getHost().getModel()).getHeight3()));
		}
		MoveResizeCommand command = new MoveResizeCommand();
		command.setElement(element);
		command.setBounds(bounds);
		return command;
	}

	/**
	 * The band is no target for elements it may not hold.
	 */
	public EditPart getTargetEditPart(Request request) {
		// Null means this policy offers the host as no target for the request.
		if (!ChildRequestChecker.isAllowedRequest(getHost(), request)) {
			return null;
		}
		return super.getTargetEditPart(request);
	}
}
