package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Enabled only for a single selected group that is neither a frame nor a band; run relies on that
 * check.
 */
public class UngroupAction extends SelectionAction {
  public static final String ACTION_ID = "com.elsanex.designer.ungroup";

  public UngroupAction(IWorkbenchPart part) {
    super(part);
    configureAction();
    refresh();
  }

  public void configureAction() {
    setId(ACTION_ID);
    setActionDefinitionId(ACTION_ID);
    setToolTipText("Ungroup");
    setText("Ungroup");
    ImageDescriptor imageDescriptor = Images.UNGROUP;
    setImageDescriptor(imageDescriptor);
  }

  public boolean calculateEnabled() {
    List selectedList = this.getSelectedObjects();
    // Exactly one selected object is required; none, null or several selections disable the
    // action.
    if (selectedList == null || selectedList.isEmpty() || selectedList.size() > 1) {
      return false;
    }
    Object selection = selectedList.get(0);
    if (!(selection instanceof EditPart)) {
      return false;
    }
    Object model = ((EditPart) selection).getModel();
    return model instanceof GroupElement && 
        !(model instanceof ReportFrame) && 
        !(model instanceof ReportBand);
  }

  public void run() {
    List selectedList = this.getSelectedObjects();
    // No checks here: the casts hold only because calculateEnabled admitted this selection.
    EditPart selection = (EditPart) selectedList.get(0);
    GroupElement model = (GroupElement) (selection.getModel());
    UngroupCommand command = new UngroupCommand();
    command.setGroup(model);
    // The group's current parent becomes the parent that receives its children.
    command.setParent(model.getParent());
    this.execute(command);
    ((ReportEditor) getWorkbenchPart()).selectElements(command.getChildren());
  }
}
