/*
 * Runnable that ReportPreview posts with asyncExec; it runs ReportPreview.showPage for one page
 * number while a busy cursor shows on the preview's display.
 */
package com.elsanex.designer;

import org.eclipse.swt.custom.BusyIndicator;

class PreviewPageTask implements Runnable {

	final private ReportPreview preview;

	final private int pageNumber;

	public PreviewPageTask(ReportPreview preview, int pageNumber) {
		this.preview = preview;
		this.pageNumber = pageNumber;
	}

	public void run() {
		BusyIndicator.showWhile(preview.getControl().getDisplay(), new Runnable() {
			public void run() {
				preview.showPage(pageNumber);
			}
		});
	}
}
