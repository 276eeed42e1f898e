package com.elsanex.designer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * The console reports write to: standard out and standard error in the colours of the
 * console.* preferences, brought to front on output when console.showOnMessage is set.
 */
public class DesignerConsole extends MessageConsole implements IPropertyChangeListener {

	/**
	 * Colours start null and are created only when the first asynchronous update runs.
	 */
	private MessageConsoleStream messageStream;
	private MessageConsoleStream errorStream;
	private Color messageColor;
	private Color errorColor;

	public DesignerConsole() {
		// The console is given no image descriptor, so it has no icon.
		super("Report Output", null);
		// Two streams on one console, so standard out and standard error can be coloured apart.
		messageStream = newMessageStream();
		errorStream = newMessageStream();
		getPreferenceStore().addPropertyChangeListener(this);
		// Colours need a display; the constructor may run off the UI thread, so the first update
		// is posted to it.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				updateColors();
			}
		});
	}

	private static IPreferenceStore getPreferenceStore() {
		return DesignerPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * The stream for standard out.
	 */
	public MessageConsoleStream getMessageStream() {
		return messageStream;
	}

	/**
	 * The stream for standard error.
	 */
	public MessageConsoleStream getErrorStream() {
		return errorStream;
	}

	private void showOnMessage() {
		// Read on every write, so a change of this preference applies to the next output at once.
		if (getPreferenceStore().getBoolean(DesignerPlugin.CONSOLE_SHOW_ON_MESSAGE)) {
			activate();
		}
	}

	/**
	 * A print stream onto standard out or standard error of this console, for what a report
	 * writes while it is filled.
	 */
	public PrintStream newPrintStream(boolean error) {
		final MessageConsoleStream stream = error ? errorStream : messageStream;
		// Auto-flush is on, so a println reaches the console stream as soon as it is written.
		return new PrintStream(new OutputStream() {
			public void write(int b) throws IOException {
				// Single bytes go through the array write so each one still triggers
				// showOnMessage.
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) throws IOException {
				stream.write(b, off, len);
				// Called after every write, so while the preference is set the console is brought
				// to front for each chunk of output.
				showOnMessage();
			}
		}, true);
	}

	/**
	 * Takes the colours from the preferences; runs in the UI thread.
	 */
	private void updateColors() {
		Color oldMessageColor = messageColor;
		Color oldErrorColor = errorColor;
		// Display.getCurrent is null off the UI thread, so this must only run from the posted
		// runnables.
		Display display = Display.getCurrent();
		messageColor = new Color(display, PreferenceConverter.getColor(getPreferenceStore(), DesignerPlugin.CONSOLE_MESSAGE_COLOR));
		errorColor = new Color(display, PreferenceConverter.getColor(getPreferenceStore(), DesignerPlugin.CONSOLE_ERROR_COLOR));
		messageColor = setColor(messageStream, messageColor, oldMessageColor);
		errorColor = setColor(errorStream, errorColor, oldErrorColor);
	}

	/**
	 * Gives the stream the new colour and disposes the one it no longer holds: a stream keeps
	 * its colour when the new one is equal. Returns the colour the stream holds.
	 */
	private static Color setColor(MessageConsoleStream stream, Color newColor, Color oldColor) {
		stream.setColor(newColor);
		// When setColor keeps an equal colour, getColor is not newColor and newColor is disposed;
		// otherwise the replaced oldColor is.
		Color unused = stream.getColor() == newColor ? oldColor : newColor;
		if (unused != null) {
			unused.dispose();
		}
		return stream.getColor();
	}

	/**
	 * Only the two colour keys are handled; console.showOnMessage needs nothing here because it is
	 * read on each write.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (DesignerPlugin.CONSOLE_MESSAGE_COLOR.equals(event.getProperty())
				|| DesignerPlugin.CONSOLE_ERROR_COLOR.equals(event.getProperty())) {
			// Preference events can arrive on any thread, so the colour update is posted to the UI
			// thread.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					updateColors();
				}
			});
		}
	}

	protected void dispose() {
		// Removed first so no new colour update is triggered while the console is taken down.
		getPreferenceStore().removePropertyChangeListener(this);
		try {
			// A failing close is ignored so the colours below are still disposed.
			messageStream.close();
			errorStream.close();
		} catch (IOException e) {
			// nothing left to write to
		}
		// Still null if no colour update has run yet.
		if (messageColor != null) {
			messageColor.dispose();
		}
		if (errorColor != null) {
			errorColor.dispose();
		}
		super.dispose();
	}
}
