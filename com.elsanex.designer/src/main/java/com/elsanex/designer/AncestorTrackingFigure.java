package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A transparent figure that covers another figure, in another layer, wherever that figure moves.
 * Its children are guide lines: those of horizontal guides span its width, the others its height.
 */
public class AncestorTrackingFigure extends org.eclipse.draw2d.Figure implements FigureListener,
		AncestorListener {

	private IFigure tracked;

	public AncestorTrackingFigure(IFigure tracked) {
		this.tracked = tracked;
		setOpaque(false);
		// Moves of the tracked figure are followed for this figure's whole life; ancestor moves
		// only while it is added.
		tracked.addFigureListener(this);
	}

	public void addNotify() {
		super.addNotify();
		// Added here and removed in removeNotify, so ancestor events reach only a figure that is
		// in the hierarchy.
		tracked.addAncestorListener(this);
		updateBounds();
	}

	public void removeNotify() {
		tracked.removeAncestorListener(this);
		super.removeNotify();
	}

	/**
	 * Takes the bounds of the tracked figure, translated into this figure's coordinates.
	 */
	private void updateBounds() {
		// Without a parent there is no coordinate chain to translate into; addNotify recomputes
		// the bounds once added.
		if (getParent() == null) {
			return;
		}
		Rectangle r = tracked.getBounds().getCopy();
		tracked.translateToAbsolute(r);
		translateToRelative(r);
		// Bounds are set only on a change, which avoids a repaint and revalidate on every
		// notification.
		if (!r.equals(getBounds())) {
			setBounds(r);
		}
	}

	public void validate() {
		if (!isValid()) {
			updateBounds();
		}
		super.validate();
	}

	/**
	 * Stretches each guide line across this figure; the guide line places itself along the
	 * other axis.
	 */
	public void layout() {
		Rectangle area = getBounds();
		List children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			IFigure child = (IFigure) children.get(i);
			Rectangle r = child.getBounds().getCopy();
			// A guide counts as horizontal only when it is a selectable figure that reports
			// isSelectable.
			boolean horizontal = child instanceof SelectableFigure
					&& ((SelectableFigure) child).isSelectable();
			if (horizontal) {
				r.x = area.x;
				r.width = area.width;
				// For example, with an area at 10,20 sized 500x300, a horizontal guide at y 40
				// becomes 10,40 500x1.
				r.height = 1;
			} else {
				r.y = area.y;
				r.height = area.height;
				r.width = 1;
			}
			child.setBounds(r);
		}
	}

	/**
	 * Guide lines take no mouse events.
	 */
	public boolean containsPoint(int x, int y) {
		return false;
	}

	public void figureMoved(IFigure source) {
		updateBounds();
	}

	public void ancestorMoved(IFigure ancestor) {
		updateBounds();
	}

	public void ancestorAdded(IFigure ancestor) {
		updateBounds();
	}

	public void ancestorRemoved(IFigure ancestor) {
	}
}
