/*
 * Handles dragging of an element that moves along one axis. While a move request is in progress,
 * showSourceFeedback adds a dashed feedback figure, moves the host to the dragged position and
 * reports that position in the editor's status line, and eraseSourceFeedback undoes all of this.
 * getCommand turns the same request into one of three commands: a delete command when the pointer
 * is more than 20 pixels outside the host across the movement axis, a move command with the zoom
 * taken out of the delta when the new position fits the band, or an unexecutable command
 * otherwise. The feedbackShown flag pairs the first showSourceFeedback of a drag with the next
 * eraseSourceFeedback.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SharedCursors;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Edit policy for moving elements along one axis, or out of their bounds.
 */
public class ElementMoveEditPolicy extends GraphicalEditPolicy {

	/**
	 * Created lazily by getFeedbackFigure and reused across drags; ending feedback detaches it
	 * from its parent but does not discard it.
	 */
	private IFigure   feedbackFigure;
	/**
	 * True from the first showSourceFeedback of a drag until the next eraseSourceFeedback, so the
	 * feedback figure is added and the host reordered only once per drag.
	 */
	private boolean   feedbackShown = false;

	/**
	 * Creates the feedback figure for the host's orientation.
	 */
	public IFigure   createFeedbackFigure() {
		return new DashedLineFigure(getHostEditPart().isHorizontal());
	}

	/**
	 * Detaches the feedback figure in case the policy is deactivated while feedback is shown;
	 * getFeedbackFigure may create a figure just for this check.
	 */
	public void deactivate() {
		removeFeedbackFigure();
		super.deactivate();
	}

	public void eraseSourceFeedback(Request request) {
		// Snaps the host back to its committed position, undoing the preview moves, and shows the
		// host and marker again in case an out-of-bounds drag hid them.
		getHostEditPart().setPosition(getHostEditPart().getCurrentPosition());
		getHostFigure().setVisible(true);
		getHostEditPart().getMarkerFigure().setVisible(true);
		removeFeedbackFigure();
		getHostEditPart().setCursor((Cursor) null);
		// Cleared so that the next drag adds the feedback figure again.
		feedbackShown = false;
		clearStatusMessage();
	}

	public Command getCommand(Request request) {
		if (!understandsRequest(request)) {
			return null;
		}
		ChangeBoundsRequest cbRequest = (ChangeBoundsRequest) request;
		Command cmd;
		int delta;
		// Dragging far enough across the movement axis deletes the element instead of moving it.
		if (isOutOfBounds(cbRequest)) {
			cmd = new DeleteGuideCommand(getHostEditPart().getBandEditPart().getElementModel(), getHostEditPart().getElementModel());
		}
		else {
			// A horizontal host moves vertically, so only the y component of the drag counts; a
			// vertical host uses x.
			if (getHostEditPart().isHorizontal()) delta = cbRequest.getMoveDelta().y; else delta = cbRequest.getMoveDelta().x;
			// isValidPosition takes a zoomed position, so the check uses the raw delta; the delta
			// is converted to model units only afterwards. Example: at zoom 2.0 a 15 pixel drag
			// gives a model delta of round(7.5) = 8.
			if (isValidPosition(getHostEditPart().getCurrentPosition() + delta)) {
				ZoomManager zoomManager = getHostEditPart().getZoomManager();
				if (zoomManager != null) delta = (int) Math.round(delta / zoomManager.getZoom());
				cmd = new MoveGuideCommand(getHostEditPart().getBandEditPart().getElementModel(), getHostEditPart().getElementModel(), delta);
			}
			else {
				cmd = UnexecutableCommand.INSTANCE;
			}
		}
		return cmd;
	}

	public IFigure getFeedbackFigure() {
		if (feedbackFigure == null) feedbackFigure = createFeedbackFigure();
		return feedbackFigure;
	}

	public ZoomAwareEditPart2 getHostEditPart() {
		return (ZoomAwareEditPart2) getHost();
	}

	/**
	 * Return true if the request location lies more than 20 pixels outside the
	 * bounds of the host figure, measured across the direction of movement.
	 */
	public boolean isOutOfBounds(ChangeBoundsRequest request) {
		boolean outOfBounds = false;
		int pos;
		int origin;
		int extent;
		if (getHostEditPart().isHorizontal()) {
			pos = request.getLocation().x;
			// Example: bounds with x = 100 and width 50 expand to 80..170, so x = 75 or x = 171 is
			// out, while 80 and 170 are still in.
			Rectangle r = getHostFigure().getBounds().getExpanded(20, 0);
			origin = r.x;
			extent = r.x + r.width;
		}
		else {
			pos = request.getLocation().y;
			Rectangle r = getHostFigure().getBounds().getExpanded(0, 20);
			origin = r.y;
			extent = r.y + r.height;
		}
		if (pos < origin || pos > extent) outOfBounds = true;
		return outOfBounds;
	}
	
	/**
	 * Return true if the specified position, converted to unzoomed units,
	 * lies between zero and the height of the band.
	 */
	public boolean isValidPosition(int position) {
		boolean validPosition = true;
		ZoomManager zoomManager = getHostEditPart().getZoomManager();
		int position2 = position;
		// Example: position 151 at zoom 2.0 becomes round(75.5) = 76; without a zoom manager the
		// position is used as is.
		if (zoomManager != null) position2 = (int) Math.round(position2 / zoomManager.getZoom());
		int bandHeight = getHostEditPart().getBandEditPart().getElementModel().getCount();
		
		// The upper bound is exclusive, so a position equal to the band model's count is rejected.
		if (position2 < 0 || position2 >= bandHeight) {
			validPosition = false;
		}
		
		return validPosition;
	}

	private void removeFeedbackFigure() {
		// Detaches only when the figure is attached, so a call after eraseSourceFeedback, as
		// deactivate may make, does nothing.
		if (getFeedbackFigure().getParent() != null)
			getFeedbackFigure().getParent().remove(getFeedbackFigure());
	}

	public void showSourceFeedback(Request request) {
		if (!feedbackShown) {
			feedbackShown = true;
	
			IFigure feedback = getFeedbackFigure();

			// Inserted at index 0 of the feedback layer and given the marker figure's bounds.
			getHostEditPart().getFeedbackLayer().add(feedback, 0);
			feedback.setBounds(getHostEditPart().getMarkerFigure().getBounds());

			// Move the host figure to the end of its parent's children, so it is painted last.
			List children = getHostFigure().getParent().getChildren();
			children.remove(getHostFigure());
			children.add(getHostFigure());
		}
	
		ChangeBoundsRequest cbRequest = (ChangeBoundsRequest) request;
		// Out of bounds, the host and marker are hidden to preview the delete command that
		// getCommand returns in this case.
		if (isOutOfBounds(cbRequest)) {
			getHostFigure().setVisible(false);
			getHostEditPart().getMarkerFigure().setVisible(false);
			getHostEditPart().setCursor(SharedCursors.ARROW);
		}
		else {
			int delta;
			if (getHostEditPart().isHorizontal()) delta = cbRequest.getMoveDelta().y; else delta = cbRequest.getMoveDelta().x;
			int newPosition = getHostEditPart().getCurrentPosition() + delta;

			getHostFigure().setVisible(true);
			getHostEditPart().getMarkerFigure().setVisible(true);
			if (isValidPosition(newPosition)) {
				getHostEditPart().setCursor((Cursor) null);
				// Previews the move by repositioning the host; eraseSourceFeedback later restores
				// the current position.
				getHostEditPart().setPosition(newPosition);
				// The reported position is the element model's count plus the unzoomed delta, e.g.
				// 40 + round(10 / 2.0) = 45 at zoom 2.0.
				int x = getHostEditPart().getElementModel().getCount();
				ZoomManager zoomManager = getHostEditPart().getZoomManager();
				if (zoomManager != null) x = x + (int) Math.round(delta / zoomManager.getZoom()); else x = x + delta;

				UnitFormatter unitFormatter = getHostEditPart().getBandEditPart().getReportContainer().getUnitFormatter();
				showStatusMessage("Position: " + unitFormatter.format(x) + ' ' + unitFormatter.getUnit());
			}
			else {
				getHostEditPart().setCursor(SharedCursors.NO);
				// An invalid target snaps the preview back to the current position and clears the
				// status text.
				getHostEditPart().setPosition(getHostEditPart().getCurrentPosition());
				clearStatusMessage();
			}
		}
	}

	public boolean understandsRequest(Request request) {
		// Only move requests are handled; getCommand returns null for any other request type.
		return request.getType().equals(RequestConstants.REQ_MOVE);
	}

	/**
	 * Show the specified message in the status bar of the editor.
	 */
	private void showStatusMessage(String message) {
		IStatusLineManager statusLine = getStatusLineManager2();
		if (statusLine != null) statusLine.setMessage(message);
	}

	/**
	 * Clear the status bar of the editor.
	 */
	private void clearStatusMessage() {
		IStatusLineManager statusLine = getStatusLineManager2();
		if (statusLine != null) statusLine.setMessage(null);
	}

	/**
	 * Get the IStatusLineManager of the active editor. Return null if its site is not an IEditorSite.
	 */
	private IStatusLineManager getStatusLineManager2() {
		// The status line is taken from the plugin's active editor.
		IWorkbenchPartSite site = DesignerPlugin.getActiveEditor().getSite();
		if (site instanceof IEditorSite)
			return ((IEditorSite) site).getActionBars().getStatusLineManager();
		return null;
	}

}
