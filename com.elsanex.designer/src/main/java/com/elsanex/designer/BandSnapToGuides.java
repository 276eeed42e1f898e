package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.SnapToGuides;

/**
 * Snaps elements of a band to the report's column guides (vertical lines, positions from the
 * band's left edge) and to the band's own guides (horizontal lines, positions from its top).
 */
public class BandSnapToGuides extends SnapToGuides {

	private ColumnEditPart band;

	public BandSnapToGuides(ColumnEditPart band) {
		super(band);
		this.band = band;
	}

	protected int[] getVerticalGuides() {
		// Computed on first use and kept in the inherited field. A band with no root layout gets
		// an empty array, so it snaps to no column guide.
		if (verticalGuides == null) {
			SelectionModel guides = band.getRootLayout();
			verticalGuides = guides == null ? new int[0] : guides.getSelectedIndices();
		}
		return verticalGuides;
	}

	protected int[] getHorizontalGuides() {
		// Same caching for the band's own guides; without a model layout there are none.
		if (horizontalGuides == null) {
			SelectionModel guides = band.getModelLayout();
			horizontalGuides = guides == null ? new int[0] : guides.getSelectedIndices();
		}
		return horizontalGuides;
	}

	/**
	 * Guide positions count from the band's client area, as the element bounds do.
	 */
	protected void makeRelative(IFigure figure, Translatable t) {
		// The superclass translation runs first, then the band's client-area offset is taken off.
		super.makeRelative(figure, t);
		t.performTranslate(-figure.getBounds().x - figure.getInsets().left,
				-figure.getBounds().y - figure.getInsets().top);
	}

	/**
	 * The inverse of makeRelative runs its steps in reverse: the client-area offset is added back
	 * before the superclass translation.
	 */
	protected void makeAbsolute(IFigure figure, Translatable t) {
		t.performTranslate(figure.getBounds().x + figure.getInsets().left,
				figure.getBounds().y + figure.getInsets().top);
		super.makeAbsolute(figure, t);
	}
}
