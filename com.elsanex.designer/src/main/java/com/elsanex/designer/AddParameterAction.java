/*
 * Editor action that creates parameter elements: it identifies and labels itself at construction,
 * enables only when the selection is a ParameterSection, and reports ParameterNode as the model
 * class to create.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class AddParameterAction extends CreateElementAction {

    public static final String CREATE_PARAMETER_ID =
            "com.elsanex.designer.createParameter";

    /**
     * Shared by all instances and public, so a class set here from outside replaces ParameterNode
     * in getModelClass.
     */
    public static Class parameterClass;

    public AddParameterAction(IWorkbenchPart part) {
        super(part);
        setId(CREATE_PARAMETER_ID);
        setText("Add Parameter");
        setImageDescriptor(DesignerImages.PARAMETER_ICON);
    }

    /**
     * Enabled only for the parameter section.
     */
    public boolean isEnabledFor(Object selection) {
        if (!(selection instanceof ParameterSection)) {
            return false;
        }
        return true;
    }

    /**
     * Cached in a static field.
     */
    public Class getModelClass() {
        return parameterClass == null ? parameterClass = ParameterNode.class
                : parameterClass;
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            // Rethrown unchecked, keeping the original message.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
