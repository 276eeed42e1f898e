package com.elsanex.designer;

/**
 * Property descriptor for JRXML properties that contain class name values.
 */
public class ClassPropertyDescriptor extends BasePropertyDescriptor {

    /**
     * Creates new property descriptor for the given identifier and name.
     * @param id property identifier
     * @param displayName property name
     */
    public ClassPropertyDescriptor(Object id, String displayName) {
        this(id, displayName, false);
    }

    /**
     * Creates new property descriptor for the given identifier and name.
     * The "allow empty" flag is passed to the class name validator.
     * @param id property identifier
     * @param displayName property name
     * @param allowEmptyValues determines whether the validator will allow
     * empty string to pass
     */
    public ClassPropertyDescriptor(Object id, String displayName, boolean allowEmptyValues) {
        super(id, displayName, PropertyCategories.CLASS_CATEGORY);
        // The allowEmptyValues flag decides whether an empty class name passes validation. The
        // short constructor passes false, so a name is required.
        setValidator(new ClassNameValidator(allowEmptyValues));
    }

}
