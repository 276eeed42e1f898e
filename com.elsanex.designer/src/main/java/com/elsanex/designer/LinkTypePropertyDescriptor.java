package com.elsanex.designer;

import net.sf.jasperreports.engine.JRHyperlinkHelper;

/**
 * The type of a hyperlink: one of the built-in link types or a custom type name typed in.
 */
public class LinkTypePropertyDescriptor extends ChoicePropertyDescriptor {

	/**
	 * These are passed as the descriptor's choices in exactly this order. Any index stored against
	 * this list depends on that order.
	 */
	public static final String[] LINK_TYPES = { JRHyperlinkHelper.HYPERLINK_TYPE_NONE,
			JRHyperlinkHelper.HYPERLINK_TYPE_REFERENCE, JRHyperlinkHelper.HYPERLINK_TYPE_LOCAL_ANCHOR,
			JRHyperlinkHelper.HYPERLINK_TYPE_LOCAL_PAGE, JRHyperlinkHelper.HYPERLINK_TYPE_REMOTE_ANCHOR,
			JRHyperlinkHelper.HYPERLINK_TYPE_REMOTE_PAGE };

	public LinkTypePropertyDescriptor(Object id, String displayName) {
		super(id, displayName, LINK_TYPES);
	}
}
