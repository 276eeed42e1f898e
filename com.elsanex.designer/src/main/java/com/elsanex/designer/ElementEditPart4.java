/*
 * Adds delete and move-to-parent policies on top of ElementEditPart3. It also appends the
 * element's key to the label text and refreshes the visuals when the key property changes.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;

import net.sf.jasperreports.engine.JRElement;

import org.eclipse.gef.EditPolicy;

public class ElementEditPart4 extends ElementEditPart3 {

	public ElementEditPart4(Object model) {
		super(model);
	}

	/**
	 * @see com.elsanex.designer.ElementEditPart3#createEditPolicies()
	 */
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteComponentPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new MoveToParentPolicy());
	}

	/**
	 * Overrides from ElementEditPart3 to show "key" property if available
	 */
	public String getText() {

		JRElement source = (JRElement) ((ReportElementModel) getModel()).getValue();

		String keySuffix = "";
		// Example: a base text of "Text" with key "total" gives "Text: total". A null key adds
		// nothing.
		if (source.getKey() != null) {
			keySuffix = ": " + source.getKey();
		}

		return super.getText() + keySuffix;
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// A property name matching "key" only triggers a visual refresh. Other events go to the
		// superclass.
		if (evt.getPropertyName() == "key") {
			refreshVisuals();
		} else {
			super.propertyChange(evt);
		}
	}

}
