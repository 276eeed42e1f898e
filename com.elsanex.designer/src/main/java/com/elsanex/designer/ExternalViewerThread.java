package com.elsanex.designer;

import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Thread that runs an external program without blocking the UI.
 */
public class ExternalViewerThread extends Thread {

	private String program;

	private String argument;

	/**
	 * Creates a new preview thread.
	 *
	 * @param program the program to run
	 * @param argument the program argument
	 */
	public ExternalViewerThread(String program, String argument) {
		super("ExportPreviewThread");
		this.program = program;
		this.argument = argument;
	}

	/**
	 * Runs the provided program.
	 */
	public void run() {
		try {
			// Passed as an array so a path or argument with spaces is not split.
			Runtime.getRuntime().exec(new String[] { program, argument });
		} catch (IOException e) {
			// Only launch failures are reported; the program's exit status and output are never
			// checked.
			showLaunchError(e);
		}
	}

	/**
	 * Shows a launch error.
	 *
	 * @param e the detected IO exception
	 */
	private void showLaunchError(IOException e) {

		DesignerPlugin.logError("Failed to launch: " + program + ' ' + argument, e);

		// The dialog is posted to the UI thread because this runs on a background thread.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(Display.getCurrent().getActiveShell(), "Launch Error", "Failed to execute: " + program);
			}
		});
	}

}
