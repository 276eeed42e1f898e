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
 * This layer paints its children with a drop shadow.
 */
public class ShadowedLayer extends Layer
{

	/**
	 * Width of the shadow
	 */
	private int shadowOffset;

	/**
	 * Space required to surround the element by a shadow.
	 */
	private Insets shadowInsets;

	/**
	 * Constructs a new instance of a ShadowedLayer.
	 */
	public ShadowedLayer()
	{
		shadowOffset = 5;
		// The shadow extends only to the right and bottom, 5 pixels each.
		shadowInsets = new Insets(0, 0, shadowOffset, shadowOffset);
		setEnabled(false);
		setOpaque(true);
		setBackgroundColor(ColorConstants.button);
		setPreferredSize(new Dimension(1, 1));
	}

	/**
	 * Paints all visible children with shadows in the specified graphics,
	 * clipped to the child bounds.
	 * 
	 * @param g The graphics to paint in
	 */
	public void paintShadowedChildren(Graphics g)
	{
		List children = getChildren();
		IFigure child;
		Rectangle r = Rectangle.SINGLETON;
		for (int i = 0; i < children.size(); i++)
		{
			child = (IFigure) children.get(i);

			// Bounds grown by the shadow. A child at (10,10) sized 100x40 is tested as (10,10)
			// sized 105x45.
			Rectangle childBounds = child.getBounds().getExpanded(
					shadowInsets);
			// Hidden children, and those whose shadowed bounds miss the clip, are skipped.
			if (child.isVisible() && childBounds.intersects(g.getClip(r)))
			{
				// Draw the drop shadow
				g.clipRect(childBounds);
				// The shadow is painted first, so the child is painted over it.
				drawShadow(g, child);

				// Draw the child
				g.clipRect(child.getBounds());
				// The clip narrows to the child's own bounds, so the child paints only inside
				// them.
				child.paint(g);

				g.restoreState();
			}
		}
	}

	/**
	 * Draws a drop shadow under the specified figure.
	 */
	private void drawShadow(Graphics g, IFigure fig)
	{
		Rectangle bounds = fig.getBounds();
		g.setBackgroundColor(ColorConstants.darkGray);
		//right side
		g.fillRectangle(bounds.x
				+ bounds.width - 1, bounds.y
				+ shadowOffset, bounds.x
				+ bounds.width
				+ shadowOffset - 1, bounds.y + bounds.height + shadowOffset - 1);
		//bottom side
		g.fillRectangle(bounds.x
				+ shadowOffset, bounds.y
				+ bounds.height - 1, bounds.x
				+ bounds.width
				+ shadowOffset - 1, bounds.y + bounds.height + shadowOffset - 1);
		g.restoreState();
	}
}
