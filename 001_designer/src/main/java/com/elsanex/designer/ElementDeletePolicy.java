package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ElementDeletePolicy extends ComponentEditPolicy {

  
  public ElementDeletePolicy() {
    super();
  }

  /**
   * Builds a delete command from the host's model and its parent's model; either cast fails with
   * ClassCastException if the host sits in another kind of container.
   */
  public Command getDeleteCommand(GroupRequest request) {
    EditPart host = getHost();
    EditPart container = host.getParent();
    Object containerModel = container.getModel();
    
    GroupDeleteCommand deleteCommand = new GroupDeleteCommand();
    deleteCommand.setParent((ChartDatasetSection)containerModel);
    deleteCommand.setChild((GroupChild)this.getHost().getModel());
    
    return deleteCommand;
  }
}
