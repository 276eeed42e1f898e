package com.elsanex.designer;

import java.text.ParseException;

/**
 * The InvalidUnitException the measurement units throw; the grid size dialog catches it under
 * this name.
 */
public class MeasurementException extends InvalidUnitException {

	public MeasurementException(String message) {
		super(message);
	}

	public MeasurementException(ParseException cause) {
		// Keeps the parse error as the cause and reuses its message.
		super(cause.getMessage(), cause);
	}
}
