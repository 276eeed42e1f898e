package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Turns exceptions into texts and statuses for the user.
 */
public final class ErrorMessages {

	private ErrorMessages() {
	}

	/**
	 * Returns the exception that tells what went wrong: an InvocationTargetException stands for
	 * its target.
	 */
	private static Throwable unwrap(Throwable t) {
		// Loops so that nested wrappers unwrap fully; a wrapper with a null target is returned as
		// it is.
		while (t instanceof InvocationTargetException
				&& ((InvocationTargetException) t).getTargetException() != null) {
			t = ((InvocationTargetException) t).getTargetException();
		}
		return t;
	}

	/**
	 * Returns the cause of an exception, CoreException statuses included.
	 */
	private static Throwable causeOf(Throwable t) {
		Throwable cause = t.getCause();
		if (cause == null && t instanceof CoreException) {
			// A CoreException may carry its cause only in its status and not in getCause.
			cause = ((CoreException) t).getStatus().getException();
		}
		// A cause that points to itself ends the chain here; a null cause passes through unwrap
		// and stays null.
		return cause == t ? null : unwrap(cause);
	}

	/**
	 * Returns the text of one exception: its message, else its first cause's message, else its
	 * class name.
	 */
	public static String getMessage(Throwable t) {
		t = unwrap(t);
		if (t == null) {
			return "Unknown error";
		}
		// Walks from the outer exception inward, so a blank outer message lets a cause's message
		// be used.
		for (Throwable c = t; c != null; c = causeOf(c)) {
			if (c.getMessage() != null && c.getMessage().trim().length() > 0) {
				return c.getMessage();
			}
		}
		return t.getClass().getName();
	}

	/**
	 * Returns the messages of an exception and its causes, each once, joined by ": ".
	 */
	public static String describe(Throwable t) {
		t = unwrap(t);
		if (t == null) {
			return "Unknown error";
		}
		StringBuffer text = new StringBuffer();
		for (Throwable c = t; c != null; c = causeOf(c)) {
			String message = c.getMessage();
			if (message == null || message.trim().length() == 0) {
				message = c.getClass().getName();
			}
			// This is a substring test, so a message already inside the text is skipped. For
			// example, cause "Disk full" is dropped after outer "Save failed: Disk full".
			if (text.toString().indexOf(message) == -1) {
				if (text.length() > 0) {
					text.append(": ");
				}
				text.append(message);
			}
		}
		return text.toString();
	}

	/**
	 * Returns one status for each cause of the exception, outermost first.
	 */
	public static IStatus[] getStatuses(Throwable t) {
		List statuses = new ArrayList();
		// Starts at the first cause, so the exception itself gets no status; an exception without
		// causes gives an empty array.
		for (Throwable c = causeOf(unwrap(t)); c != null; c = causeOf(c)) {
			statuses.add(new Status(IStatus.ERROR, DesignerPlugin.PLUGIN_ID, 0, getText(c), null));
		}
		return (IStatus[]) statuses.toArray(new IStatus[statuses.size()]);
	}

	/**
	 * Returns the status of one exception: a CoreException's own, else an error status.
	 */
	public static IStatus toStatus(Throwable t) {
		t = unwrap(t);
		if (t instanceof CoreException) {
			return ((CoreException) t).getStatus();
		}
		// A null t gives an error status that carries no exception.
		return new Status(IStatus.ERROR, DesignerPlugin.PLUGIN_ID, 0, t == null ? "Unknown error" : getText(t), t);
	}

	private static String getText(Throwable t) {
		String name = t.getClass().getName();
		// Example: java.io.IOException with message "x" gives "IOException: x"; with no message
		// the full class name is kept.
		return t.getMessage() == null ? name : name.substring(name.lastIndexOf('.') + 1) + ": " + t.getMessage();
	}
}
