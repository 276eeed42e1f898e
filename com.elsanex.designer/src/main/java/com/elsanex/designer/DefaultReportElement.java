/*
 * A BaseElement subclass that adds nothing beyond an empty no-argument constructor.
 */
package com.elsanex.designer;

public class DefaultReportElement extends BaseElement {

	public DefaultReportElement()
	{
	}
}
