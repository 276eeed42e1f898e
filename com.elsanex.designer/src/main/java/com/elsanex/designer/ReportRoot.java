package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RangeModel;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.SimpleRootEditPart;

/**
 * Root edit part of a ruler viewer. Its figure is a viewport that scrolls along the ruler together
 * with the design viewer (they share the range model of that axis) and never across it.
 */
public class ReportRoot extends SimpleRootEditPart {

	/**
	 * Fixed at construction. It picks which axis of the range model is shared with the design
	 * viewer.
	 */
	private boolean horizontal;

	public ReportRoot(boolean horizontal) {
		this.horizontal = horizontal;
	}

	/**
	 * True for the ruler above the design, false for the one at its left.
	 */
	public boolean isHorizontal() {
		return horizontal;
	}

	public IFigure createFigure() {
		// The viewport gets the same orientation flag as this part.
		return new RulerViewport(horizontal);
	}

	public IFigure getContentPane() {
		// Children go straight into the viewport, which holds a single contents figure.
		return getFigure();
	}

	/**
	 * The ruler's figure becomes the contents of the viewport.
	 */
	protected void addChildVisual(EditPart child, int index) {
		((Viewport) getFigure()).setContents(((GraphicalEditPart) child).getFigure());
	}

	/**
	 * A viewport holds one contents figure, so removing the child leaves it empty.
	 */
	protected void removeChildVisual(EditPart child) {
		((Viewport) getFigure()).setContents(null);
	}

	/**
	 * Shares the design viewport's range model of the ruler's axis.
	 */
	public void setRangeModel(RangeModel model) {
		final RulerViewport viewport = (RulerViewport) getFigure();
		if (horizontal) {
			viewport.setHorizontalRangeModel(model);
		} else {
			viewport.setVerticalRangeModel(model);
		}
		// the ruler grows and shrinks with the design
		model.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// Revalidation reruns validate, which reads the new minimum and maximum of the
				// range.
				viewport.revalidate();
			}
		});
		// Revalidated once now, so the ruler matches the range before any change is fired.
		viewport.revalidate();
	}

	/**
	 * The viewport of a ruler: the contents span the whole range along the ruler and take their
	 * preferred thickness across it.
	 */
	private static class RulerViewport extends Viewport {

		private boolean horizontal;

		RulerViewport(boolean horizontal) {
			// True makes the viewport scroll by translating the graphics instead of moving the
			// contents.
			super(true);
			this.horizontal = horizontal;
			// There is no layout manager because validate sets the contents bounds itself.
			setLayoutManager(null);
		}

		public Dimension getPreferredSize(int wHint, int hHint) {
			if (getContents() == null) {
				return new Dimension();
			}
			// A copy, so callers cannot alter the size the contents return.
			Dimension size = getContents().getPreferredSize(wHint, hHint).getCopy();
			return size;
		}

		protected void readjustScrollBars() {
			// the shared range model belongs to the design viewer
		}

		public void validate() {
			IFigure contents = getContents();
			if (contents != null) {
				RangeModel range = horizontal ? getHorizontalRangeModel() : getVerticalRangeModel();
				Rectangle r = new Rectangle();
				Rectangle area = getClientArea();
				if (horizontal) {
					// Example: a horizontal range from 0 to 800 gives contents at x 0, 800 wide
					// and as tall as the client area.
					r.x = range.getMinimum();
					r.width = range.getMaximum() - range.getMinimum();
					r.y = 0;
					r.height = area.height;
				} else {
					r.y = range.getMinimum();
					r.height = range.getMaximum() - range.getMinimum();
					r.x = 0;
					r.width = area.width;
				}
				// Bounds are set only when they differ, so each validate does not trigger another
				// repaint and layout.
				if (!r.equals(contents.getBounds())) {
					contents.setBounds(r);
				}
			}
			// Runs after the bounds are set, so the contents validate at their new size.
			super.validate();
		}
	}
}
