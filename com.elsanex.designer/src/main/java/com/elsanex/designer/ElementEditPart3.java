/*
 * Tree-view edit part for a ReportElementModel. Its label comes from getDescription2, its icon
 * from DesignerImages keyed by the model's type name, and its child parts from getChildren2.
 * Between activate and deactivate it listens to the model: a "name" event refreshes the label and
 * a "children" event rebuilds the child parts.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.swt.graphics.Image;

/**
 * GEF EditPart class used for the tree view.
 */
public class ElementEditPart3 extends AbstractTreeEditPart implements
		PropertyChangeListener {

	public ElementEditPart3(Object model) {
		super(model);
	}

	public List getModelChildren() {
		return ((ReportElementModel) getModel()).getChildren2();
	}

	public Image getImage() {
		String name = ((ReportElementModel) getModel()).getTypeName();
		// A null type name gives no icon instead of a lookup.
		return name == null ? null : DesignerImages.getImage(name);
	}

	public String getText() {
		return ((ReportElementModel) getModel()).getDescription2();
	}

	public void activate() {
		super.activate();
		((ReportElementModel) getModel()).addListener(this);
	}

	public void deactivate() {
		((ReportElementModel) getModel()).removeListener(this);
		// The listener is removed before the superclass deactivates, the reverse of activate, so
		// model events stop reaching the part as it shuts down.
		super.deactivate();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName() == "name")
			refreshVisuals();
		else if (evt.getPropertyName() == "children")
			refreshChildren();
	}

	public void createEditPolicies() {
		super.createEditPolicies();
		// Only a part whose parent is the root edit part gets a component policy installed here.
		if (getParent() instanceof RootEditPart) {
			installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
		}
	}

}
