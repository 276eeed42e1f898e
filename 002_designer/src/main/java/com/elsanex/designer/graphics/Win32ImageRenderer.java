package com.elsanex.designer.graphics;

import com.elsanex.designer.ImageRenderer;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;

/**
 * Win32 native implementation of ImageRenderer.
 */
public class Win32ImageRenderer implements ImageRenderer {

	static {
		// The static initializer loads the native library when the class is first initialized,
		// before any call can reach renderImage; if the library is absent, class initialization
		// fails.
		System.loadLibrary("Win32ImageRenderer");
	}

	private static native void renderImage(int hgc, int[] data, int length,
		int width, int height, int destX, int destY, int srcX, int srcY, int alpha);

	public void render(Control control, GC gc, int[] data, int length, int width,
			int height, int destX, int destY, int srcX, int srcY, int alpha) {
		// The width argument goes in both the length and width slots, so the length parameter of
		// render never reaches the native call.
		renderImage(gc.handle, data, width, width, height, destX, destY, srcX, srcY, alpha);
	}

}
