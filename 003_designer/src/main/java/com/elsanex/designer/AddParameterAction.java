package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class AddParameterAction extends CreateElementAction {

    public static final String CREATE_PARAMETER_ID =
            "com.elsanex.designer.createParameter";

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
     * Loaded by name once and cached in a static field. A missing class raises
     * NoClassDefFoundError.
     */
    public Class getModelClass() {
        return parameterClass == null ? parameterClass = loadClass(
                "com.elsanex.designer.ik") : parameterClass;
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
