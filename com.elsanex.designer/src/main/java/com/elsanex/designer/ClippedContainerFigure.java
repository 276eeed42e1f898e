/*
 * Container figure that lets each child paint up to MARGIN pixels past its bounds while still
 * clipping it. paintClientArea sets up translation and an optional client-area clip before
 * paintChildren clips each child to its extended bounds, and repaint widens dirty regions by the
 * same margin so that overhang is redrawn.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A figure that clips its contents
 *
 */
public class ClippedContainerFigure extends Figure {

    /**
     * One rectangle shared by every instance; getExpandedClientArea overwrites and returns it, so
     * its result is only good until the next call.
     */
    private static final Rectangle SCRATCH_RECT = new Rectangle();

    public static final int MARGIN = 3;

    /**
     * Paint children that intersect bounds only and clips painting to each
     * child's extended bounds.
     *
     * @param graphics
     *            the graphics object
     */
    public void paintChildren(Graphics graphics) {
        Rectangle constraint = Rectangle.SINGLETON;
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            IFigure child = (IFigure) children.get(i);
            if (child.isVisible()) {
                // Every visible child must itself be a ClippedContainerFigure or this cast fails.
                Rectangle bounds = ((ClippedContainerFigure) child).getExtendedBounds();
                if (bounds.intersects(graphics.getClip(constraint))) {
                    graphics.clipRect(bounds);
                    child.paint(graphics);
                    // Resets to the state the caller pushed, undoing this child's clip before the
                    // next child.
                    graphics.restoreState();
                }
            }
        }
    }

    public void paintClientArea(Graphics graphics) {
        if (getChildren().isEmpty())
            return;
        boolean useLocalCoordinates = useLocalCoordinates();
        // An absent or opaque border needs no extra clip to the expanded client area.
        boolean optimizeClip = getBorder() == null || getBorder().isOpaque();

        if (useLocalCoordinates) {
            graphics.translate(getBounds().x + getInsets().left, getBounds().y
                    + getInsets().top);
            if (!optimizeClip) {
                graphics.clipRect(getExpandedClientArea());
            }
            graphics.pushState();
            paintChildren(graphics);
            graphics.popState();
            graphics.restoreState();
        } else if (optimizeClip)
            paintChildren(graphics);
        else {
            graphics.clipRect(getExpandedClientArea());
            graphics.pushState();
            paintChildren(graphics);
            graphics.popState();
            graphics.restoreState();
        }
    }

    public void repaint(int x, int y, int w, int h) {
        if (isVisible()) {
            // Example: 10,20,30,40 marks 7,17,36,46 dirty.
            getUpdateManager()
                    .addDirtyRegion(this, x - MARGIN, y - MARGIN,
                            w + MARGIN + MARGIN, h + MARGIN + MARGIN);
        }
    }

    public Rectangle getExtendedBounds() {
        Rectangle bounds = this.getBounds().getCopy();
        Rectangle parentBounds = this.getParent().getBounds();
        Rectangle modifiedBounds = bounds.getCopy();

        // The left and top edges grow by MARGIN when the child starts at or past the parent's
        // origin; the right and bottom tests compare with the parent's width and height. Example:
        // child 5,5,20,10 in parent 0,0,100,50 gives 2,2,26,16.
        if (bounds.x >= parentBounds.x) {
            modifiedBounds.x -= MARGIN;
            modifiedBounds.width += MARGIN;
        }
        if (bounds.y >= parentBounds.y) {
            modifiedBounds.y -= MARGIN;
            modifiedBounds.height += MARGIN;
        }

        if (bounds.x + bounds.width <= parentBounds.width) {
            modifiedBounds.width += MARGIN;
        }
        if (bounds.y + bounds.height <= parentBounds.height) {
            modifiedBounds.height += MARGIN;
        }

        return modifiedBounds;
    }

    public Rectangle getExpandedClientArea() {
        return this.getClientArea(SCRATCH_RECT).expand(MARGIN, MARGIN);
    }
}
