package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

/** Stand-in fragment of org.eclipse.ui.workbench (stubs/): re-adds the 3.x internal DragCursors used by GEF 3.2's FlyoutPaletteComposite (palette docking drag). */
public class DragCursors {
    public static final int INVALID = 0, LEFT = 1, RIGHT = 2, TOP = 3, BOTTOM = 4, CENTER = 5, OFFSCREEN = 6, FASTVIEW = 7;
    public static Cursor getCursor(int which) {
        int c;
        switch (which) {
            case LEFT: c = SWT.CURSOR_SIZEW; break;
            case RIGHT: c = SWT.CURSOR_SIZEE; break;
            case TOP: c = SWT.CURSOR_SIZEN; break;
            case BOTTOM: c = SWT.CURSOR_SIZES; break;
            case CENTER: c = SWT.CURSOR_SIZEALL; break;
            case INVALID: c = SWT.CURSOR_NO; break;
            default: c = SWT.CURSOR_ARROW;
        }
        // System cursors here, unlike the workbench's own drag images.
        return Display.getCurrent().getSystemCursor(c);
    }
}
