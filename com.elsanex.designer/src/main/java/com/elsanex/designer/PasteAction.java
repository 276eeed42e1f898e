/*
 * Pastes copies of the ReportElementModel array held in the GEF clipboard into the model of the
 * first selected edit part. The action is enabled only when the parent model's containsChild
 * accepts every element on the clipboard. The label names the element when exactly one is on the
 * clipboard. Running it chains one ReparentCommand2 per copied element into a single command, so
 * one undo reverts the whole paste. The new copies are then selected in the ReportEditor.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchImages;

public class PasteAction extends SelectionAction {
  public PasteAction(IWorkbenchPart part) {
    super(part);
    setId(ActionFactory.PASTE.getId());
    setToolTipText("Paste");
    setText("Paste");
    setImageDescriptor(WorkbenchImages.getImageDescriptor(
        "IMG_TOOL_PASTE"));
    setDisabledImageDescriptor(WorkbenchImages.getImageDescriptor(
        "IMG_TOOL_PASTE_DISABLED"));
    setActionDefinitionId("org.eclipse.ui.edit.paste");
    // Sets the initial enabled state and label from the current clipboard and selection.
    refresh();
  }

  public boolean calculateEnabled() {
    Object contents = Clipboard.getDefault().getContents();
    if (!(contents instanceof ReportElementModel[])) {
      return false;
    }
    List selection = getSelectedObjects();
    if (selection == null || selection.isEmpty()) {
      return false;
    }
    Object first = selection.get(0);
    if (!(first instanceof EditPart)) {
      return false;
    }
    first = ((EditPart) first).getModel();
    if (!(first instanceof ReportElementModel)) {
      return false;
    }
    ReportElementModel parent = ((ReportElementModel) first);
    ReportElementModel[] children = (ReportElementModel[]) contents;
    for (int i = 0; i < children.length; i++) {
      // A single element the parent will not accept disables the whole paste.
      if (!parent.containsChild(children[i])) {
        return false;
      }
    }
    return true;
  }

  public void refresh() {
    super.refresh();
    String name = "Paste";
    if (isEnabled()) {
      Object contents = Clipboard.getDefault().getContents();
      // The cast holds because super.refresh sets the enabled state from calculateEnabled, which
      // only enables the action for a ReportElementModel array.
      ReportElementModel[] children = (ReportElementModel[]) contents;
      if (children.length == 1) {
        name = name + ' ' + children[0].getLabel();
      }
    }
    setText(name);
    setToolTipText(name);
  }

  public void run() {
    EditPart selection = (EditPart) getSelectedObjects().get(0);
    ReportElementModel parent = (ReportElementModel) selection.getModel();

    ReportElementModel[] children = (ReportElementModel[])
        Clipboard.getDefault().getContents();
    ReportElementModel[] newChildren = new ReportElementModel[children.length];
    Command command = null;
    for (int i = 0; i < children.length; i++) {
      ReparentCommand2 reparent = new ReparentCommand2();
      reparent.setNewParent(parent);
      // Copies are reparented and later selected, not the clipboard entries themselves.
      newChildren[i] = children[i].copy();
      reparent.setChild(newChildren[i]);
      if (command == null) {
        command = reparent;
      }
      else {
        // Each chain call wraps the earlier commands, so the commands run in clipboard order.
        command = command.chain(reparent);
      }
    }
    String name = "Paste";
    if (children.length == 1) {
      name = name + ' ' + children[0].getLabel();
    }
    command.setLabel(name);
    execute(command);
    ((ReportEditor) getWorkbenchPart()).selectModels(newChildren);
  }
}
