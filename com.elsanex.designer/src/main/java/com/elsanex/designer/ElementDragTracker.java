/*
 * Tracks a drag on a ruler segment and turns the release point into an AddGuideCommand on the
 * segment's SelectionModel. Each mouse location becomes an unzoomed offset along one axis,
 * horizontal when isRootEnabled is true and vertical otherwise. That offset is checked against the
 * model's count and existing guides, and the result chooses the cursor, the feedback and the
 * command. The feedback figures are created on first feedback and removed on erase.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.tools.SimpleDragTracker;
import org.eclipse.swt.graphics.Cursor;

/**
 * Drag tracker of a ruler segment: dragging on the segment creates a guide where the mouse is
 * released, with a guide marker and line shown while dragging.
 */
public class ElementDragTracker extends SimpleDragTracker {

	private ZoomAwareEditPart source;

	private GuideOwner marker;

	private GuideLineFigure line;

	public ElementDragTracker(ZoomAwareEditPart source) {
		this.source = source;
		// The resize cursor follows the axis the guide is placed along.
		setDefaultCursor(source.isRootEnabled() ? Cursors.SIZEWE : Cursors.SIZENS);
		setDisabledCursor(Cursors.NO);
	}

	protected Request createSourceRequest() {
		return new Request(RequestConstants.REQ_CREATE);
	}

	protected String getCommandName() {
		return RequestConstants.REQ_CREATE;
	}

	/**
	 * The guide's position on the segment in unzoomed pixels, counted from the segment's start.
	 */
	public int getCurrentPosition() {
		Point p = getLocation().getCopy();
		IFigure figure = source.getFigure();
		// The location is converted into the figure's coordinates before its origin is subtracted.
		figure.translateToRelative(p);
		Rectangle bounds = figure.getBounds();
		int position = source.isRootEnabled() ? p.x - bounds.x : p.y - bounds.y;
		ZoomManager zoom = source.getZoomManager();
		if (zoom != null) {
			// Dividing out the zoom keeps stored positions independent of zoom: at 200%, a
			// 150-pixel offset gives round(150 / 2.0) = 75.
			position = (int) Math.round(position / zoom.getZoom());
		}
		return position;
	}

	/**
	 * A guide may be created inside the segment only, and not where a guide is already.
	 */
	public boolean isCreationValid() {
		int position = getCurrentPosition();
		SelectionModel model = source.getElementModel();
		// With a count of 500, positions 0 to 499 pass, while 500 and any negative fail.
		if (position < 0 || position >= model.getCount()) {
			return false;
		}
		int[] guides = model.getSelectedIndices();
		for (int i = 0; i < guides.length; i++) {
			if (guides[i] == position) {
				return false;
			}
		}
		return true;
	}

	protected Command getCommand() {
		if (isCreationValid()) {
			return new AddGuideCommand(source.getElementModel(), getCurrentPosition());
		}
		return UnexecutableCommand.INSTANCE;
	}

	protected Cursor calculateCursor() {
		// Before dragging begins, the cursor does not depend on whether creation is valid.
		if (isInState(STATE_INITIAL)) {
			return getDefaultCursor();
		}
		return isCreationValid() ? getDefaultCursor() : getDisabledCursor();
	}

	protected void showSourceFeedback() {
		if (marker == null) {
			marker = new GuideOwner(!source.isRootEnabled());
			// The Integer is the marker's layout constraint, meaning its position, not a child
			// index; it starts at 0 and is updated below.
			source.getFigure().add(marker, new Integer(0));
			line = new GuideLineFigure(marker);
			source.getContentFigure().add(line);
		}
		boolean valid = isCreationValid();
		marker.setVisible(valid);
		line.setVisible(valid);
		if (valid) {
			int position = getCurrentPosition();
			ZoomManager zoom = source.getZoomManager();
			if (zoom != null) {
				// Feedback is drawn in zoomed pixels, so the zoom is multiplied back in: 75 at
				// 200% places the marker at 150.
				position = (int) Math.round(position * zoom.getZoom());
			}
			source.getFigure().setConstraint(marker, new Integer(position));
			line.revalidate();
		}
	}

	protected void eraseSourceFeedback() {
		if (marker != null) {
			source.getFigure().remove(marker);
			// The line was added to the content figure rather than the segment figure, so it is
			// removed through its own parent.
			line.getParent().remove(line);
			marker = null;
			line = null;
		}
	}
}
