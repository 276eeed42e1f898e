package com.elsanex.designer;

/**
 * The choices of the font properties: the FontEditorKeys lists under the names the text and
 * style parts use.
 */
public interface FontConstants {

	/**
	 * These constants refer to the same array objects as FontEditorKeys, so changing an element
	 * shows through every name.
	 */
	String[] FONT_NAMES = FontEditorKeys.availableFontNames;

	String[] FONT_SIZES = FontEditorKeys.fontSizes;

	String[] PDF_FONT_NAMES = FontEditorKeys.pdfFontNames;

	String[] PDF_ENCODINGS = FontEditorKeys.pdfEncodings;

	String[] PDF_ENCODING_LABELS = FontEditorKeys.pdfEncodings;

	String[] DEFAULT_FONT_NAME = FONT_NAMES;

	String[] DEFAULT_FONT_SIZE = FONT_SIZES;

	String[] DEFAULT_PDF_FONT_NAME = PDF_FONT_NAMES;
}
