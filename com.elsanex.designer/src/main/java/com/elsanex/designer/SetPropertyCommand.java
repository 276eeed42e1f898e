package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This command sets the value of a property of a domain object.
 */
public class SetPropertyCommand extends Command
{

    /**
     * The id of the changed property
     */
    public Object propertyId;

    /**
     * The object whose property is changed
     */
    public IPropertySource target;

    /**
     * The new value of the property
     */
    public Object newValue;

    /**
     * The old value of the property before the update
     */
    public Object oldValue;

    /**
     * If the old value was the default value
     */
    public boolean wasUnset;

    /**
     * Sets the property id
     */
    public void setPropertyId(String id)
    {
        propertyId = id;
    }

    /**
     * Sets the target element
     */
    public void setTarget(IPropertySource source)
    {
        target = source;
    }

    /**
     * Sets the new value of the property
     */
    public void setNewValue(Object value)
    {
        newValue = value;
    }

    /**
     * Sets the value of the property.
     */
    public void execute()
    {
        // Records whether the property was explicitly set before writing. This lets undo reset it
        // to its default instead of writing back a value.
        wasUnset = !target.isPropertySet(propertyId);
        if (!wasUnset)
        {
            oldValue = target.getPropertyValue(propertyId);
        }
        else
        {
            oldValue = null;
        }
        target.setPropertyValue(propertyId, newValue);
    }

    /**
     * Sets the value of the property again.
     */
    public void redo()
    {
        // Running execute again re-captures the current state before newValue is reapplied.
        execute();
    }

    /**
     * Resets the value of the property to its previous value.
     */
    public void undo()
    {
        if (wasUnset)
        {
            // Restores the unset state rather than storing a null value.
            target.resetPropertyValue(propertyId);
        }
        else
        {
            target.setPropertyValue(propertyId, oldValue);
        }
    }
}
