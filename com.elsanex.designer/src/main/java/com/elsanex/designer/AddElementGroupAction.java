package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to create new element group inside the selected element group.
 */
public class AddElementGroupAction extends CreateElementAction {

	public static final String ACTION_ID =
		"com.elsanex.designer.createElementGroup";

	/**
	 * Creates a new action for creating a element group.
	 *
	 * @param	part	the parent editor part
	 */
	public AddElementGroupAction(IWorkbenchPart part) {
		super(part);
		setId(ACTION_ID);
		setText("Add Element Group");
		setImageDescriptor(DesignerImages.ELEMENT_GROUP_ICON);
	}

	/**
	 * Returns true if the action can be performed.
	 *
	 * @return	true if the selected object is an element group
	 */
	public boolean isEnabledFor(Object node) {
		// Enabled only when the selected node is an element group.
		return (node instanceof ElementGroupNode);
	}

	public static Class elementGroupClass;

	/**
	 * Returns the class of the model from which the element will be created.
	 *
	 * @return	the class of the model from which the element will be created
	 */
	public Class getModelClass() {
		// The class is cached in a public static field.
		return (elementGroupClass == null) ?
			(elementGroupClass = ElementGroupNode.class)
			: elementGroupClass;
	}

	/**
	 * Load a class definition dynamically.
	 */
	public static Class loadClass(String clazz) {
		try {
			return Class.forName(clazz);
		} catch (ClassNotFoundException ex) {
			// The checked exception is rethrown as an Error, so callers need no throws clause.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
