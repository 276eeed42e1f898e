package com.elsanex.designer;

/**
 * Base of the designer's checked exceptions: a message and the exception that caused it.
 */
public class ChainedException extends Exception {

	public ChainedException() {
		super();
	}

	public ChainedException(String message) {
		super(message);
	}

	public ChainedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ChainedException(Throwable cause) {
		// Takes the cause's message as its own; a null cause leaves the message null.
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
