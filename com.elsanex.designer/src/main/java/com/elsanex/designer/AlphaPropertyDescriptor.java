package com.elsanex.designer;

/**
 * A transparency from 0 (transparent) to 1 (opaque), edited as text.
 */
public class AlphaPropertyDescriptor extends NumericPropertyDescriptor {

	public AlphaPropertyDescriptor(Object id, String displayName) {
		// The true argument makes the range inclusive, so exactly 0 and 1 are accepted.
		super(id, displayName, true);
		getRange().setMinimum(new Float(0));
		getRange().setMaximum(new Float(1));
	}
}
