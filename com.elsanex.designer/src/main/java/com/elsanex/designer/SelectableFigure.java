package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

/**
 * Interface for GEF figures that support selection/deselection.
 */
public interface SelectableFigure extends IFigure {

	/**
	 * Returns true if this figure can be selected.
	 */
	public boolean isSelectable();
}
