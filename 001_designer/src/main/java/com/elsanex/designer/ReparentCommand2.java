package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Reparent command for design elements.
 */
public class ReparentCommand2 extends Command {

  private DesignContext oldParent;
  private DesignContext newParent;
  private DesignContext element;
  
  public ReparentCommand2() {
    super();
  }
  
  /**
   * The old parent is captured here for undo, so execute must run before undo.
   */
  public void execute() {
    oldParent = element.getParent();
    // Within the same parent the element is shifted by 10 in both directions
    if (oldParent == newParent && element instanceof BaseDesignElement) {
      BaseDesignElement bde = (BaseDesignElement)element;
      bde.setX(bde.getX() + 10);
      bde.setY(bde.getY() + 10);      
    }

    element.setParent(newParent);
    newParent.addChild(element);
  }

  /**
   * Redo uses restoreChild instead of addChild, and the 10-unit shift is not repeated.
   */
  public void redo() {
    element.setParent(newParent);
    newParent.restoreChild(element);
  }


  /**
   * Undo does not reverse the 10-unit shift applied in execute.
   */
  public void undo() {
    newParent.removeChild(element);
    element.setParent(oldParent);
  }

  public void setNewParent(DesignContext ctx) {
    this.newParent = ctx;
  }

  public void setElement(DesignContext element) {
    this.element = element;
  }

}
