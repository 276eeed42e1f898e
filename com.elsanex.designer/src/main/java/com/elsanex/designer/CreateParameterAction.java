package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that creates a new parameter attached to a sub report element
 */
public class CreateParameterAction extends CreateElementAction {

	/**
	 * Create a new CreateParameterAction
	 * 
	 * @param part -
	 *            workbench part this is applicable to
	 */
	public CreateParameterAction(IWorkbenchPart part) {
		super(part);
		setId(CreateParameterAction.CREATE_PARAMETER_ID);
		setText("Add Parameter");
		setImageDescriptor(DesignerImages.PARAMETER_ALIAS_ICON);
	}

	public boolean isEnabledFor(Object part) {
		// Enabled only when the target is a SubreportElement.
		return part instanceof SubreportElement;
	}

	public Class getModelClass() {
		// Cached in a static field on first call.
		return (parameterClass != null 
			? parameterClass
			: (parameterClass = SubreportParameterElement.class));
	}

	/**
	 * ID of our action
	 */
	public static final String CREATE_PARAMETER_ID =
		"com.elsanex.designer.createSubreportParameter";
	
	/**
	 * Loads a class by name, rethrowing a missing class as an error
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch(ClassNotFoundException e) {
			// Turns the checked exception into an unchecked error so callers need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public static Class parameterClass;
}
