package com.elsanex.designer;

/**
 * A length with a minimum, shown in the current units: MeasurementPropertyDescriptor under the
 * name the style and crosstab parts use.
 */
public class IntegerPropertyDescriptor extends MeasurementPropertyDescriptor {

	public IntegerPropertyDescriptor(Object id, String displayName, Integer minimum) {
		// The minimum is passed on unchanged to MeasurementPropertyDescriptor.
		super(id, displayName, minimum);
	}
}
