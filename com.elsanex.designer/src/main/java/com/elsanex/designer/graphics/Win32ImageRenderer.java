/*
 * Hands a bitmap held as an int array, with its source and destination scanline layout, to the
 * native renderImage routine, which draws onto the SWT GC's handle. The native library is loaded
 * once when the class initializes, and paint works only if that load succeeded.
 */
package com.elsanex.designer.graphics;

import com.elsanex.designer.Painter;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;

/**
 * Paints image data to an SWT GC through the native Win32ImageRenderer library.
 */
public class Win32ImageRenderer implements Painter {
	static {
		System.loadLibrary("Win32ImageRenderer");
	}
	
	public void paint(Control control, GC gc, int[] data, int scanlineOffset, int scanlineStride, int bitmapWidth, int bitmapHeight, int destinationScanlineOffset, int destinationScanlineStride, int destinationWidth, int destinationHeight) {
		// The GC's native handle is narrowed to int because the native method takes an int. The
		// event's data array and layout values are passed through unchanged.
		renderImage((int) gc.handle, data, scanlineOffset, scanlineStride, bitmapWidth, bitmapHeight, destinationScanlineOffset, destinationScanlineStride, destinationWidth, destinationHeight);
	}

	private static native void renderImage(int gc, int[] data, int scanlineOffset, int scanlineStride, int bitmapWidth, int bitmapHeight, int destinationScanlineOffset, int destinationScanlineStride, int destinationWidth, int destinationHeight);
}
