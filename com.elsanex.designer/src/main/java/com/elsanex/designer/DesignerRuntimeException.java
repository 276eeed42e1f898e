package com.elsanex.designer;

/**
 * Unchecked wrapper of a checked exception (a JRException, a DesignerException ...) met where the
 * caller cannot declare it.
 */
public class DesignerRuntimeException extends RuntimeException {

	public DesignerRuntimeException(Throwable cause) {
		// A null cause gives a null message and cause, not a NullPointerException.
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
