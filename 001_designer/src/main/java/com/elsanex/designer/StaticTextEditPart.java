package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * EditPart controller for StaticText models
 */

public class StaticTextEditPart extends ElementEditPartBase
{

	private FeedbackHelper feedbackHelper;

	public StaticTextEditPart()
	{
		super();
	}

	public IFigure createFigure()
	{
		FigureFactory fig = new FigureFactory();
		// The helper must exist before activate adds it to the feedback layer.
		feedbackHelper = new FeedbackHelper(fig);
		return fig;
	}

	public void createEditPolicies()
	{
		super.createEditPolicies();
	}

	public void activate()
	{
		super.activate();
		getLayer(LayerConstants.FEEDBACK_LAYER).add(feedbackHelper);
	}

	public void deactivate()
	{
		// Removed before the base deactivate, while the layer is still reachable.
		getLayer(LayerConstants.FEEDBACK_LAYER).remove(feedbackHelper);
		super.deactivate();
	}

	public void performRequest(Request req)
	{
		if (req.getType().equals(RequestConstants.REQ_OPEN))
		{
			StaticTextModel text = (StaticTextModel) getModel();
			StaticTextDialog dialog =
				new StaticTextDialog(
					Display.getCurrent().getActiveShell(),
					PropertyValueConverter.toDisplayText(text.getText()));
			// The text is converted for display and back, and it goes through the command stack so
			// the edit can be undone.
			if (dialog.open() == Window.OK)
			{
				String value = dialog.getText();
				EditStaticTextCommand cmd = new EditStaticTextCommand();
				cmd.setLabel("Edit Static Text");
				cmd.setPropertyName("text");
				cmd.setValue((Object) PropertyValueConverter.fromDisplayText(value));
				cmd.setElement(text);
				getViewer().getEditDomain().getCommandStack().execute(cmd);
			}
		}
	}

}
