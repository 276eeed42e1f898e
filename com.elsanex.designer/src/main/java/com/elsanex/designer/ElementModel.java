/*
 * Adapts a JasperReports text element to the designer's property sheet. It appends six
 * text-specific property descriptors, converts combo-box indices to and from the element's byte
 * settings, and fires a change event for each edit through the inherited listeners. Font edits
 * take a separate route: each model holds a FontPropertySource that is filled lazily from the
 * element's font. The change listener registered in the constructor copies the edited font back
 * into the element and fires FONT_PROPERTY. The model also checks report-font references during
 * validation and drops references the report no longer defines.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignTextElement;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Represents a text element in the designer.
 */
public abstract class ElementModel extends ReportElementModel2 {

	/**
	 * Labels a font as "[name, size]", so a 10-point Arial font shows as "[Arial, 10]"; a null
	 * font shows as "[]". It holds no state, so one instance is shared by all models.
	 */
	private static LabelProvider FONT_LABEL_PROVIDER = new LabelProvider() {
		public String getText(Object element) {
			JRFont font = (JRFont) element;

			if (font == null) {
				return "[]";
			}

			return new StringBuffer()
				.append('[')
				.append(font.getFontName())
				.append(", ")
				.append(font.getSize())
				.append(']')
				.toString();
		}
	};

	/**
	 * Per-model font editor. It stays empty until the font property is first read, and it is the
	 * object the property sheet edits in place.
	 */
	private FontPropertySource fontValue = new FontPropertySource();

	public static final String TEXT_CATEGORY = "Text";

	public static final String TEXT_ALIGNMENT_PROPERTY = "textAlignment";
	/**
	 * Combo index i of these label arrays is stored as byte i + 1 for text and vertical alignment,
	 * but as i itself for line spacing and rotation; see getPropertyValue and setPropertyValue.
	 */
	public static final String[] TEXT_ALIGNMENT_LABELS = new String[] {
		"Left", "Center", "Right", "Justified"
	}; 

	public static final String VERTICAL_ALIGNMENT_PROPERTY = "verticalAlignment";
	public static final String[] VERTICAL_ALIGNMENT_LABELS = new String[] {
		"Top", "Middle", "Bottom"
	}; 

	public static final String LINE_SPACING_PROPERTY = "lineSpacing";
	public static final String[] LINE_SPACING_LABELS = new String[] {
		"Single", "1 and 1/2", "Double"
	}; 

	public static final String FONT_PROPERTY = "font";

	public static final String ROTATION_PROPERTY = "rotation";
	public static final String[] ROTATION_LABELS = new String[] {
		"None", "Left", "Right"
	}; 

	public static final String STYLED_TEXT_PROPERTY = "styledText";

	/**
	 * Creates a new element model with the given JasperReports element.
	 *
	 * @param	value	initial JasperReports element
	 */
	public ElementModel(JRTextElement value) {
		this(null, value);
	}

	/**
	 * Creates a new element model with the given JasperReports element and
	 * parent node.
	 *
	 * @param	parent	the parent node
	 * @param	value	initial JasperReports element
	 */
	public ElementModel(ReportElementModel parent, JRTextElement value) {
		super(parent, value);

		// Whenever the font source reports a change, the edited font is written to the element,
		// and then FONT_PROPERTY is fired with a null old value and the source's current font as
		// the new value.
		fontValue.addPropertyChangeListener(  
			new PropertyChangeListener() {

				public void propertyChange(PropertyChangeEvent event) {
					setFontOf(ElementModel.this, getFontValue(ElementModel.this).getFont());
					listeners.firePropertyChange(
						FONT_PROPERTY,
						null,
						getFontValue(ElementModel.this).getFont());
				}
			}
		);
	}

	/**
	 * Clears a report font reference that the given report no longer
	 * defines and sets the report as the default font provider.
	 */
	public void clearInvalidPrintWhenGroup(ReportDesigner report) {
		super.clearInvalidPrintWhenGroup(report);

		JRFont font = ((JRDesignTextElement)
			getValue()).getFont();
		// An element with no font is left alone. Otherwise the default font provider is set even
		// when the report-font reference is kept.
		if (font != null) {
			if (font.getReportFont() != null &&
				report.getStyles().findFont((JRFont) font.getReportFont())
				== null) {
				font.setReportFont(null);
			}
			if (font instanceof JRDesignFont) ((JRDesignFont) font).setDefaultFontProvider((JasperDesign)report.getValue());
		}
	}

	/**
	 * Validates the element.
	 */
	public void verifySelf(ProblemCollector problems) {
		super.verifySelf(problems);

		// Adds one error when the font refers to a report font whose name the design's fonts map
		// lacks. A font with no report font, or a report font with no name, passes.
		JRFont font = getFont2();
		if (font != null) {
			JRReportFont rFont = font.getReportFont();
			if (rFont != null && rFont.getName() != null &&
				!((JasperDesign)problems.getReport()
					.getValue())
					.getFontsMap().containsKey(rFont.getName())) {
				problems.addError(
					this,
					"Report font not found : " + rFont.getName());
			}
		}
	}

	/**
	 * Populates a list with the property descriptors for the element.
	 *
	 * @param	list	the list into which the property descriptors should
	 *					be inserted
	 */
	public void populatePropertyDescriptors(List list) {
		// Superclass descriptors come first. The six below are appended in this order, all in the
		// Text category, and pd is reused for each.
		super.populatePropertyDescriptors(list);

		PropertyDescriptor pd = null;

		pd = new ComboBoxPropertyDescriptor(
			TEXT_ALIGNMENT_PROPERTY, "Text Alignment", TEXT_ALIGNMENT_LABELS);
		pd.setDescription("Type of alignment for the text element");
		pd.setCategory(TEXT_CATEGORY);
		// The label provider gets the same array as the combo, so the stored index is shown as its
		// label.
		pd.setLabelProvider(new ChoiceLabelProvider(TEXT_ALIGNMENT_LABELS));
		list.add(pd);

		pd = new ComboBoxPropertyDescriptor(
			VERTICAL_ALIGNMENT_PROPERTY, "Vertical Alignment",
			VERTICAL_ALIGNMENT_LABELS);
		pd.setDescription("Type of vertical alignment for the text element");
		pd.setCategory(TEXT_CATEGORY);
		pd.setLabelProvider(
			new ChoiceLabelProvider(VERTICAL_ALIGNMENT_LABELS));
		list.add(pd);

		pd = new ComboBoxPropertyDescriptor(
			LINE_SPACING_PROPERTY, "Line Spacing", LINE_SPACING_LABELS);
		pd.setDescription("Type of line spacing for the text element");
		pd.setCategory(TEXT_CATEGORY);
		pd.setLabelProvider(new ChoiceLabelProvider(LINE_SPACING_LABELS));
		list.add(pd);

		// The font uses a plain descriptor shown through FONT_LABEL_PROVIDER. The value handed out
		// for it is fontValue, not the element's font.
		pd = new PropertyDescriptor(
			FONT_PROPERTY, "Font");
		pd.setDescription("The font to use with the text element");
		pd.setCategory(TEXT_CATEGORY);
		pd.setLabelProvider(FONT_LABEL_PROVIDER);
		list.add(pd);

		pd = new ComboBoxPropertyDescriptor(
			ROTATION_PROPERTY, "Rotation", ROTATION_LABELS);
		pd.setDescription("Type of rotation for the text element");
		pd.setCategory(TEXT_CATEGORY);
		pd.setLabelProvider(new ChoiceLabelProvider(ROTATION_LABELS));
		list.add(pd);

		pd = new BooleanChoiceDescriptor2(
			STYLED_TEXT_PROPERTY, "Styled Text");
		pd.setDescription(
			"Flag which indicates whether the text uses style tags or not");
		pd.setCategory(TEXT_CATEGORY);
		list.add(pd);
	}

	/**
	 * Returns the current value of the specified property of the element.
	 *
	 * @param	id	identifier for the property
	 *
	 * @return	the value of the specified property
	 */
	public Object getPropertyValue(Object id) {

		if (TEXT_ALIGNMENT_PROPERTY.equals(id)) {
			// Shifts the stored byte down by one to get the combo index; for example, stored 2
			// yields index 1, "Center".
			return new Integer(getTextAlignment2() - 1);

		} else if (VERTICAL_ALIGNMENT_PROPERTY.equals(id)) {
			return new Integer(getVerticalAlignment3() - 1);

		} else if (LINE_SPACING_PROPERTY.equals(id)) {
			// Line spacing and rotation are stored as the combo index itself; for example,
			// "Double" is 2.
			return new Integer(getLineSpacing());

		} else if (FONT_PROPERTY.equals(id)) {
			// Fills fontValue once, from the element's font or, when the element has none, from a
			// new JRDesignFont built for the report. Later reads return the same source, so edits
			// made through it persist.
			if (fontValue.getFont() == null) {
				fontValue.setFont(getFont2());
				if (fontValue.getFont() == null) {
					fontValue.setFont(new JRDesignFont((JRReport)getReport().getValue()));
				}
			}
			return fontValue;

		} else if (ROTATION_PROPERTY.equals(id)) {
			return new Integer(getRotation2());

		} else if (STYLED_TEXT_PROPERTY.equals(id)) {
			// The flag travels as an Integer; isNonZero converts it back in setPropertyValue.
			return PropertyValues.booleanToInteger(isStyledText2());
		}

		// Ids not handled above fall through to the superclass.
		return super.getPropertyValue(id);
	}

	/**
	 * Sets the specified property of the element to the given value.
	 *
	 * @param	id	identifier for the property
	 * @param	value	the new value of the property
	 */
	public void setPropertyValue(Object id, Object value) {

		if (TEXT_ALIGNMENT_PROPERTY.equals(id)) {
			// Adds one back, the reverse of getPropertyValue; for example, index 3, "Justified",
			// is stored as 4. The cast assumes an Integer value.
			applyTextAlignment((byte)(((Integer)value).intValue() + 1));
		} else if (VERTICAL_ALIGNMENT_PROPERTY.equals(id)) {
			applyVerticalAlignment((byte)(((Integer)value).intValue() + 1));
		} else if (LINE_SPACING_PROPERTY.equals(id)) {
			applyLineSpacing((byte)((Integer)value).intValue());
		} else if (FONT_PROPERTY.equals(id)) {
			// The incoming value is ignored, and the font already edited inside fontValue is
			// applied instead.
			applyFont(fontValue.getFont());
		} else if (ROTATION_PROPERTY.equals(id)) {
			applyRotation((byte)((Integer)value).intValue());
		} else if (STYLED_TEXT_PROPERTY.equals(id)) {
			applyStyledText(PropertyValues.isNonZero((Integer)value));
		} else {
			super.setPropertyValue(id, value);
		}
	}

	/* Report Element Accessors/Mutators */

	private void applyTextAlignment(byte textAlignment) {
		// The old value is read before the write so the event can carry both values. The same
		// pattern holds for the other apply methods below.
		byte oldValue = getTextAlignment2();
		((JRDesignTextElement)getValue()).setTextAlignment(textAlignment);
		listeners.firePropertyChange(
			TEXT_ALIGNMENT_PROPERTY,
			new Integer(oldValue),
			new Integer(textAlignment));
	}

	public byte getTextAlignment2() {
		return ((JRTextElement)getValue()).getTextAlignment();
	}

	private void applyVerticalAlignment(byte verticalAlignment) {
		byte oldValue = getVerticalAlignment3();
		((JRDesignTextElement)getValue()).setVerticalAlignment(
			verticalAlignment);
		listeners.firePropertyChange(
			VERTICAL_ALIGNMENT_PROPERTY,
			new Integer(oldValue),
			new Integer(verticalAlignment));
	}

	public byte getVerticalAlignment3() {
		return ((JRTextElement)getValue()).getVerticalAlignment();
	}

	private void applyLineSpacing(byte lineSpacing) {
		byte oldValue = getLineSpacing();
		((JRDesignTextElement)getValue()).setLineSpacing(lineSpacing);
		listeners.firePropertyChange(
			LINE_SPACING_PROPERTY,
			new Integer(oldValue),
			new Integer(lineSpacing));
	}

	public byte getLineSpacing() {
		return ((JRTextElement)getValue()).getLineSpacing();
	}

	/**
	 * setFont copies the font's own attributes (the element is its own font), so an empty font
	 * clears them. No change event is fired here; the font source listener fires FONT_PROPERTY.
	 */
	private void applyFont(JRFont font) {
		if (isFontUnset(font)) {
			((JRDesignTextElement)getValue()).setFont(font);
		} else {
			((JRDesignTextElement)getValue()).setFont(font);
		}
	}

	public JRFont getFont2() {
		return ((JRTextElement)getValue()).getFont();
	}

	private void applyRotation(byte rotation) {
		byte oldValue = getRotation2();
		((JRDesignTextElement)getValue()).setRotation(rotation);
		listeners.firePropertyChange(
			ROTATION_PROPERTY,
			new Integer(oldValue),
			new Integer(rotation));
	}

	public byte getRotation2() {
		return ((JRTextElement)getValue()).getRotation();
	}

	private void applyStyledText(boolean styledText) {
		boolean oldValue = isStyledText2();
		((JRDesignTextElement)getValue()).setStyledText(styledText);
		listeners.firePropertyChange(
			STYLED_TEXT_PROPERTY,
			oldValue ? Boolean.TRUE : Boolean.FALSE,
			styledText ? Boolean.TRUE : Boolean.FALSE);
	}

	public boolean isStyledText2() {
		return ((JRTextElement)getValue()).isStyledText();
	}

	/**
	 * True only when the report font and every own attribute listed are null, meaning the font
	 * sets nothing itself.
	 */
	private boolean isFontUnset(JRFont font) {
		return
			font.getReportFont() == null &&
			font.getOwnFontName() == null &&
			font.isOwnBold() == null &&
			font.isOwnItalic() == null &&
			font.isOwnUnderline() == null &&
			font.isOwnStrikeThrough() == null &&
			font.getOwnSize() == null &&
			font.getOwnPdfFontName() == null &&
			font.getOwnPdfEncoding() == null &&
			font.isOwnPdfEmbedded() == null;
	}

	/* Accessors/Mutators end */

	public static FontPropertySource getFontValue(ElementModel model) {
		// These static accessors let the anonymous listener in the constructor reach a given
		// model's font source and its private applyFont.
		return model.fontValue;
	}

	public static void setFontOf(ElementModel model, JRFont font) {
		model.applyFont(font);
	}

	// Unsuffixed getters, as the figures and the font tracker call them

	public JRFont getFont() {
		return getFont2();
	}

	public byte getTextAlignment() {
		return getTextAlignment2();
	}

	/**
	 * Horizontal alignment is the same stored value as text alignment.
	 */
	public byte getHorizontalAlignment() {
		return getTextAlignment2();
	}

	public byte getVerticalAlignment() {
		return getVerticalAlignment3();
	}

	public byte getRotation() {
		return getRotation2();
	}

	public boolean isStyledText() {
		return isStyledText2();
	}
}
