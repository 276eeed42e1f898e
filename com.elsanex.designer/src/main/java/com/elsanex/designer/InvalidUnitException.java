package com.elsanex.designer;

/**
 * A length that could not be read in a measurement unit.
 *
 * @see MeasurementUnit#parseValue(String)
 */
public class InvalidUnitException extends Exception {

	public InvalidUnitException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure, such as a parse error, as the cause.
	 */
	public InvalidUnitException(String message, Throwable cause) {
		super(message, cause);
	}
}
