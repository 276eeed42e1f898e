package com.elsanex.designer;

/**
 * Property Descriptor for Class Names, with a validator.
 */
public class ClassNameDescriptor extends ChoicePropertyDescriptor {

    /**
     * Creates a descriptor for an optional property.
     * 
     * @param id
     *            id used to locate the property
     * @param displayName
     *            Property label
     */
    public ClassNameDescriptor(Object id, String displayName) {
        // Optional by default; the validator is built with required set to false.
        this(id, displayName, false);
    }

    /**
     * Sets up requiredness for this property descriptor
     * 
     * @param id
     *            id used to locate the property
     * @param displayName
     *            Property label
     * @param required
     *            If the property is required
     */
    public ClassNameDescriptor(Object id, String displayName, boolean required) {
        // Choices come from the shared list of value class names.
        super(id, displayName, ExpressionPropertySource.VALUE_CLASS_NAMES);
        setValidator(new ValueValidator(required));
    }
}
