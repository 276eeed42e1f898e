package com.elsanex.designer;

import net.sf.jasperreports.engine.JRException;

/**
 * Wraps the checked exception of a chart operation.
 */
public class ChartException extends DesignerRuntimeException {

	/**
	 * Must stay unchecked: convertChart throws it without declaring it, and the JRException goes
	 * to the superclass constructor unchanged.
	 */
	public ChartException(JRException e) {
		super(e);
	}
}
