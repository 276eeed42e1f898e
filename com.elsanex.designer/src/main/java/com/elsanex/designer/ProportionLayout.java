package com.elsanex.designer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Layout for containers in which children are laid out one after another in a
 * row or a column, each taking the size given by its constraint.
 */
public class ProportionLayout extends AbstractLayout {

	/** 
	 * Map of constraints {@link IFigure} -> {@link Double}.
	 * Constraints give the width or height to allocate to the child.
	 * Children with negative constraints are not laid out.
	 */
	private Map constraints = new HashMap();

	/** Whether children have ribbon-like or column-like layout */
	private boolean horizontal;
	
	/**
	 * Creates a new layout.
	 * 
	 * @param horizontal - whether children have ribbon-like or column-like layout
	 */
	public ProportionLayout(boolean horizontal) {
		this.horizontal = horizontal;
	}

	/**
	 * @see AbstractLayout#calculatePreferredSize(IFigure, int, int)
	 */
	public Dimension calculatePreferredSize(IFigure parent, int wHint, int hHint) {
		// A fixed 1x1 size, so this layout never asks the parent for more room; children are sized
		// only by their constraints.
		return new Dimension(1, 1);
	}

	/**
	 * @see LayoutManager#getConstraint(IFigure)
	 */
	public Object getConstraint(IFigure figure) {
		// Returns null for figures with no constraint, and layout skips those figures.
		return (Double) this.constraints.get(figure);
	}

	/**
	 * @see LayoutManager#layout(IFigure) 
	 */
	public void layout(IFigure parent) {

		Iterator children = parent.getChildren().iterator();
		IFigure child;

		Rectangle bounds = parent.getClientArea();
		// The shared SINGLETON rectangle is reused for every child instead of allocating a new one
		// per child.
		Rectangle box = Rectangle.SINGLETON;

		// First use 'box' to get the desired x,y,width,height of the child
		// Then set the bounds of the child to the value of 'box'
		box.x = bounds.x;
		box.y = bounds.y;

		Double proportion;

		if (this.horizontal) {
			// ribbon-like layout

			// establish __x__ coordinate of first child
			double x = box.x;

			// use same __height__ as parent
			box.height = bounds.height;

			while (children.hasNext()) {
				child = (IFigure) children.next();

				proportion = (Double) this.getConstraint(child);
				// intValue truncates toward zero, so a constraint such as -0.5 gives 0 and is not
				// skipped; only values of -1 or less are.
				if (proportion == null || proportion.intValue() < 0)
					continue;

				// calculate width
				box.width = (int) Math.round(proportion.doubleValue());

				// set bounds
				child.setBounds(box);

				// establish x coordinate of next child
				x += proportion.doubleValue();
				// Positions accumulate as doubles and are truncated only here, so rounding does
				// not drift. With three 10.4 constraints, x is 0, 10, 20 (from 10.4 and 20.8) and
				// each width rounds to 10.
				box.x = (int) x;
			}
		} else {
			// column-like layout

			// establish __y__ coordinate of first child
			double y = box.y;

			// use same __width__ as parent
			box.width = bounds.width;

			while (children.hasNext()) {
				child = (IFigure) children.next();

				proportion = (Double) this.getConstraint(child);
				if (proportion == null || proportion.intValue() < 0)
					continue;

				// calculate height
				box.height = (int) Math.round(proportion.doubleValue());

				// set bounds
				child.setBounds(box);

				// establish y coordinate of next child
				y += proportion.doubleValue();
				// Same accumulation as the horizontal case, applied to y.
				box.y = (int) y;
			}
		}
	}

	/**
	 * @see LayoutManager#remove(IFigure)
	 */
	public void remove(IFigure figure) {
		super.remove(figure);
		// The local map is cleared as well, so removed figures are not kept as keys.
		this.constraints.remove(figure);
	}

	/**
	 * @see LayoutManager#setConstraint(IFigure, Object)
	 */
	public void setConstraint(IFigure figure, Object constraint) {
		super.setConstraint(figure, constraint);
		// A null constraint leaves any earlier entry in the map, so the child keeps its old size.
		if (constraint != null)
			this.constraints.put(figure, constraint);
	}
}
