package com.elsanex.designer;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * The designer's images (DesignerImages) under the names the z-order actions and the field lists
 * use.
 */
public class Images {

	/**
	 * Each constant is the DesignerImages descriptor itself, so both names refer to the same
	 * descriptor.
	 */
	public static final ImageDescriptor BRING_FORWARD = DesignerImages.BRING_FORWARD_ICON;

	public static final ImageDescriptor BRING_FORWARD_DISABLED = DesignerImages.BRING_FORWARD_DISABLED_ICON;

	public static final ImageDescriptor SEND_BACKWARD = DesignerImages.SEND_BACKWARD_ICON;

	public static final ImageDescriptor SEND_BACKWARD_DISABLED = DesignerImages.SEND_BACKWARD_DISABLED_ICON;

	/**
	 * Holds only constants and a static lookup, so it is never instantiated.
	 */
	private Images() {
	}

	/**
	 * The image registered under the key, for example "FIELD".
	 */
	public static Image getImage(String key) {
		return DesignerImages.getImage(key);
	}
}
