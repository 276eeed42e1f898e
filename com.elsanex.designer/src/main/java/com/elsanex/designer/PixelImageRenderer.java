/*
 * Paints a block of 32-bit RGB pixels onto an SWT graphics context. The pixels are scaled to the
 * target rectangle through a temporary image, which is disposed afterwards.
 */
package com.elsanex.designer;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Control;

public class PixelImageRenderer implements Painter {

	/**
	 * A direct palette whose three arguments are the red, green and blue masks applied to each
	 * 32-bit pixel.
	 */
	private static final PaletteData rgbPalette = new PaletteData(16711680, 65280, 255);

	public PixelImageRenderer()
	{
	}

	public void paint(Control control, GC gc, int pixelData[], int left, int top, int width, int height, 
		int targetLeft, int targetTop, int targetWidth, int targetHeight)
	{
		ImageData imageData = new ImageData(width, height, 32, rgbPalette);
		// Copies the whole array as one run from pixel 0, so it fills the image row by row,
		// wrapping every width pixels.
		imageData.setPixels(0, 0, pixelData.length, pixelData, 0);
		Image image = new Image(control.getDisplay(), imageData);
		try
		{
			// Draws the full width by height source from 0,0, scaled into the target rectangle.
			gc.drawImage(image, 0, 0, width, height, targetLeft, targetTop, targetWidth, targetHeight);
		}
		finally
		{
			// Disposed in finally because SWT images hold native resources, even when drawing
			// throws.
			image.dispose();
		}
	}
}
