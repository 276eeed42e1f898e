/*
 * Double-buffers draw2d painting on an SWT control: getGraphics clips the region to the control,
 * allocates an ARGB image of that size and returns graphics shifted so callers draw in control
 * coordinates. flushGraphics then hands the image's pixels to the Painter for those bounds and
 * disposes the GC and image graphics. Both calls share bufferImage, bufferGraphics, gc and bounds,
 * so each flush must follow the getGraphics call it completes.
 */
package com.elsanex.designer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GraphicsSource;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * {@link GraphicsSource} which draws into an AWT image buffer and
 * paints the buffer onto a SWT control when flushed.
 */
public class ControlGraphicsSource implements GraphicsSource
{
    private BufferedImage bufferImage;
    private Graphics2D bufferGraphics;
    private Control control;
    private GC gc;
    private Rectangle bounds;
    private Painter drawer = DrawingServices.getRenderer();


    public ControlGraphicsSource(Control source)
    {
        control = source;
    }

    public Graphics getGraphics(Rectangle region)
    {
        if (control == null || control.isDisposed())
        {
            return null;
        }
        Point sz = control.getSize();
        Rectangle bounds1 = new Rectangle(0, 0, sz.x, sz.y);
        bounds = bounds1;
        // intersect changes bounds in place; e.g. region (50,20,200,100) on a 100x80 control
        // leaves (50,20,50,60).
        bounds.intersect(region);
        if (bounds.isEmpty())
        {
            return null;
        }
        bufferImage = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
        bufferGraphics = bufferImage.createGraphics();
        Graphics graph = new AwtGraphics(bufferGraphics);
        // The buffer graphics start with the control GC's colors, line style, width and XOR mode.
        gc = new GC(control);
        graph.setBackgroundColor(gc.getBackground());
        graph.setForegroundColor(gc.getForeground());
        graph.setLineStyle(gc.getLineStyle());
        graph.setLineWidth(gc.getLineWidth());
        graph.setXORMode(gc.getXORMode());
        // Shifting by the negated bounds origin maps control point (50,20) to buffer pixel (0,0).
        graph.translate(bounds.getLocation().negate());
        graph.setClip(region);
        graph.clipRect(new Rectangle(0, 0, sz.x, sz.y));
        return graph;
    }

    public void flushGraphics(Rectangle region)
    {
        if (bounds.isEmpty())
        {
            return;
        }

        // TYPE_INT_ARGB keeps packed int pixels, which is why this buffer can be cast to
        // DataBufferInt.
        DataBuffer db = bufferImage.getData().getDataBuffer();
        DataBufferInt db2 = (DataBufferInt)db;
        int[] rgbs = db2.getData();

        drawer.paint(control, gc, rgbs, 0, 0, bounds.width, bounds.height,
                        bounds.x, bounds.y, bounds.width, bounds.height);

        gc.dispose();
        bufferGraphics.dispose();
    }
}
