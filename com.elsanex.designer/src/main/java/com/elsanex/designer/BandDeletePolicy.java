/*
 * Builds the delete command for a band: a GroupDeleteCommand whose parent is the host edit part's
 * parent model and whose child is the host's own model.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class BandDeletePolicy extends ComponentEditPolicy {

  public BandDeletePolicy() {
    super();
  }

  public Command getDeleteCommand(GroupRequest request) {
    EditPart host = getHost();
    EditPart container = host.getParent();
    Object containerModel = container.getModel();
    
    GroupDeleteCommand deleteCommand = new GroupDeleteCommand();
    // Both casts throw unless those models are a ChildElementModel and a BandChild.
    deleteCommand.setParent((ChildElementModel)containerModel);
    deleteCommand.setChild((BandChild)this.getHost().getModel());
    
    return deleteCommand;
  }
}
