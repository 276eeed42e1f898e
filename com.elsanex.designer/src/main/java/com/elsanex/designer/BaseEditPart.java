package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Base class for edit parts that listen to their model.
 */
public abstract class BaseEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	/**
	 * Returns the report model.
	 *
	 * @return the report model
	 */
	public ReportDesigner getReportDesigner() {
        // Assumes the root's first child edit part holds the RenderContext; this fails if the root
        // has no children.
        return (ReportDesigner) ((EditPart) getRoot().getChildren().get(0)).getModel();
    }

	/**
	 * Listening starts only after super.activate, so no model events reach an inactive part.
	 */
	public void activate() {
		super.activate();
		((ReportElementModel) getModel()).addListener(this);
	}

	/**
	 * The listener is removed first, so no refresh runs during or after deactivation.
	 */
	public void deactivate() {
		((ReportElementModel) getModel()).removeListener(this);
		super.deactivate();
	}

	public void propertyChange(PropertyChangeEvent event) {

		// Compared by reference, so this matches only when the model fires the identical interned
		// "children" literal; an equal but distinct string triggers refreshVisuals instead.
		if (event.getPropertyName() == "children") {
			// Only the child list is rebuilt; the part's own visuals are left as they are.
			refreshChildren();
        } else {
			refreshVisuals();
        }
	}

	/**
	 * Element parts can be deleted; subclasses add their own policies after these.
	 */
	public void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteComponentPolicy());
	}

	/**
	 * Places the figure at the element's bounds within its band and copies the element's style
	 * into the figure.
	 */
	public void refreshVisuals() {
		// The model must be a ReportElementModel2 and the parent a GraphicalEditPart. The
		// element's bounds become the figure's constraint in the parent's layout.
		ReportElementModel2 element = (ReportElementModel2) getModel();
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), element.getBounds());
		IFigure figure = getFigure();
		// Other figures are only moved and resized; their look is not refreshed.
		if (figure instanceof StyledElement) {
			((StyledElement) figure).refresh(getReportDesigner(), element);
		}
	}

	/**
	 * Returns the edit part of the whole report, which keeps the report's column guides.
	 */
	public ReportEditPart getDesignPart() {
		// The root's contents must be a ReportEditPart, or the cast fails.
		return (ReportEditPart) getRoot().getContents();
	}
}
