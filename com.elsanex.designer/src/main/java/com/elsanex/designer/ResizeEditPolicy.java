package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * This EditPolicy is responsible for showing the sizing handles on the figure
 * of an EditPart, and providing feedback while the band is being sized.
 */
public class ResizeEditPolicy extends GraphicalEditPolicy
{
	/**
	 * The handle figure draws the handles for this editPolicy.
	 */
	private IFigure handleFigure;

	/**
	 * This figure provides resize feedback while dragging the resize handles.
	 */
	private IFigure feedbackFigure;

	/**
	 * Creates an {@link ElementResizeHandle} for the host and adds it to the
	 * handle layer.
	 */
	public void activate()
	{
		super.activate();
		handleFigure = new ElementResizeHandle((GraphicalEditPart) getHost());
		// The handle is added to the shared handle layer, so deactivate must remove it.
		getLayer("Handle Layer").add(handleFigure);
	}

	/**
	 * Removes the handle figure from the handle layer and the feedback figure,
	 * if any.
	 */
	public void deactivate()
	{
		// The null checks let deactivate run even when no handle exists or feedback was never
		// shown.
		if (handleFigure != null)
		{
			getLayer("Handle Layer").remove(handleFigure);
			handleFigure = null;
		}
		if (feedbackFigure != null)
		{
			removeFeedback(feedbackFigure);
			feedbackFigure = null;
		}
		super.deactivate();
	}

	/**
	 * Creates a figure that shows the bottom line of the resized band.
	 * 
	 * @return a new feedback figure
	 */
	private IFigure createFeedbackFigure()
	{
		IFigure figure = new Figure()
		{

			{
				setForegroundColor(ColorConstants.black);
			}

			public void paintFigure(Graphics graphics)
			{
				Rectangle r = getBounds();
				graphics.setLineStyle(Graphics.LINE_DASH);
				graphics.setLineWidth(1);
				// Only a dashed line along the bottom edge is drawn, marking where the band will
				// end.
				graphics.drawLine(r.x, r.bottom() - 1, r.right(), r.bottom() - 1);
			}
		};
		figure.setOpaque(false);

		// covers the host band across the full width of its parent
		int hostHeight = ((BandArea) getHost().getModel()).getMinimumHeight();
		// The initial feedback spans the full width of the parent and is never shorter than the
		// band's minimum height.
		Rectangle r = getHostFigure().getBounds().getCopy();
		Rectangle parent = getHostFigure().getParent().getBounds();
		r.x = parent.x;
		r.width = parent.width;
		if (r.height < hostHeight)
			r.height = hostHeight;
		figure.setBounds(r);

		addFeedback(figure);

		return figure;
	}

	/**
	 * Returns the feedback figure, creating it if necessary.
	 * 
	 * @return the feedback figure
	 */
	private IFigure getFeedbackFigure()
	{
		if (feedbackFigure == null)
			feedbackFigure = createFeedbackFigure();
		return feedbackFigure;
	}

	/**
	 * Returns true if the request is a resize request.
	 */
	public boolean understandsRequest(Request request)
	{
		// Only resize requests are accepted.
		if ("resize".equals(request.getType()))
			return true;
		return false;
	}

	/**
	 * Returns the command represented by the given request.
	 */
	public Command getCommand(Request request)
	{
		Command command = null;
		if ("resize".equals(request.getType()))
		{
			command = getResizeCommand((ChangeBoundsRequest) request);
		}
		return command;
	}

	/**
	 * Creates a Command for resizing the band of the EditPart.
	 */
	public Command getResizeCommand(ChangeBoundsRequest request)
	{
		BandResizeCommand command = null;
		// Only vertical resizes produce a command. Any other direction returns null, which GEF
		// treats as not executable.
		if ((request.getResizeDirection() & PositionConstants.NORTH_SOUTH) != 0)
		{
			command = new BandResizeCommand();
			command.setBand((BandArea) getHost().getModel());

			// translate to relative
			Dimension delta = request.getSizeDelta();
			// Converts the drag delta from absolute coordinates into the host figure's
			// coordinates.
			getHostFigure().translateToRelative(delta);

			command.setHeightDelta(request.getSizeDelta().height);

		}
		return command;
	}

	/**
	 * Shows the resizing feedback.
	 */
	public void showSourceFeedback(Request request)
	{
		if ("resize".equals(request.getType()))
		{
			showResizeFeedback((ChangeBoundsRequest) request);
		}
	}

	/**
	 * Shows the resizing feedback.
	 */
	public void showResizeFeedback(ChangeBoundsRequest request)
	{
		IFigure feedback = getFeedbackFigure();

		int hostHeight = ((BandArea) getHost().getModel()).getMinimumHeight();

		// find the minimum size for this band
		Dimension d = new Dimension(0, hostHeight);
		// The minimum height is converted to absolute coordinates to match the bounds below. At
		// 200% zoom, a minimum of 20 becomes 40.
		getHostFigure().translateToAbsolute(d);
		int minHeight = d.height;

		// gets the absolute value of the host figure
		Rectangle r = getHostFigure().getBounds().getCopy();
		Rectangle parent = getHostFigure().getParent().getBounds().getCopy();
		getHostFigure().translateToAbsolute(r);
		getHostFigure().translateToAbsolute(parent);

		// set the feedback to the size of the band, with the moved height
		r.x = parent.x;
		r.width = parent.width;
		Dimension newHeight = request.getSizeDelta();
		// The height grows by the drag delta and is then clamped. A band of height 60 dragged by
		// -50 with a minimum of 20 gives 20, not 10.
		r.height = r.height + newHeight.height;
		if (r.height < minHeight)
			r.height = minHeight;

		// translate the value to relative of the new host parent (the layer)
		feedback.getParent().translateToRelative(r);

		// set the values
		feedback.setBounds(r);
	}

	/**
	 * Erases the resizing feedback.
	 */
	public void eraseSourceFeedback(Request request)
	{
		if ("resize".equals(request.getType()))
		{
			eraseResizeFeedback((ChangeBoundsRequest) request);
		}
	}

	/**
	 * Erases the resizing feedback.
	 */
	public void eraseResizeFeedback(ChangeBoundsRequest request)
	{
		if (feedbackFigure != null)
		{
			removeFeedback(feedbackFigure);
		}
		// Cleared even when already null, so the next showResizeFeedback builds a fresh figure.
		feedbackFigure = null;
	}
}
