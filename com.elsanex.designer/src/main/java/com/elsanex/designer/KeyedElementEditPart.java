package com.elsanex.designer;

import java.beans.PropertyChangeEvent;

import net.sf.jasperreports.engine.JRElement;

import org.eclipse.gef.EditPolicy;

/**
 * Edit part for design elements that shows the element key beside the usual label.
 */
public class KeyedElementEditPart extends AbstractEditPart {

    /**
     * Create a new instance of this edit part for the given model
     * 
     * @param model
     *            the model for which to create an edit part (element)
     */
    public KeyedElementEditPart(Object model) {
        super(model);
    }

    /**
     * Create the edit policies for this part.
     */
    public void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentPolicy());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
    }

    public String getText() {
        // The model must be an ElementModel whose element is a JRElement.
        JRElement element = (JRElement) ((ElementModel) getModel()).getElement();
        String key = element.getKey();
        // With no key the label stays unchanged, e.g. "Text: total" only when the key is "total".
        return (key == null) ? super.getText() : super.getText() + ": " + key;
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName() == "key") {
            // A key change only alters the label, so a visual refresh is enough.
            refreshVisuals();
        } else {
            super.propertyChange(event);
        }
    }

}
