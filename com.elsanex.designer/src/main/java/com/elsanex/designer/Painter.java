/*
 * Declares a single paint callback that takes an SWT control and GC, a pattern index array, and
 * horizontal and vertical bounds and spacing.
 */
package com.elsanex.designer;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;

public interface Painter {
	public void paint(Control control, GC gc, int[] patternIndex, int screenLeft, int screenRight, int xIndent, int width, int hSpace, int top, int bottom, int vSpace);
}
