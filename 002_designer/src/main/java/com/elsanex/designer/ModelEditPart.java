package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Base class for edit parts that listen to their model.
 */
public abstract class ModelEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	/**
	 * Returns the report model.
	 *
	 * @return the report model
	 */
	public RenderContext getReportModel() {
        // Assumes the root's first child edit part holds the RenderContext; this fails if the root
        // has no children.
        return (RenderContext) ((EditPart) getRoot().getChildren().get(0)).getModel();
    }

	/**
	 * Listening starts only after super.activate, so no model events reach an inactive part.
	 */
	public void activate() {
		super.activate();
		((ObservableModel) getModel()).addPropertyChangeListener(this);
	}

	/**
	 * The listener is removed first, so no refresh runs during or after deactivation.
	 */
	public void deactivate() {
		((ObservableModel) getModel()).removePropertyChangeListener(this);
		super.deactivate();
	}

	public void propertyChange(PropertyChangeEvent event) {

		// Compared by reference, so this matches only when the model fires the identical interned
		// "children" literal; an equal but distinct string triggers refreshVisuals instead.
		if (event.getPropertyName() == "children") {
			refreshChildren();
        } else {
			refreshVisuals();
        }
	}
}
