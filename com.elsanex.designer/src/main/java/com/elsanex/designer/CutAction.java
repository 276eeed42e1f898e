/*
 * Cut action built on the inherited copy action: running it first performs the superclass run,
 * then asks every selected edit part for its delete command and executes all of those commands
 * together as one compound command labelled Cut.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchImages;

/**
 * Action that cuts the selected element(s).
 * Implemented by sending a delete request to the selected parts.
 */
public class CutAction extends CopyAction {


    public CutAction(IWorkbenchPart part) {
        super(part);
    }


    public void configure() {
        // Uses the workbench cut id and the cut command definition id so that the editor's global
        // Cut menu entry and key binding can be bound to this action.
        setId(ActionFactory.CUT.getId());
        setToolTipText("Cut");
        setText("Cut");
        setImageDescriptor(WorkbenchImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT));
        setDisabledImageDescriptor(WorkbenchImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT_DISABLED));
        setActionDefinitionId("org.eclipse.ui.edit.cut");
    }


    public void run() {
        super.run();
        // One delete request is shared by every selected part, and each part's command goes into
        // one compound command, so the whole cut is undone as one step.
        GroupRequest deleteReq = new GroupRequest(RequestConstants.REQ_DELETE);
        CompoundCommand compound = new CompoundCommand();
        compound.setLabel("Cut");
        List objects = getSelectedObjects();
        for (int i = 0; i < objects.size(); i++) {
            // The cast requires that every selected object is an EditPart; any other object throws
            // ClassCastException.
            EditPart object = (EditPart) objects.get(i);
            compound.add(object.getCommand(deleteReq));
        }
        execute(compound);
    }
}
