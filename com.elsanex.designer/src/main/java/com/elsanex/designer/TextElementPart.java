/*
 * Holds the property-sheet model for a JasperReports text element. addPropertyDescriptors declares
 * the text and font properties, and getPropertyValue, setPropertyValue, resetPropertyValue and
 * isPropertySet route each property id to a typed accessor, passing ids they do not handle to the
 * base class. Every setter writes to the JRDesignTextElement from getElement and then fires a
 * change on changeSupport. The resetX methods write null so that the element drops its own value.
 * Combo properties travel as Integer indexes into the label arrays, flags and text pass through
 * PropertyValueConverter, and the box and report font are passed as objects.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.base.JRBaseBox;
import net.sf.jasperreports.engine.design.JRDesignTextElement;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Model part for report elements with text contents such as text fields 
 * and static texts. 
 */
public abstract class TextElementPart extends BaseDesignElement implements ElementPropertyProvider {

	/**
	 * The setters cast getElement to JRDesignTextElement, so they throw ClassCastException unless
	 * the element given here is a design text element.
	 */
	public TextElementPart(DesignContext designContext, JRTextElement textElement) {
		super(designContext, textElement);
	}

	/**
	 * Creates the part without a design context, which is passed on as null.
	 */
	public TextElementPart(JRTextElement textElement) {
		this(null, textElement);
	}

	public void cleanReportFont(RenderContext context) {
		super.cleanReportFont(context);
		// A report font that the report settings cannot find is cleared, directly on the element
		// and without a change event.
		JRDesignTextElement element = (JRDesignTextElement) getElement();
		if (element.getReportFont() != null && context.getReportSettings().findReportFont((JRFont) element.getReportFont()) == null)
			element.setReportFont(null);
	}

	public void addFigures(FigureBuilder figureBuilder) {
		super.addFigures(figureBuilder);
		// The text figure is added first, then the box figure taken from getBox, which is the
		// element itself.
		addTextFigure(figureBuilder, (JRTextElement) getElement(), null);
		addBoxFigure(figureBuilder, getBox());
	}

	/**
	 * Category names that group the descriptors added below in the property sheet.
	 */
	public static final String CATEGORY_TEXT       = "Text";
	public static final String CATEGORY_TEXT_FONT  = "Text Font";

	public static final String PROP_TEXT_ALIGNMENT = "textAlignment";
	/**
	 * The order must follow the alignment byte values: index i stands for HORIZONTAL_ALIGN_LEFT +
	 * i, and getPropertyValue and setPropertyValue convert between the two.
	 */
	public static final String[] HORIZONTAL_ALIGNMENTS = {"Left", "Center", "Right", "Justified"};

	public static final String PROP_VERTICAL_ALIGNMENT = "verticalAlignment";
	/**
	 * Index i stands for VERTICAL_ALIGN_TOP + i, so the order must follow the vertical alignment
	 * byte values.
	 */
	public static final String[] VERTICAL_ALIGNMENTS = {"Top", "Middle", "Bottom"};

	public static final String PROP_LINE_SPACING   = "lineSpacing";
	/**
	 * The index is stored directly as the line spacing byte with no offset, so index 1, "1 and
	 * 1/2", is stored as byte 1.
	 */
	public static final String[] LINE_SPACINGS     = {"Single", "1 and 1/2", "Double"};
	
	public static final String PROP_ROTATION       = "rotation";
	/**
	 * As with line spacing, the index is stored directly as the rotation byte.
	 */
	public static final String[] ROTATIONS         = {"None", "Left", "Right", "Upside Down"};

	/**
	 * Property ids; each also serves as the property name in the change events fired by the
	 * setters below.
	 */
	public static final String PROP_STYLED_TEXT    = "styledText";
	public static final String PROP_BOX            = "box";
	public static final String PROP_REPORT_FONT    = "reportFont";
	public static final String PROP_FONT_NAME      = "fontName";
	public static final String PROP_BOLD           = "bold";
	public static final String PROP_ITALIC         = "italic";
	public static final String PROP_UNDERLINE      = "underline";
	public static final String PROP_STRIKE_THROUGH = "strikeThrough";
	public static final String PROP_FONT_SIZE      = "fontSize";
	public static final String PROP_PDF_FONT_NAME  = "pdfFontName";
	public static final String PROP_PDF_ENCODING   = "pdfEncoding";
	public static final String PROP_PDF_EMBEDDED   = "pdfEmbedded";

	public void addPropertyDescriptors(List descriptors) {
		super.addPropertyDescriptors(descriptors);
		PropertyDescriptor descriptor = null;

		// Each combo descriptor gets a ChoiceLabelProvider over the same array, so the Integer
		// index the property holds is shown as its label.
		descriptor = new ComboBoxPropertyDescriptor(PROP_TEXT_ALIGNMENT, "Text Alignment", HORIZONTAL_ALIGNMENTS);
		descriptor.setDescription("Type of alignment for the text element");
		descriptor.setCategory(CATEGORY_TEXT);
		descriptor.setLabelProvider(new ChoiceLabelProvider(HORIZONTAL_ALIGNMENTS));
		descriptors.add(descriptor);
		descriptor = new ComboBoxPropertyDescriptor(PROP_VERTICAL_ALIGNMENT, "Vertical Alignment", VERTICAL_ALIGNMENTS);
		descriptor.setDescription("Type of vertical alignment for the text element");
		descriptor.setCategory(CATEGORY_TEXT);
		descriptor.setLabelProvider(new ChoiceLabelProvider(VERTICAL_ALIGNMENTS));
		descriptors.add(descriptor);

		descriptor = new ComboBoxPropertyDescriptor(PROP_LINE_SPACING, "Line Spacing", LINE_SPACINGS);
		descriptor.setDescription("Type of line spacing for the text element");
		descriptor.setCategory(CATEGORY_TEXT);
		descriptor.setLabelProvider(new ChoiceLabelProvider(LINE_SPACINGS));
		descriptors.add(descriptor);

		descriptor = new ComboBoxPropertyDescriptor(PROP_ROTATION, "Rotation", ROTATIONS);
		descriptor.setDescription("Type of rotation for the text element");
		descriptor.setCategory(CATEGORY_TEXT);
		descriptor.setLabelProvider(new ChoiceLabelProvider(ROTATIONS));
		descriptors.add(descriptor);

		// Flags are edited as Integer values, which setPropertyValue turns into booleans with
		// PropertyValueConverter.toBoolean.
		descriptor = new BooleanPropertyDescriptor2(PROP_STYLED_TEXT, "Styled Text");
		descriptor.setDescription("Flag which indicates whether the text uses style tags or not");
		descriptor.setCategory(CATEGORY_TEXT);
		descriptors.add(descriptor);

		descriptor = new BoxPropertyDescriptor(PROP_BOX, "Box");
		descriptor.setDescription("Text box properties such as border, border color and padding");
		descriptor.setCategory(CATEGORY_TEXT);
		descriptors.add(descriptor);



		// The report font is read and written as a JRReportFont object, not as text.
		descriptor = new ReportFontPropertyDescriptor(PROP_REPORT_FONT, "Report Font");
		descriptor.setDescription("Name of the report level font to use as base font");
		descriptor.setCategory(CATEGORY_TEXT_FONT);
		descriptors.add(descriptor);

		// Font name and PDF font name reach setPropertyValue as Strings and pass through
		// PropertyValueConverter.toText.
		descriptor = new FontPropertyDescriptor(PROP_FONT_NAME, "Font Name", FontConstants.DEFAULT_FONT_NAME);
		descriptor.setDescription("Name of the font");
		descriptor.setCategory(CATEGORY_TEXT_FONT);
		descriptors.add(descriptor);

		descriptor = new BooleanPropertyDescriptor2(PROP_BOLD, "Bold");
		descriptor.setDescription("Flag which indicates whether the font is bold or not");
		descriptor.setCategory(CATEGORY_TEXT_FONT);
		descriptors.add(descriptor);

		descriptor = new BooleanPropertyDescriptor2(PROP_ITALIC, "Italic");
		descriptor.setDescription("Flag which indicates whether the font is italic or not");
		descriptor.setCategory(CATEGORY_TEXT_FONT);
		descriptors.add(descriptor);

		descriptor = new BooleanPropertyDescriptor2(PROP_UNDERLINE, "Underline");
		descriptor.setDescription("Flag which indicates whether the font is underline or not");
		descriptor.setCategory(CATEGORY_TEXT_FONT);
		descriptors.add(descriptor);

		descriptor = new BooleanPropertyDescriptor2(PROP_STRIKE_THROUGH, "Strike Through");
		descriptor.setDescription("Flag which indicates whether the font is strike through or not");
		descriptor.setCategory(CATEGORY_TEXT_FONT);
		descriptors.add(descriptor);

		// The font size reaches setPropertyValue as a String parsed with
		// PropertyValueConverter.toInt, or as null, which resets it.
		descriptor = new FontPropertyDescriptor(PROP_FONT_SIZE, "Font Size", FontConstants.DEFAULT_FONT_SIZE);
		descriptor.setDescription("Size of the font");
		descriptor.setValidator(new FontSizeValidator(true));
		descriptor.setCategory(CATEGORY_TEXT_FONT);
		descriptors.add(descriptor);

		descriptor = new FontPropertyDescriptor(PROP_PDF_FONT_NAME, "PDF Font Name", FontConstants.DEFAULT_PDF_FONT_NAME);
		descriptor.setDescription("Name of the PDF font");
		descriptor.setCategory(CATEGORY_TEXT_FONT);
		descriptors.add(descriptor);

		// The encoding uses parallel value and label arrays from FontConstants.
		descriptor = new FontPropertyDescriptor(PROP_PDF_ENCODING, "PDF Encoding", FontConstants.PDF_ENCODINGS, FontConstants.PDF_ENCODING_LABELS);
		descriptor.setDescription("Encoding type to use with the PDF font");
		descriptor.setCategory(CATEGORY_TEXT_FONT);
		descriptors.add(descriptor);

		descriptor = new BooleanPropertyDescriptor2(PROP_PDF_EMBEDDED, "PDF Embedded");
		descriptor.setDescription("Specifies if the PDF font should be embedded in the document");
		descriptor.setCategory(CATEGORY_TEXT_FONT);
		descriptors.add(descriptor);
	}

	public Object getPropertyValue(Object id) {
		// Example: a vertical alignment of VERTICAL_ALIGN_TOP + 2 is returned as Integer 2, which
		// VERTICAL_ALIGNMENTS labels "Bottom". Line spacing and rotation are returned without an
		// offset.
		if (PROP_TEXT_ALIGNMENT.equals(id))
			return new Integer(getTextAlignment() - JRTextElement.HORIZONTAL_ALIGN_LEFT);
		else if (PROP_VERTICAL_ALIGNMENT.equals(id))
			return new Integer(getVerticalAlignment2() - JRTextElement.VERTICAL_ALIGN_TOP);
		else if (PROP_LINE_SPACING.equals(id))
			return new Integer(getLineSpacing2());
		else if (PROP_ROTATION.equals(id))
			return new Integer(getRotation2());
		else if (PROP_STYLED_TEXT.equals(id))
			return PropertyValueConverter.toPropertyValue(isStyledText2());
		else if (PROP_BOX.equals(id))
			return getBox();
		else if (PROP_REPORT_FONT.equals(id))
			return getReportFont2();
		else if (PROP_FONT_NAME.equals(id))
			return PropertyValueConverter.toPropertyValue(getFontName2());
		else if (PROP_BOLD.equals(id))
			return PropertyValueConverter.toPropertyValue(isBold2());
		else if (PROP_ITALIC.equals(id))
			return PropertyValueConverter.toPropertyValue(isItalic2());
		else if (PROP_UNDERLINE.equals(id))
			return PropertyValueConverter.toPropertyValue(isUnderline2());
		else if (PROP_STRIKE_THROUGH.equals(id))
			return PropertyValueConverter.toPropertyValue(isStrikeThrough2());
		else if (PROP_FONT_SIZE.equals(id))
			return PropertyValueConverter.toPropertyValue(getFontSize2());
		else if (PROP_PDF_FONT_NAME.equals(id))
			return PropertyValueConverter.toPropertyValue(getPdfFontName2());
		else if (PROP_PDF_ENCODING.equals(id))
			return PropertyValueConverter.toPropertyValue(getPdfEncoding2());
		else if (PROP_PDF_EMBEDDED.equals(id))
			return PropertyValueConverter.toPropertyValue(isPdfEmbedded2());
		// Any id not handled here, including the base element's own properties, goes to the
		// superclass.
		return super.getPropertyValue(id);
	}

	public void setPropertyValue(Object id, Object value) {
		// The value's type must match its descriptor: Integer for combos and flags, String for
		// text and font size, and JRBox or JRReportFont objects; any other type fails the cast
		// with ClassCastException. Combo indexes are narrowed to byte after the alignment offset
		// is added.
		if (PROP_TEXT_ALIGNMENT.equals(id))
			setTextAlignment((byte) (((Integer) value).intValue() + JRTextElement.HORIZONTAL_ALIGN_LEFT));
		else if (PROP_VERTICAL_ALIGNMENT.equals(id))
			setVerticalAlignment3((byte) (((Integer) value).intValue() + JRTextElement.VERTICAL_ALIGN_TOP));
		else if (PROP_LINE_SPACING.equals(id))
			setLineSpacing3((byte) ((Integer) value).intValue());
		else if (PROP_ROTATION.equals(id))
			setRotation3((byte) ((Integer) value).intValue());
		else if (PROP_STYLED_TEXT.equals(id))
			setStyledText3(PropertyValueConverter.toBoolean((Integer) value));
		else if (PROP_BOX.equals(id))
			setBox3((JRBox) value);
		else if (PROP_REPORT_FONT.equals(id))
			setReportFont2((JRReportFont) value);
		else if (PROP_FONT_NAME.equals(id))
			setFontName3(PropertyValueConverter.toText((String) value));
		else if (PROP_BOLD.equals(id))
			setBold3(PropertyValueConverter.toBoolean((Integer) value));
		else if (PROP_ITALIC.equals(id))
			setItalic3(PropertyValueConverter.toBoolean((Integer) value));
		else if (PROP_UNDERLINE.equals(id))
			setUnderline3(PropertyValueConverter.toBoolean((Integer) value));
		else if (PROP_STRIKE_THROUGH.equals(id))
			setStrikeThrough3(PropertyValueConverter.toBoolean((Integer) value));
		else if (PROP_FONT_SIZE.equals(id)) {
			// A null font size resets the value instead of being parsed.
			if (value == null)
				resetFontSize();
			else
				setFontSize3(PropertyValueConverter.toInt((String) value));
		}
		else if (PROP_PDF_FONT_NAME.equals(id))
			setPdfFontName3(PropertyValueConverter.toText((String) value));
		else if (PROP_PDF_ENCODING.equals(id))
			setPdfEncoding3(PropertyValueConverter.toText((String) value));
		else if (PROP_PDF_EMBEDDED.equals(id))
			setPdfEmbedded3(PropertyValueConverter.toBoolean((Integer) value));
		else
			super.setPropertyValue(id, value);
	}

	public void resetPropertyValue(Object id) {
		// Properties that have a resetX method clear the element's own value with null. Box,
		// report font, font name, PDF font name and PDF encoding go through their setters with
		// null instead, and for the box that installs a new JRBaseBox.
		if (PROP_TEXT_ALIGNMENT.equals(id))
			resetTextAlignment();
		else if (PROP_VERTICAL_ALIGNMENT.equals(id))
			resetVerticalAlignment();
		else if (PROP_LINE_SPACING.equals(id))
			resetLineSpacing();
		else if (PROP_ROTATION.equals(id))
			resetRotation();
		else if (PROP_STYLED_TEXT.equals(id))
			resetStyledText();
		else if (PROP_BOX.equals(id))
			setBox3(null);
		else if (PROP_REPORT_FONT.equals(id))
			setReportFont2(null);
		else if (PROP_FONT_NAME.equals(id))
			setFontName3(null);
		else if (PROP_BOLD.equals(id))
			resetBold();
		else if (PROP_ITALIC.equals(id))
			resetItalic();
		else if (PROP_UNDERLINE.equals(id))
			resetUnderline();
		else if (PROP_STRIKE_THROUGH.equals(id))
			resetStrikeThrough();
		else if (PROP_FONT_SIZE.equals(id))
			resetFontSize();
		else if (PROP_PDF_FONT_NAME.equals(id))
			setPdfFontName3(null);
		else if (PROP_PDF_ENCODING.equals(id))
			setPdfEncoding3(null);
		else if (PROP_PDF_EMBEDDED.equals(id))
			resetPdfEmbedded();
		else
			super.resetPropertyValue(id);
	}

	public boolean isPropertySet(Object id) {
		// Checks the element's own values, so a property counts as set only when the element holds
		// it itself. Report font has no own variant and uses getReportFont, and the box id is not
		// handled here but falls through to the superclass.
		if (PROP_TEXT_ALIGNMENT.equals(id))
			return ((JRTextElement) getElement()).getOwnHorizontalAlignment() != null;
		else if (PROP_VERTICAL_ALIGNMENT.equals(id))
			return ((JRTextElement) getElement()).getOwnVerticalAlignment() != null;
		else if (PROP_LINE_SPACING.equals(id))
			return ((JRTextElement) getElement()).getOwnLineSpacing() != null;
		else if (PROP_ROTATION.equals(id))
			return ((JRTextElement) getElement()).getOwnRotation() != null;
		else if (PROP_STYLED_TEXT.equals(id))
			return ((JRTextElement) getElement()).isOwnStyledText() != null;
		else if (PROP_REPORT_FONT.equals(id))
			return ((JRTextElement) getElement()).getReportFont() != null;
		else if (PROP_FONT_NAME.equals(id))
			return ((JRTextElement) getElement()).getOwnFontName() != null;
		else if (PROP_BOLD.equals(id))
			return ((JRTextElement) getElement()).isOwnBold() != null;
		else if (PROP_ITALIC.equals(id))
			return ((JRTextElement) getElement()).isOwnItalic() != null;
		else if (PROP_UNDERLINE.equals(id))
			return ((JRTextElement) getElement()).isOwnUnderline() != null;
		else if (PROP_STRIKE_THROUGH.equals(id))
			return ((JRTextElement) getElement()).isOwnStrikeThrough() != null;
		else if (PROP_FONT_SIZE.equals(id))
			return ((JRTextElement) getElement()).getOwnFontSize() != null;
		else if (PROP_PDF_FONT_NAME.equals(id))
			return ((JRTextElement) getElement()).getOwnPdfFontName() != null;
		else if (PROP_PDF_ENCODING.equals(id))
			return ((JRTextElement) getElement()).getOwnPdfEncoding() != null;
		else if (PROP_PDF_EMBEDDED.equals(id))
			return ((JRTextElement) getElement()).isOwnPdfEmbedded() != null;
		return super.isPropertySet(id);
	}

	public void setTextAlignment(byte textAlignment) {
		// The old value is read before the write so the event carries both the before and after
		// values of getTextAlignment.
		byte oldValue = getTextAlignment();
		((JRDesignTextElement) getElement()).setHorizontalAlignment(textAlignment);
		changeSupport.firePropertyChange(PROP_TEXT_ALIGNMENT, oldValue, textAlignment);
	}

	public void resetTextAlignment() {
		// Setting null clears the element's own horizontal alignment.
		byte oldValue = getTextAlignment();
		((JRDesignTextElement) getElement()).setHorizontalAlignment(null);
		// Reset events report null as the new value, not the value the getter returns after the
		// reset.
		changeSupport.firePropertyChange(PROP_TEXT_ALIGNMENT, new Byte(oldValue), null);
	}

	public byte getTextAlignment() {
		// Returns what the element reports as its alignment; isPropertySet uses
		// getOwnHorizontalAlignment to tell whether the element holds its own value.
		return ((JRTextElement) getElement()).getHorizontalAlignment();
	}

	public void setVerticalAlignment3(byte verticalAlignment) {
		// Follows the same read, write and fire order as setTextAlignment.
		byte oldValue = getVerticalAlignment2();
		((JRDesignTextElement) getElement()).setVerticalAlignment(verticalAlignment);
		changeSupport.firePropertyChange(PROP_VERTICAL_ALIGNMENT, oldValue, verticalAlignment);
	}

	public void resetVerticalAlignment() {
		byte oldValue = getVerticalAlignment2();
		((JRDesignTextElement) getElement()).setVerticalAlignment(null);
		changeSupport.firePropertyChange(PROP_VERTICAL_ALIGNMENT, new Byte(oldValue), null);
	}

	public byte getVerticalAlignment2() {
		return ((JRTextElement) getElement()).getVerticalAlignment();
	}

	/**
	 * Private: line spacing changes only through setPropertyValue and resetPropertyValue.
	 */
	private void setLineSpacing3(byte lineSpacing) {
		byte oldValue = getLineSpacing2();
		((JRDesignTextElement) getElement()).setLineSpacing(lineSpacing);
		changeSupport.firePropertyChange(PROP_LINE_SPACING, oldValue, lineSpacing);
	}

	private void resetLineSpacing() {
		byte oldValue = getLineSpacing2();
		((JRDesignTextElement) getElement()).setLineSpacing(null);
		changeSupport.firePropertyChange(PROP_LINE_SPACING, new Byte(oldValue), null);
	}

	public byte getLineSpacing2() {
		return ((JRTextElement) getElement()).getLineSpacing();
	}

	private void setRotation3(byte rotation) {
		// Reads the old rotation first so the event carries both values.
		byte oldValue = getRotation2();
		((JRDesignTextElement) getElement()).setRotation(rotation);
		changeSupport.firePropertyChange(PROP_ROTATION, oldValue, rotation);
	}

	private void resetRotation() {
		byte oldValue = getRotation2();
		((JRDesignTextElement) getElement()).setRotation(null);
		changeSupport.firePropertyChange(PROP_ROTATION, new Byte(oldValue), null);
	}

	public byte getRotation2() {
		return ((JRTextElement) getElement()).getRotation();
	}

	private void setStyledText3(boolean styledText) {
		// Reads the old flag first; resetStyledText writes null instead of a boolean.
		boolean oldValue = isStyledText2();
		((JRDesignTextElement) getElement()).setStyledText(styledText);
		changeSupport.firePropertyChange(PROP_STYLED_TEXT, oldValue, styledText);
	}

	private void resetStyledText() {
		boolean oldValue = isStyledText2();
		((JRDesignTextElement) getElement()).setStyledText(null);
		changeSupport.firePropertyChange(PROP_STYLED_TEXT, new Boolean(oldValue), null);
	}

	public boolean isStyledText2() {
		return ((JRTextElement) getElement()).isStyledText();
	}

	public void setBox3(JRBox box) {
		// A null box is replaced by a new JRBaseBox, which is how resetPropertyValue resets the
		// box.
		if (box == null)
			box = new JRBaseBox();
		((JRDesignTextElement) getElement()).setBox(box);
		// The old value in this event is always null, because the previous box is not read first.
		changeSupport.firePropertyChange(PROP_BOX, null, box);
	}

	public JRBox getBox() {
		// The text element itself is returned as the box, so box values are read from the element.
		return (JRTextElement) getElement();
	}

	public void setReportFont2(JRReportFont reportFont) {
		// Null is accepted and is how the report font is reset; cleanReportFont clears it without
		// going through here.
		JRReportFont oldValue = getReportFont2();
		((JRDesignTextElement) getElement()).setReportFont(reportFont);
		changeSupport.firePropertyChange(PROP_REPORT_FONT, oldValue, reportFont);
	}

	public JRReportFont getReportFont2() {
		return ((JRTextElement) getElement()).getReportFont();
	}

	public void setFontName3(String fontName) {
		// There is no separate reset method: passing null, as resetPropertyValue does, clears the
		// font name.
		String oldValue = getFontName2();
		((JRDesignTextElement) getElement()).setFontName(fontName);
		changeSupport.firePropertyChange(PROP_FONT_NAME, oldValue, fontName);
	}

	public String getFontName2() {
		return ((JRTextElement) getElement()).getFontName();
	}

	public void setBold3(boolean bold) {
		// Same pattern as the other flags; resetBold clears the element's own value with null.
		boolean oldValue = isBold2();
		((JRDesignTextElement) getElement()).setBold(bold);
		changeSupport.firePropertyChange(PROP_BOLD, oldValue, bold);
	}

	public void resetBold() {
		boolean oldValue = isBold2();
		((JRDesignTextElement) getElement()).setBold(null);
		changeSupport.firePropertyChange(PROP_BOLD, new Boolean(oldValue), null);
	}

	public boolean isBold2() {
		return ((JRTextElement) getElement()).isBold();
	}

	public void setItalic3(boolean italic) {
		boolean oldValue = isItalic2();
		((JRDesignTextElement) getElement()).setItalic(italic);
		changeSupport.firePropertyChange(PROP_ITALIC, oldValue, italic);
	}

	public void resetItalic() {
		boolean oldValue = isItalic2();
		((JRDesignTextElement) getElement()).setItalic(null);
		changeSupport.firePropertyChange(PROP_ITALIC, new Boolean(oldValue), null);
	}

	public boolean isItalic2() {
		return ((JRTextElement) getElement()).isItalic();
	}

	public void setUnderline3(boolean underline) {
		boolean oldValue = isUnderline2();
		((JRDesignTextElement) getElement()).setUnderline(underline);
		changeSupport.firePropertyChange(PROP_UNDERLINE, oldValue, underline);
	}

	public void resetUnderline() {
		boolean oldValue = isUnderline2();
		((JRDesignTextElement) getElement()).setUnderline(null);
		changeSupport.firePropertyChange(PROP_UNDERLINE, new Boolean(oldValue), null);
	}

	public boolean isUnderline2() {
		return ((JRTextElement) getElement()).isUnderline();
	}

	public void setStrikeThrough3(boolean strikeThrough) {
		boolean oldValue = isStrikeThrough2();
		((JRDesignTextElement) getElement()).setStrikeThrough(strikeThrough);
		changeSupport.firePropertyChange(PROP_STRIKE_THROUGH, oldValue, strikeThrough);
	}

	public void resetStrikeThrough() {
		boolean oldValue = isStrikeThrough2();
		((JRDesignTextElement) getElement()).setStrikeThrough(null);
		changeSupport.firePropertyChange(PROP_STRIKE_THROUGH, new Boolean(oldValue), null);
	}

	public boolean isStrikeThrough2() {
		return ((JRTextElement) getElement()).isStrikeThrough();
	}

	public void setFontSize3(int fontSize) {
		// Stores the int as the element's own size; only resetFontSize stores null, and
		// setPropertyValue also uses it for a null value.
		int oldValue = getFontSize2();
		((JRDesignTextElement) getElement()).setFontSize(fontSize);
		changeSupport.firePropertyChange(PROP_FONT_SIZE, oldValue, fontSize);
	}

	public void resetFontSize() {
		// The old size is boxed because the event's new value is null.
		int oldValue = getFontSize2();
		((JRDesignTextElement) getElement()).setFontSize(null);
		changeSupport.firePropertyChange(PROP_FONT_SIZE, new Integer(oldValue), null);
	}

	public int getFontSize2() {
		return ((JRTextElement) getElement()).getFontSize();
	}

	/**
	 * Passing null clears the PDF font name; resetPropertyValue relies on this.
	 */
	public void setPdfFontName3(String pdfFontName) {
		String oldValue = getPdfFontName2();
		((JRDesignTextElement) getElement()).setPdfFontName(pdfFontName);
		changeSupport.firePropertyChange(PROP_PDF_FONT_NAME, oldValue, pdfFontName);
	}

	public String getPdfFontName2() {
		return ((JRTextElement) getElement()).getPdfFontName();
	}

	/**
	 * Passing null clears the PDF encoding; resetPropertyValue relies on this.
	 */
	public void setPdfEncoding3(String pdfEncoding) {
		String oldValue = getPdfEncoding2();
		((JRDesignTextElement) getElement()).setPdfEncoding(pdfEncoding);
		changeSupport.firePropertyChange(PROP_PDF_ENCODING, oldValue, pdfEncoding);
	}

	public String getPdfEncoding2() {
		return ((JRTextElement) getElement()).getPdfEncoding();
	}

	public void setPdfEmbedded3(boolean pdfEmbedded) {
		// Reads the old flag first so the event carries both values.
		boolean oldValue = isPdfEmbedded2();
		((JRDesignTextElement) getElement()).setPdfEmbedded(pdfEmbedded);
		changeSupport.firePropertyChange(PROP_PDF_EMBEDDED, oldValue, pdfEmbedded);
	}

	public void resetPdfEmbedded() {
		// Null clears the own flag, so isPropertySet reports PROP_PDF_EMBEDDED as unset
		// afterwards.
		boolean oldValue = isPdfEmbedded2();
		((JRDesignTextElement) getElement()).setPdfEmbedded(null);
		changeSupport.firePropertyChange(PROP_PDF_EMBEDDED, new Boolean(oldValue), null);
	}

	public boolean isPdfEmbedded2() {
		return ((JRTextElement) getElement()).isPdfEmbedded();
	}

}
