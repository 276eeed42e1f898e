package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * The host model must be a ReportElementModel and its parent's model a FrameContainer, otherwise
 * the casts throw.
 */
public class FrameDeletePolicy extends ComponentEditPolicy {

  
  public FrameDeletePolicy() {
    super();
  }

  public Command getDeleteCommand(GroupRequest request) {
    EditPart host = getHost();
    EditPart container = host.getParent();
    Object containerModel = container.getModel();
    
    FrameDeleteCommand deleteCommand = new FrameDeleteCommand();
    deleteCommand.setParent((FrameContainer)containerModel);
    deleteCommand.setChild((ReportElementModel)this.getHost().getModel());
    
    return deleteCommand;
  }
}
