/*
 * Lazily builds one Painter, shared by all callers, choosing Win32ImageRenderer on 32-bit x86
 * Windows and PixelImageRenderer elsewhere.
 */
package com.elsanex.designer;

import com.elsanex.designer.graphics.Win32ImageRenderer;

import org.eclipse.core.runtime.Platform;

/**
 * Factory for image rendering
 * 
 */
public class DrawingServices {
    
    private static Painter renderer;

    /**
     * Synchronized so that concurrent first calls create only one renderer.
     */
    public static synchronized Painter getRenderer() {
        if (renderer == null) {
            renderer = DrawingServices.createRenderer();
        }
        return renderer;
    }

    private static Painter createRenderer() {

        // 32-bit Windows uses its own renderer
        if (Platform.getOS().equals("win32")
                && Platform.getOSArch().equals("x86")) {
            return new Win32ImageRenderer();
        }
        return new PixelImageRenderer();
    }


}
