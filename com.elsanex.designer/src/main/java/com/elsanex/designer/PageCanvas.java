/*
 * Shows one rendered report page as an image on a canvas with its own scroll bars, or a status
 * text when there is no image. setContent stores the image, the text and the print page, resets
 * both bars to the start, resizes them to the image plus a margin and repaints. Resizing the
 * canvas resizes the bars again, and moving a bar only repaints, because paint reads the bar
 * positions to place the image. The image belongs to the caller, so a disposed image counts as no
 * image at all.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRPrintPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * The canvas of the report preview: shows the rendered page image, scrollable and centred when
 * smaller than the canvas, or else the status message.
 */
public class PageCanvas extends org.eclipse.swt.widgets.Canvas {

	/**
	 * Blank space in pixels on every side of the page image, counted both in the scroll range and
	 * where the image is drawn.
	 */
	private static final int MARGIN = 10;

	private Image pageImage;
	private String statusMessage;
	private JRPrintPage page;

	public PageCanvas(ReportPreview preview, Composite parent, int style) {
		// NO_BACKGROUND leaves the background to paint, which fills the whole client area first.
		super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL | SWT.NO_BACKGROUND);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e.gc);
			}
		});
		addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				updateScrollBars();
			}
		});
		SelectionAdapter scroll = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				redraw();
			}
		};
		getHorizontalBar().addSelectionListener(scroll);
		getVerticalBar().addSelectionListener(scroll);
		// Fits the bars to the empty content, which leaves both disabled.
		updateScrollBars();
	}

	/**
	 * Shows a page image, or the status message when there is no image. The canvas does not own
	 * the image; the preview disposes of it.
	 */
	public void setContent(Image pageImage, String statusMessage, JRPrintPage page) {
		this.pageImage = pageImage;
		this.statusMessage = statusMessage;
		this.page = page;
		// A new page starts at its top left corner rather than at the old scroll position.
		getHorizontalBar().setSelection(0);
		getVerticalBar().setSelection(0);
		updateScrollBars();
		redraw();
	}

	/**
	 * Returns the print page shown, or null.
	 */
	public JRPrintPage getPage() {
		return page;
	}

	private Point getContentSize() {
		if (pageImage == null || pageImage.isDisposed()) {
			return new Point(0, 0);
		}
		Rectangle bounds = pageImage.getBounds();
		// For example, a 595 by 842 image gives a content size of 615 by 862.
		return new Point(bounds.width + 2 * MARGIN, bounds.height + 2 * MARGIN);
	}

	private void updateScrollBars() {
		Rectangle area = getClientArea();
		Point size = getContentSize();
		updateScrollBar(getHorizontalBar(), size.x, area.width);
		updateScrollBar(getVerticalBar(), size.y, area.height);
	}

	private static void updateScrollBar(ScrollBar bar, int content, int visible) {
		// With content 862 and a visible height of 500, the thumb is 500 on a maximum of 862, so
		// the selection runs from 0 to 362. A zero-sized client area keeps the bar disabled.
		if (content > visible && visible > 0) {
			bar.setMaximum(content);
			bar.setThumb(visible);
			bar.setPageIncrement(visible);
			bar.setIncrement(20);
			bar.setEnabled(true);
		} else {
			// Reset to zero because paint subtracts the selection from the image position.
			bar.setSelection(0);
			bar.setMaximum(1);
			bar.setThumb(1);
			bar.setEnabled(false);
		}
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		gc.setBackground(getBackground());
		gc.fillRectangle(area);
		if (pageImage != null && !pageImage.isDisposed()) {
			Point size = getContentSize();
			// Content narrower than the area is centred and ignores the bar: a 615-wide content in
			// an 800-wide area starts at 92, and the image itself at 102.
			int x = size.x < area.width ? (area.width - size.x) / 2 : -getHorizontalBar().getSelection();
			int y = size.y < area.height ? (area.height - size.y) / 2 : -getVerticalBar().getSelection();
			gc.drawImage(pageImage, x + MARGIN, y + MARGIN);
		} else if (statusMessage != null) {
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
			Point extent = gc.textExtent(statusMessage, SWT.DRAW_DELIMITER | SWT.DRAW_TAB);
			// Math.max keeps text larger than the area at the margin from the top left instead of
			// at negative positions.
			gc.drawText(statusMessage, Math.max(MARGIN, (area.width - extent.x) / 2),
					Math.max(MARGIN, (area.height - extent.y) / 2), SWT.DRAW_DELIMITER | SWT.DRAW_TAB | SWT.DRAW_TRANSPARENT);
		}
	}
}
