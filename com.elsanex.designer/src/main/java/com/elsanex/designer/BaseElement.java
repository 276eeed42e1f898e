package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Edit policy that governs which elements can be dropped on a host
 * 
 */
public abstract class BaseElement extends ContainerEditPolicy {

    /**
     * Returns a command to create a new element on its host node.
     * 
     * @param request
     *            the create request
     * @return the command
     */
    public Command getCreateCommand(CreateRequest request) {

        // The new object and the host model must both be ReportElementModel instances, or these
        // casts fail. The label reads "Create " followed by the child's label.
        ReportElementModel newChild = (ReportElementModel) request.getNewObject();

        AddChildCommand addCommand = new AddChildCommand();
        addCommand.setParent((ReportElementModel) getHost().getModel());
        addCommand.setChild(newChild);
        addCommand.setLabel("Create " + newChild.getLabel());
        return addCommand;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getOrphanChildrenCommand(org.eclipse.gef.requests.GroupRequest)
     */
    public Command getOrphanChildrenCommand(GroupRequest request) {
        // This policy never produces a command for orphaning children.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getTargetEditPart(org.eclipse.gef.Request)
     */
    public EditPart getTargetEditPart(Request request) {
        // For a request the checker rejects, the host is not offered as a target.
        if (!ChildRequestChecker.isAllowedRequest(this.getHost(), request)) {
            return null;
        }
        return super.getTargetEditPart(request);
    }

}
