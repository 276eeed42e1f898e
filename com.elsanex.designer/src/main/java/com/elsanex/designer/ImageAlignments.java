package com.elsanex.designer;

/**
 * The choices of the image scale and alignment properties: the ImageElement labels under the
 * names the style parts use.
 */
public interface ImageAlignments {

	/**
	 * Each name refers to the ImageElement array itself, not a copy.
	 */
	String[] SCALE_IMAGE_NAMES = ImageElement.SCALE_IMAGE_LABELS;

	String[] HORIZONTAL_ALIGNMENT_NAMES = ImageElement.HORIZONTAL_ALIGNMENT_LABELS;

	String[] VERTICAL_ALIGNMENT_NAMES = ImageElement.VERTICAL_ALIGNMENT_LABELS;
}
