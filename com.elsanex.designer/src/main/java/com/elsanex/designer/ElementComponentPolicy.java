package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ElementComponentPolicy extends ComponentEditPolicy
{

	public Command getDeleteCommand(GroupRequest deleteRequest)
	{
		// The host's parent model must be a FontList and the host model a FontEditorKeys, or
		// the casts throw ClassCastException.
		Object parent=getHost().getParent().getModel();
		ApplyReportFontCommand deleteCmd=new ApplyReportFontCommand();
		deleteCmd.setTargetElement((FontList)parent);
		deleteCmd.setReportFontOwner((FontEditorKeys)getHost().getModel());
		return deleteCmd;
	}

}
