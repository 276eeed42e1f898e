/*
 * Gathers the image descriptors of the text alignment and border toolbar actions as static
 * constants, all resolved once when the class is first loaded. The alignment constants alias
 * descriptors held by DesignerImages. The border constants come from createDescriptor, which looks
 * each path up in the plug-in bundle, with every border icon present in an enabled and a disabled
 * variant.
 */
package com.elsanex.designer;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The toolbar images of the text alignment and border actions: the DesignerImages ones under the
 * names these actions use, and the border icons under icons/full/etool16 (enabled) and dtool16
 * (disabled).
 */
public class DesignImages {

	/**
	 * These share the descriptor instances of DesignerImages; this class creates no descriptor for
	 * alignment.
	 */
	public static final ImageDescriptor ALIGN_LEFT_ICON = DesignerImages.TOOL_ALIGN_TEXT_LEFT_ICON;

	public static final ImageDescriptor ALIGN_LEFT_DISABLED_ICON = DesignerImages.TOOL_ALIGN_TEXT_LEFT_DISABLED_ICON;

	public static final ImageDescriptor ALIGN_CENTER_ICON = DesignerImages.TOOL_ALIGN_TEXT_CENTER_ICON;

	public static final ImageDescriptor ALIGN_CENTER_DISABLED_ICON = DesignerImages.TOOL_ALIGN_TEXT_CENTER_DISABLED_ICON;

	public static final ImageDescriptor ALIGN_RIGHT_ICON = DesignerImages.TOOL_ALIGN_TEXT_RIGHT_ICON;

	public static final ImageDescriptor ALIGN_RIGHT_DISABLED_ICON = DesignerImages.TOOL_ALIGN_TEXT_RIGHT_DISABLED_ICON;

	public static final ImageDescriptor ALIGN_JUSTIFY_ICON = DesignerImages.TOOL_ALIGN_TEXT_JUSTIFIED_ICON;

	public static final ImageDescriptor ALIGN_JUSTIFY_DISABLED_ICON = DesignerImages.TOOL_ALIGN_TEXT_JUSTIFIED_DISABLED_ICON;

	/**
	 * These initializers call DesignerPlugin.getDefault() during class loading, so the plug-in
	 * must already be started when any constant of this class is first touched.
	 */
	public static final ImageDescriptor BORDER = createDescriptor("etool16/border.gif");

	public static final ImageDescriptor BORDER_DISABLED = createDescriptor("dtool16/border.gif");

	public static final ImageDescriptor BORDER_LEFT = createDescriptor("etool16/border-left.gif");

	public static final ImageDescriptor BORDER_LEFT_DISABLED = createDescriptor("dtool16/border-left.gif");

	public static final ImageDescriptor BORDER_RIGHT = createDescriptor("etool16/border-right.gif");

	public static final ImageDescriptor BORDER_RIGHT_DISABLED = createDescriptor("dtool16/border-right.gif");

	public static final ImageDescriptor BORDER_TOP = createDescriptor("etool16/border-top.gif");

	public static final ImageDescriptor BORDER_TOP_DISABLED = createDescriptor("dtool16/border-top.gif");

	public static final ImageDescriptor BORDER_BOTTOM = createDescriptor("etool16/border-bottom.gif");

	public static final ImageDescriptor BORDER_BOTTOM_DISABLED = createDescriptor("dtool16/border-bottom.gif");

	/**
	 * Not instantiable; only the static constants are meant for use.
	 */
	private DesignImages() {
	}

	private static ImageDescriptor createDescriptor(String path) {
		// The path is joined under icons/full/, so "dtool16/border-top.gif" is looked up as
		// "icons/full/dtool16/border-top.gif" through the bundle's getEntry, relative to the
		// bundle root.
		return ImageDescriptor.createFromURL(DesignerPlugin.getDefault().getBundle().getEntry("icons/full/" + path));
	}
}
