/*
 * Edit part for static text elements. It shows a StyledTextFigure and keeps a FeedbackFigure on
 * the feedback layer while the part is active. An open request edits the text in a dialog, and a
 * confirmed edit becomes a SetPropertyCommand on the text property that runs on the command stack,
 * so it can be undone.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class StaticTextEditPart extends BaseEditPart {

  private FeedbackFigure feedbackFigure;

  public IFigure createFigure() {
    StyledTextFigure figure = new StyledTextFigure();
    // The feedback figure wraps the main figure but is only placed on the feedback layer in
    // activate.
    feedbackFigure = new FeedbackFigure(figure);
    return figure;
  }

  public void createEditPolicies() {
    super.createEditPolicies();
  }

  public void activate() {
    super.activate();
    getLayer("Feedback Layer").add(feedbackFigure);
  }

  public void deactivate() {
    // Removed before super.deactivate, undoing the add in activate.
    getLayer("Feedback Layer").remove(feedbackFigure);
    super.deactivate();
  }

  public void performRequest(Request req) {
    if (req.getType().equals(RequestConstants.REQ_OPEN)) {
      StaticTextElement element = (StaticTextElement) getModel();

      // pop-up dialog
      TextEditorDialog dialog = new TextEditorDialog(
          Display.getCurrent().getActiveShell(),
          PropertyValues.nullToEmpty(element.getText2()));

      // open dialog
      int returnCode = dialog.open();
      // Cancelling the dialog leaves the model untouched.
      if (returnCode == Window.OK) {
        String newValue = dialog.getText();

        SetPropertyCommand command = new SetPropertyCommand();
        command.setLabel("Edit Static Text");
        command.setPropertyId("text");
        // An empty entry is stored as null, the inverse of the nullToEmpty used to fill the
        // dialog.
        command.setNewValue(PropertyValues.emptyToNull(newValue));

        command.setTarget(element);
        getViewer().getEditDomain().getCommandStack().execute(command);
      }
    }
  }
}
