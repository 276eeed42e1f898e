package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A number edited as text, optionally kept within a range.
 */
public class NumericPropertyDescriptor extends TextPropertyDescriptor {

	/**
	 * The bounds a value must keep; a null bound does not limit.
	 */
	public static class Range {

		private Number minimum;

		private Number maximum;

		private boolean inclusive;

		/**
		 * Package-private: code outside the package gets a range through getRange, not by building
		 * one.
		 */
		Range(boolean inclusive) {
			this.inclusive = inclusive;
		}

		public void setMinimum(Number minimum) {
			this.minimum = minimum;
		}

		public void setMaximum(Number maximum) {
			this.maximum = maximum;
		}

		/**
		 * The error message for the value, or null when it lies within the range.
		 */
		public String check(double value, String name) {
			// Inclusive bounds accept the bound itself. For example, with minimum 0, a value of 0
			// passes when inclusive and gets "must be greater than 0" when not.
			if (minimum != null && (inclusive ? value < minimum.doubleValue() : value <= minimum.doubleValue())) {
				return name + " must be " + (inclusive ? "at least " : "greater than ") + minimum;
			}
			if (maximum != null && (inclusive ? value > maximum.doubleValue() : value >= maximum.doubleValue())) {
				return name + " must be " + (inclusive ? "at most " : "less than ") + maximum;
			}
			return null;
		}
	}

	private Range range;

	public NumericPropertyDescriptor(Object id, String displayName) {
		// Bounds are inclusive unless stated.
		this(id, displayName, true);
	}

	/**
	 * @param inclusive whether the bounds of the range are valid values themselves
	 */
	public NumericPropertyDescriptor(Object id, String displayName, boolean inclusive) {
		super(id, displayName);
		range = new Range(inclusive);
		setValidator(new ICellEditorValidator() {
			public String isValid(Object value) {
				// A null value is checked as empty text, which fails to parse and gets the "not a
				// number" message; spaces around the text are trimmed first.
				return validate(value == null ? "" : value.toString().trim());
			}
		});
	}

	public Range getRange() {
		return range;
	}

	/**
	 * The error message for the text, or null when it is a number within the range.
	 */
	public String validate(String text) {
		double value;
		try {
			value = parse(text);
		} catch (NumberFormatException e) {
			// getKind names the expected type in the message, so a subclass with narrower parsing
			// gets a matching text.
			return "'" + text + "' is not a " + getKind();
		}
		return range.check(value, getDisplayName());
	}

	/**
	 * A subclass overriding this must signal bad text with NumberFormatException for validate to
	 * report it.
	 */
	protected double parse(String text) {
		return Double.parseDouble(text);
	}

	protected String getKind() {
		return "number";
	}
}
