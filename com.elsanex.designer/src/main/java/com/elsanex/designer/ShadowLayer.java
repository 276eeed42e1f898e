/*
 * Layer that paints each visible child over a dark-gray shadow offset down and right. paintShadows
 * clips to the child's expanded bounds, draws the shadow, then narrows the clip to the child and
 * paints it.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Layer that paints its visible children with a drop shadow.
 */

public class ShadowLayer extends Layer
{

	private int shadowOffset = 5;
	/**
	 * Built from shadowOffset during field initialization, so shadowOffset must be declared first;
	 * the bottom and right grow by the offset.
	 */
	private Insets shadowInsets = new Insets(0, 0, shadowOffset, shadowOffset);

	public ShadowLayer()
	{
		super();
		setEnabled(false);
		setOpaque(true);
		setBackgroundColor(ColorConstants.button);
		setPreferredSize(new Dimension(1, 1));
	}

	public void paintShadows(Graphics graphics)
	{
		List children = getChildren();
		Rectangle r = Rectangle.SINGLETON;

		for (int i = 0; i < children.size(); i++)
		{
			IFigure child = (IFigure) children.get(i);
			Rectangle shadowBounds = child.getBounds().getExpanded(shadowInsets);
			// Example: a child at (10,10) sized 100x50 gets shadow bounds (10,10) sized 105x55;
			// children that are hidden or whose shadow misses the clip are skipped.
			if (child.isVisible() && shadowBounds.intersects(graphics.getClip(r)))
			{
				graphics.clipRect(shadowBounds);
				paintShadow(graphics, child);
				// Narrowed to the child's own bounds so its painting cannot spill into the shadow
				// strip.
				graphics.clipRect(child.getBounds());
				child.paint(graphics);
				graphics.restoreState();
			}
		}
	}

	private void paintShadow(Graphics graphics, IFigure child)
	{
		Rectangle r = child.getBounds();

		graphics.setBackgroundColor(ColorConstants.darkGray);
		graphics.fillRectangle(
			r.x + r.width - 1, r.y + shadowOffset, 
			r.x + r.width + shadowOffset - 1, r.y + r.height + shadowOffset - 1);
		graphics.fillRectangle(
			r.x + shadowOffset, r.y + r.height - 1, 
			r.x + r.width + shadowOffset - 1, r.y + r.height + shadowOffset - 1);

		graphics.restoreState();
	}
}
