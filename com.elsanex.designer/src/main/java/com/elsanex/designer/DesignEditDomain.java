package com.elsanex.designer;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.Tool;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.ui.IEditorPart;

/**
 * Edit domain that can be switched to selection only, in which commands are ignored and only a
 * selection tool without dragging stays active.
 */
public class DesignEditDomain extends DefaultEditDomain {

  // flag indicating if interaction is disabled
  private boolean selectionOnly;
  
  public DesignEditDomain(IEditorPart editorPart) {
    super(editorPart);
    // let's replace its command stack with one that will do nothing
    // if selection only is enabled
    setCommandStack(new CommandStack() {

      // Commands are silently dropped while selection only is set, so neither they nor their undo
      // history reach the stack.
      public void execute(Command command) {
        if (!isSelectionOnly()) {
          super.execute(command);
        }
      }

    });
  }

  /**
   * Returns true if no editing should occur in this domain.
   */ 
  public boolean isSelectionOnly() {
    return selectionOnly;
  }
  
  /**
   * Tells that no editing should occur in this domain.
   */ 
  public void setSelectionOnly(boolean selectionOnly) {
    this.selectionOnly = selectionOnly;
  }
  
  public Tool getActiveTool() {
    if (selectionOnly) {
      Tool selectTool = super.getActiveTool();
      if (selectTool instanceof SelectionTool) {
        ((SelectionTool) selectTool).setDragTracker(null);
        return selectTool;
      } else {
        // In selection-only mode, any tool other than a selection tool is reported as having no
        // active tool at all.
        return null;
      }
    } else {
      return super.getActiveTool();
    }
  }


}
