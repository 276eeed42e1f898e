package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The sheet of paper behind the bands of a report: it covers the area figure that holds the bands
 * and shows the page margins, the bottom edge of each band and, when asked, the grid of each band.
 */
public class PageFigure extends org.eclipse.draw2d.Figure implements FigureListener,
		AncestorListener {

	/**
	 * The figure holding the bands, whose bounds the page follows.
	 */
	private BandFigure areaFigure;

	/**
	 * Set when the bounds must be taken from the area figure again at the next validation.
	 */
	private boolean dirty = true;

	private boolean gridVisible;

	private int gridWidth;

	private int gridHeight;

	public PageFigure(BandFigure areaFigure) {
		this.areaFigure = areaFigure;
		// The figure listener stays for the page's lifetime; the ancestor listener is held only
		// while the page is shown.
		areaFigure.addFigureListener(this);
	}

	public void addNotify() {
		super.addNotify();
		areaFigure.addAncestorListener(this);
	}

	public void removeNotify() {
		// Removed before super.removeNotify, the reverse of addNotify, so no listener outlives the
		// page's place in the tree.
		areaFigure.removeAncestorListener(this);
		super.removeNotify();
	}

	/**
	 * Marks the page for a new look at the area figure's bounds.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (dirty) {
			revalidate();
		}
	}

	/**
	 * Shows or hides the grid, whose cells are width by height pixels.
	 */
	public void setGrid(boolean visible, int width, int height) {
		gridVisible = visible;
		gridWidth = width;
		gridHeight = height;
		repaint();
	}

	public void validate() {
		if (dirty) {
			updateBounds();
		}
		super.validate();
	}

	/**
	 * Takes the bounds of the area figure, which may sit in another layer.
	 */
	private void updateBounds() {
		// Cleared before the bounds change, so the next validate does not take them again.
		dirty = false;
		// A copy, because the translations change the rectangle in place and the area figure's own
		// bounds must stay as they are.
		Rectangle r = areaFigure.getBounds().getCopy();
		areaFigure.translateToAbsolute(r);
		translateToRelative(r);
		// Equal bounds skip setBounds and the parent repaint.
		if (!r.equals(getBounds())) {
			setBounds(r);
			// the layer paints the page's drop shadow outside the page: the old and the new one
			if (getParent() != null) {
				getParent().repaint();
			}
		}
	}

	public void figureMoved(IFigure source) {
		// Moves are followed at once, not at the next validation.
		updateBounds();
	}

	public void ancestorMoved(IFigure ancestor) {
		updateBounds();
	}

	public void ancestorAdded(IFigure ancestor) {
		// A new ancestor can change the translation between the layers, so the bounds are taken
		// again at the next validation.
		setDirty(true);
	}

	public void ancestorRemoved(IFigure ancestor) {
	}

	/**
	 * The page takes no mouse events; they go to the bands above it.
	 */
	public boolean containsPoint(int x, int y) {
		return false;
	}

	public void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		Rectangle page = getBounds();
		List bands = areaFigure.getChildren();
		for (int i = 0; i < bands.size(); i++) {
			IFigure band = (IFigure) bands.get(i);
			Rectangle r = band.getBounds().getCopy();
			band.translateToAbsolute(r);
			translateToRelative(r);
			if (gridVisible && gridWidth > 0 && gridHeight > 0) {
				paintGrid(graphics, r);
			}
			// the bottom edge of each band
			graphics.setForegroundColor(ColorConstants.lightGray);
			graphics.setLineStyle(Graphics.LINE_SOLID);
			// Drawn at bottom minus one, so the line stays on the band's last row.
			graphics.drawLine(page.x, r.bottom() - 1, page.right() - 1, r.bottom() - 1);
		}
		if (areaFigure.isMarginsVisible()) {
			paintMargins(graphics, page);
		}
	}

	/**
	 * Dots on the grid of a band; the grid starts at the band's top left corner, where elements
	 * snap to it.
	 */
	private void paintGrid(Graphics graphics, Rectangle band) {
		// Page width over area width: a page 1190 wide over an area 595 wide gives 2.0, so a
		// 10-pixel grid steps 20. Math.max keeps an area with no width from dividing by zero.
		double scale = (double) getBounds().width / Math.max(1, areaFigure.getBounds().width);
		double stepX = gridWidth * scale;
		double stepY = gridHeight * scale;
		// Steps under 2 pixels would cover the band with dots, so no grid is drawn.
		if (stepX < 2 || stepY < 2) {
			return;
		}
		graphics.setForegroundColor(ColorConstants.gray);
		for (double y = band.y; y < band.bottom(); y += stepY) {
			for (double x = band.x; x < band.right(); x += stepX) {
				graphics.drawPoint((int) x, (int) y);
			}
		}
	}

	/**
	 * A dashed line along each page margin.
	 */
	private void paintMargins(Graphics graphics, Rectangle page) {
		// Same scale as the grid. Each margin is scaled and rounded, then measured inward from the
		// page edge, with the right and bottom ones from the last pixel.
		double scale = (double) page.width / Math.max(1, areaFigure.getBounds().width);
		int left = page.x + (int) Math.round(areaFigure.getLeftInset() * scale);
		int right = page.right() - 1 - (int) Math.round(areaFigure.getRightInset() * scale);
		int top = page.y + (int) Math.round(areaFigure.getTopInset() * scale);
		int bottom = page.bottom() - 1 - (int) Math.round(areaFigure.getBottomMargin() * scale);
		graphics.setForegroundColor(ColorConstants.gray);
		graphics.setLineStyle(Graphics.LINE_DASH);
		graphics.drawLine(left, page.y, left, page.bottom());
		graphics.drawLine(right, page.y, right, page.bottom());
		graphics.drawLine(page.x, top, page.right(), top);
		graphics.drawLine(page.x, bottom, page.right(), bottom);
		graphics.setLineStyle(Graphics.LINE_SOLID);
	}
}
