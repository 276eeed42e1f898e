/*
 * Designer-specific exception whose four constructors pass the message and cause straight through
 * to ChainedException.
 */
package com.elsanex.designer;

public class DesignerException extends ChainedException {

	public DesignerException() {
		super();
	}

	public DesignerException(String message) {
		super(message);
	}

	public DesignerException(String message, Throwable cause) {
		super(message, cause);
	}

	public DesignerException(Throwable cause) {
		super(cause);
	}

}
