/*
 * Registers an action with a fixed id, label and icon that is enabled only on a GroupsNode and
 * reports GroupModel as the class of element it creates, unless the static groupClass was set
 * beforehand.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that adds a group
 */

public class AddGroupAction extends CreateElementAction
{

	public final static String CREATE_GROUP_ID = 
		"com.elsanex.designer.createGroup";
	public static Class groupClass;


	public AddGroupAction(IWorkbenchPart part)
	{
		super(part);
		setId(CREATE_GROUP_ID);
		setText("Add Group");
		setImageDescriptor(DesignerImages.GROUPS_ALIAS_ICON);
	}


	public boolean isEnabledFor(Object obj)
	{
		return obj instanceof GroupsNode;
	}


	public Class getModelClass()
	{
		// On the first call groupClass is null, so GroupModel is stored and returned; later calls
		// return the stored class.
		return (groupClass == null ? 
				(groupClass = GroupModel.class) :
				groupClass);
	}


	public static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class surfaces as an Error carrying the lookup message, so callers need no
			// checked exception handling.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
