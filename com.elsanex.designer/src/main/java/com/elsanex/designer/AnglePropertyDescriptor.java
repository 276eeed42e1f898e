package com.elsanex.designer;

/**
 * An angle in whole degrees, edited as text, optionally kept within a range.
 */
public class AnglePropertyDescriptor extends NumericPropertyDescriptor {

	public AnglePropertyDescriptor(Object id, String displayName, boolean inclusive) {
		super(id, displayName, inclusive);
	}

	protected double parse(String text) {
		// Integer.parseInt rejects text such as "12.5", so fractional angles fail; the result is
		// widened to double for the range check.
		return Integer.parseInt(text);
	}

	protected String getKind() {
		return "whole number of degrees";
	}
}
