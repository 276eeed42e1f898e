package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Workbench action that adds a parameter; it applies only to ParameterNode targets.
 */
public class AddParameterAction extends WorkbenchPartAction {

    public static final String ACTION_ID = "com.elsanex.designer.createParameter";

    public AddParameterAction(IWorkbenchPart part) {
        super(part);
        setId(ACTION_ID);
        setText("Add Parameter");
        setImageDescriptor(DesignImages.PARAMETER_ICON);
    }

    /*
     * @see WorkbenchPartAction#isApplicable(Object)
     */
    public boolean isApplicable(Object node) {
        return (node instanceof ParameterNode);
    }

    /*
     * @see WorkbenchPartAction#getTargetClass()
     */
    public Class getTargetClass() {
        // The target class is loaded lazily on first call and cached in the static field; a
        // missing class surfaces as NoClassDefFoundError from forName.
        return (targetClass == null ? (targetClass = forName("com.elsanex.designer.jy")) : targetClass);
    }

    public static Class targetClass;

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError so callers
     * need no try block.
     */
    public static Class forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
