package com.elsanex.designer;

import java.net.URL;

import org.eclipse.swt.program.Program;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a web (http:) or mail (mailto:) link with the program the system has for it.
 */
public class LinkOpener {

	public void openLink(String url) {
		// The browser is tried only when Program.launch reports false.
		if (Program.launch(url)) {
			return;
		}
		// No system program: web links still open in the workbench's browser.
		try {
			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url));
		} catch (Exception e) {
			// Failures are logged as warnings and never reach the caller.
			DesignerPlugin.logWarningWithException("Failed to open the link " + url, e);
		}
	}
}
