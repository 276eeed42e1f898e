/*
 * Exposes one JasperReports font to the Eclipse property sheet as ten editable properties and
 * reports changes to java.beans listeners. A static descriptor table defines the editors. The
 * value, set, reset and isPropertySet methods dispatch on the same ten ids to the font's own
 * attributes rather than inherited ones. Sheet edits and resets both go through setters that
 * capture the old own value, update the font and fire a PropertyChangeEvent. setFont must be
 * called before any property is read or written.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignFont;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class FontPropertySource implements IPropertySource
{
	public final static String PROP_REPORT_FONT = "reportFont";
	public final static String PROP_FONT_NAME = "fontName";
	public final static String PROP_BOLD = "bold";
	public final static String PROP_ITALIC = "italic";
	public final static String PROP_UNDERLINE = "underline";
	public final static String PROP_STRIKE_THROUGH = "strikeThrough";
	public final static String PROP_SIZE = "size";
	public final static String PROP_PDF_FONT_NAME = "pdfFontName";
	public final static String PROP_PDF_ENCODING = "pdfEncoding";
	public final static String PROP_PDF_EMBEDDED = "pdfEmbedded";

	/**
	 * Built once and shared by every instance. getPropertyDescriptors returns this array itself.
	 */
	private static IPropertyDescriptor[] descriptors
		= new IPropertyDescriptor[10];
	static {
		PropertyDescriptor pd;

		pd = new FontProperty(PROP_REPORT_FONT, "Report Font");
		pd.setDescription(
			"Name of the report level font to use as base font");
		descriptors[0] = pd;

		pd = new ChoicePropertyDescriptor(
			PROP_FONT_NAME, "Font Name", FontEditorKeys.availableFontNames);
		pd.setDescription("Name of the font");
		descriptors[1] = pd;

		// setPropertyValue expects values from these flag editors as Integer and turns them back
		// into Boolean with unwrapBoolean.
		pd = new BooleanChoiceDescriptor(PROP_BOLD, "Bold");
		pd.setDescription(
			"Flag which indicates whether the font is bold or not");
		descriptors[2] = pd;

		pd = new BooleanChoiceDescriptor(PROP_ITALIC, "Italic");
		pd.setDescription(
			"Flag which indicates whether the font is italic or not");
		descriptors[3] = pd;

		pd = new BooleanChoiceDescriptor(PROP_UNDERLINE, "Underline");
		pd.setDescription(
			"Flag which indicates whether the font is underline or not");
		descriptors[4] = pd;

		pd = new BooleanChoiceDescriptor(PROP_STRIKE_THROUGH, "Strike Through");
		pd.setDescription(
			"Flag which indicates whether the font is strike through or not");
		descriptors[5] = pd;

		pd = new ChoicePropertyDescriptor(
			PROP_SIZE, "Size", FontEditorKeys.fontSizes);
		pd.setDescription("Size of the font");
		// Size is chosen or typed as text, checked by IntegerValidator, and then converted by
		// unwrapInteger in setPropertyValue.
		pd.setValidator(new IntegerValidator(true));
		descriptors[6] = pd;

		pd = new ChoicePropertyDescriptor(
			PROP_PDF_FONT_NAME, "PDF Font Name", FontEditorKeys.pdfFontNames);
		pd.setDescription("Name of the PDF font");
		descriptors[7] = pd;

		pd = new ChoicePropertyDescriptor(
			PROP_PDF_ENCODING, "PDF Encoding", FontEditorKeys.pdfEncodings);
		pd.setDescription("Encoding type to use with the PDF font");
		descriptors[8] = pd;

		pd = new BooleanChoiceDescriptor(PROP_PDF_EMBEDDED, "PDF Embedded");
		pd.setDescription(
			"Specifies if the PDF font should be embedded in the document");
		descriptors[9] = pd;
	}

	/**
	 * The font being edited; it stays null until setFont is called.
	 */
	private JRFont font;

	/**
	 * PropertyChangeSupport skips an event when the old and new values are equal and non-null.
	 */
	private PropertyChangeSupport changeSupport
		= new PropertyChangeSupport(this);

	public void setFont(JRFont font) { this.font = font; }
	public JRFont getFont() { return font; }

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public Object getEditableValue()
	{
		return font;
	}

	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		return descriptors;
	}

	/**
	 * Returns only the font's own values, wrapped for the editors, so an attribute left null to
	 * inherit reaches the wrapper as null. An unknown id gives null.
	 */
	public Object getPropertyValue(Object id)
	{
		if (PROP_REPORT_FONT.equals(id)) return font.getReportFont();
		else if (PROP_FONT_NAME.equals(id)) return PropertyValues.wrapString(
			font.getOwnFontName());
		else if (PROP_BOLD.equals(id)) return PropertyValues.wrapBoolean(
			font.isOwnBold());
		else if (PROP_ITALIC.equals(id)) return PropertyValues.wrapBoolean(
			font.isOwnItalic());
		else if (PROP_UNDERLINE.equals(id)) return PropertyValues.wrapBoolean(
			font.isOwnUnderline());
		else if (PROP_STRIKE_THROUGH.equals(id))
			return PropertyValues.wrapBoolean(font.isOwnStrikeThrough());
		else if (PROP_SIZE.equals(id)) return PropertyValues.wrapInteger(
			font.getOwnSize());
		else if (PROP_PDF_FONT_NAME.equals(id))
			return PropertyValues.wrapString(font.getOwnPdfFontName());
		else if (PROP_PDF_ENCODING.equals(id))
			return PropertyValues.wrapString(font.getOwnPdfEncoding());
		else if (PROP_PDF_EMBEDDED.equals(id))
			return PropertyValues.wrapBoolean(font.isOwnPdfEmbedded());
		return null;
	}

	/** Returns the effective (possibly inherited) value of a boolean font flag. */
	public boolean getFontFlag(String id)
	{
		if (PROP_BOLD.equals(id)) return font.isBold();
		else if (PROP_ITALIC.equals(id)) return font.isItalic();
		else if (PROP_UNDERLINE.equals(id)) return font.isUnderline();
		else if (PROP_STRIKE_THROUGH.equals(id)) return font.isStrikeThrough();
		// Only the four style flags are handled; any other id, the PDF embedded flag included,
		// throws.
		throw new RuntimeException("Unsupported font property: " + id);
	}

	/**
	 * A null own value means the attribute is not set on this font. Ids outside the ten known ones
	 * report true.
	 */
	public boolean isPropertySet(Object id)
	{
		if (PROP_REPORT_FONT.equals(id)) return font.getReportFont() != null;
		else if (PROP_FONT_NAME.equals(id)) return font.getOwnFontName() != null;
		else if (PROP_BOLD.equals(id)) return font.isOwnBold() != null;
		else if (PROP_ITALIC.equals(id)) return font.isOwnItalic() != null;
		else if (PROP_UNDERLINE.equals(id)) return font.isOwnUnderline() != null;
		else if (PROP_STRIKE_THROUGH.equals(id))
			return font.isOwnStrikeThrough() != null;
		else if (PROP_SIZE.equals(id)) return font.getOwnSize() != null;
		else if (PROP_PDF_FONT_NAME.equals(id))
			return font.getOwnPdfFontName() != null;
		else if (PROP_PDF_ENCODING.equals(id))
			return font.getOwnPdfEncoding() != null;
		else if (PROP_PDF_EMBEDDED.equals(id))
			return font.isOwnPdfEmbedded() != null;
		return true;
	}

	/**
	 * Resets by writing null through the same setters, so listeners still get an event carrying
	 * the previous own value. Unknown ids are ignored.
	 */
	public void resetPropertyValue(Object id)
	{
		if (PROP_REPORT_FONT.equals(id)) setReportFont2(
			(JRReportFont) null);
		else if (PROP_FONT_NAME.equals(id)) setFontName2((String) null);
		else if (PROP_BOLD.equals(id)) setBold2((Boolean) null);
		else if (PROP_ITALIC.equals(id)) setItalic2((Boolean) null);
		else if (PROP_UNDERLINE.equals(id)) setUnderline2((Boolean) null);
		else if (PROP_STRIKE_THROUGH.equals(id))
			setStrikeThrough2((Boolean) null);
		else if (PROP_SIZE.equals(id)) setSize2((Integer) null);
		else if (PROP_PDF_FONT_NAME.equals(id)) setPdfFontName((String) null);
		else if (PROP_PDF_ENCODING.equals(id)) setPdfEncoding((String) null);
		else if (PROP_PDF_EMBEDDED.equals(id)) setPdfEmbedded2((Boolean) null);
	}

	/**
	 * Each value is unwrapped from the form getPropertyValue produced: Strings for the names,
	 * encoding and size, Integers for the flags, and a JRReportFont passed as is. An unknown id is
	 * ignored, and a value of another type fails with ClassCastException.
	 */
	public void setPropertyValue(Object id, Object value)
	{
		if (PROP_REPORT_FONT.equals(id)) setReportFont2((JRReportFont) value);
		else if (PROP_FONT_NAME.equals(id))
			setFontName2(PropertyValues.unwrapString((String) value));
		else if (PROP_BOLD.equals(id))
			setBold2(PropertyValues.unwrapBoolean((Integer) value));
		else if (PROP_ITALIC.equals(id))
			setItalic2(PropertyValues.unwrapBoolean((Integer) value));
		else if (PROP_UNDERLINE.equals(id))
			setUnderline2(PropertyValues.unwrapBoolean((Integer) value));
		else if (PROP_STRIKE_THROUGH.equals(id))
			setStrikeThrough2(PropertyValues.unwrapBoolean((Integer) value));
		else if (PROP_SIZE.equals(id))
			setSize2(PropertyValues.unwrapInteger((String) value));
		else if (PROP_PDF_FONT_NAME.equals(id))
			setPdfFontName(PropertyValues.unwrapString((String) value));
		else if (PROP_PDF_ENCODING.equals(id))
			setPdfEncoding(PropertyValues.unwrapString((String) value));
		else if (PROP_PDF_EMBEDDED.equals(id))
			setPdfEmbedded2(PropertyValues.unwrapBoolean((Integer) value));
	}

	public void setReportFont2(JRReportFont reportFont)
	{
		// The old value is read before the write so the event carries the before and after pair.
		JRReportFont old = font.getReportFont();
		font.setReportFont(reportFont);
		changeSupport.firePropertyChange(PROP_REPORT_FONT, old, reportFont);
	}

	public void setFontName2(String fontName)
	{
		String old = font.getOwnFontName();
		font.setFontName(fontName);
		changeSupport.firePropertyChange(PROP_FONT_NAME, old, fontName);
	}

	public void setBold2(Boolean bold)
	{
		Boolean old = font.isOwnBold();
		font.setBold(bold);
		changeSupport.firePropertyChange(PROP_BOLD, old, bold);
	}

	public void setItalic2(Boolean italic)
	{
		Boolean old = font.isOwnItalic();
		font.setItalic(italic);
		changeSupport.firePropertyChange(PROP_ITALIC, old, italic);
	}

	public void setUnderline2(Boolean underline)
	{
		Boolean old = font.isOwnUnderline();
		font.setUnderline(underline);
		changeSupport.firePropertyChange(PROP_UNDERLINE, old, underline);
	}

	public void setStrikeThrough2(Boolean strikeThrough)
	{
		Boolean old = font.isOwnStrikeThrough(); 
		font.setStrikeThrough(strikeThrough);
		changeSupport.firePropertyChange(PROP_STRIKE_THROUGH, old,
			strikeThrough);
	}

	public void setSize2(Integer size)
	{
		Integer old = font.getOwnSize();
		font.setSize(size);
		changeSupport.firePropertyChange(PROP_SIZE, old, size);
	}

	public void setPdfFontName(String pdfFontName)
	{
		String old = font.getOwnPdfFontName();
		font.setPdfFontName(pdfFontName);
		changeSupport.firePropertyChange(PROP_PDF_FONT_NAME, old, pdfFontName);
	}

	public void setPdfEncoding(String pdfEncoding)
	{
		String old = font.getPdfEncoding();
		font.setPdfEncoding(pdfEncoding);
		changeSupport.firePropertyChange(PROP_PDF_ENCODING, old, pdfEncoding);
	}

	public void setPdfEmbedded2(Boolean pdfEmbedded)
	{
		Boolean old = font.isOwnPdfEmbedded(); 
		font.setPdfEmbedded(pdfEmbedded);
		changeSupport.firePropertyChange(PROP_PDF_EMBEDDED, old, pdfEmbedded);
	}

	public String toString()
	{
		// Uses the effective name and size, which can include values inherited from the report
		// font.
		return "[" + font.getFontName() + ", " + font.getSize() + "]";
	}
}
