package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.Action;

/**
 * Action to set some boolean property of a GraphicalViewer.
 */
public class ViewerPropertyAction extends Action {

  private GraphicalViewer viewer;
  private String propertyKey;
  
  
  /**
   * The initial check state is read from the viewer, so the menu matches its current property.
   */
  public ViewerPropertyAction(GraphicalViewer viewer, String text, String propertyKey) {
    super(text, Action.AS_CHECK_BOX);
    this.viewer = viewer;
    this.propertyKey = propertyKey;
    setChecked(isPropertySet());
  }

  public boolean isPropertySet() {
    // Assumes the property holds a Boolean or is unset; any other type makes this cast throw.
    Boolean b = (Boolean)viewer.getProperty(propertyKey);
    if (b != null) {
      return b.booleanValue();
    }
    // An unset property counts as false.
    return false;
  }
  
  /**
   * Called when the action is ran.
   */
  public void run() {
    applyChecked(this.isChecked());
  }

  /**
   * Applies the checked state to the viewer.
   * 
   * @param checked the state of the checked property
   */
  public void applyChecked(boolean checked) {
    storeProperty(viewer, checked);
  }

  /**
   * Stores the given state as the property of the viewer.
   * 
   * @param viewer
   *          the viewer
   * @param newState
   *          the new state
   */
  public void storeProperty(GraphicalViewer viewer, boolean newState) {
    // Stores Boolean constants so later readers can cast the property back to Boolean.
    Boolean value = (newState) ? Boolean.TRUE : Boolean.FALSE;
    viewer.setProperty(propertyKey, value);
  }

}
