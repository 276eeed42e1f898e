/*
 * Wraps a JasperReports report font as a design node and exposes its settings to the Eclipse
 * property sheet. getPropertyValue and setPropertyValue map string property ids one to one onto
 * typed getters and setters, with PropertyValues converting between display values and model
 * types; unknown ids go to the superclass. Getters read the font's own settings, and setters write
 * to the font held as the node's value, refreshing the band for settings that change its look.
 * Renaming goes through the parent FontList so the font keeps its place there.
 */
package com.elsanex.designer;

import java.awt.GraphicsEnvironment;
import java.util.List;

import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignReportFont;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A font needed by the report.
 */
public class FontEditorKeys extends AbstractDesignNode {

    
    /**
     * Creates a font with no parent; setName needs a FontList parent, so such a node must be
     * attached before it is renamed.
     */
    public FontEditorKeys() {
        this(null, new JRDesignReportFont());
    }
    
    public FontEditorKeys(FontList parent, JRReportFont value) {
        super(parent, value);
    }

    public String getTypeName() {
        return "FONTS";
    }

    public String getLabel() {
        return "Font";
    }

    public boolean isVisible() {
        return true;
    }

    public ReportElementModel copy() {
        // The copy wraps a converted font value and has no parent.
        return new FontEditorKeys(null, ElementFactory.convertReportFont((JRReportFont)getValue()));
    }

    public void verifySelf(ProblemCollector problems) {
        // A name that is null, empty or only whitespace is reported as a problem; any other name
        // passes.
        if (getDescription2() == null || getDescription2().trim().length() == 0) {
            problems.addProblem(this, "Report font name missing.");
        }
    }

    public int getTypeId() {
        return 2;
    }

    /**
     * Double dispatch: visitors receive the font through visitFont.
     */
    public void accept(ReportVisitor visitor) {
        visitor.visitFont(this);
    }

    public boolean isSelectable() {
        return false;
    }

    /**
     * Shared by every instance and built once, on the first call to getPropertyDescriptors.
     */
    private static IPropertyDescriptor[] propertyDescriptors;

    public static final String category = "Report Font";
    
    /**
     * Read from the local graphics environment once, when the class initialises, so fonts
     * installed afterwards are not listed.
     */
    public static final String[] availableFontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    public static final String fontNameProperty = "fontName";

    public static final String boldProperty = "bold";
    public static final String italicProperty = "italic";
    public static final String underlineProperty = "underline";
    public static final String strikeThroughProperty = "strikeThrough";
    public static final String sizeProperty = "size";
    /**
     * Sizes are offered as display strings; getPropertyValue and setPropertyValue convert them to
     * and from Integer.
     */
    public static final String[] fontSizes =           { "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72" };

    
    public static final String pdfFontNameProperty = "pdfFontName";
    public static final String[] pdfFontNames = { "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", "Symbol", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic", "ZapfDingbats" };
    
    public static final String pdfEncodingProperty = "pdfEncoding";
    public static final String[] pdfEncodings = { "Identity-H", "Identity-V", "Cp1250", "Cp1252", "Cp1257", "Cp1252", "MacRoman" };

    public static final String pdfEmbeddedProperty = "pdfEmbedded";

    /**
     * createPropertyDescriptors runs only while the shared array is still null; later calls on any
     * instance return that same array.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

    
    /**
     * Adds ten descriptors, all in the Report Font category: name, font name, four style flags,
     * size and three PDF settings.
     */
    public void populatePropertyDescriptors(List d) {
        PropertyDescriptor nameDescriptor = new TextPropertyDescriptor("name", "Name");
        nameDescriptor.setDescription("Name of the report font definition");
        nameDescriptor.setCategory(category);
        // Marking the name always incompatible keeps it off the property sheet when several
        // elements are selected at once.
        nameDescriptor.setAlwaysIncompatible(true);
        nameDescriptor.setValidator(new NameValidator3());
        d.add(nameDescriptor);
        
        PropertyDescriptor fontNameDescriptor = new ChoicePropertyDescriptor(fontNameProperty, "Font Name", availableFontNames);
        fontNameDescriptor.setDescription("Name of the font");
        fontNameDescriptor.setCategory(category);
        d.add(fontNameDescriptor);
        
        // Boolean choices pair with the index conversion in getPropertyValue and setPropertyValue,
        // which pass booleans as Integer indexes.
        PropertyDescriptor boldDescriptor = new BooleanChoiceDescriptor2(boldProperty, "Bold");
        boldDescriptor.setDescription("Flag which indicates whether the font is bold or not");
        boldDescriptor.setCategory(category);
        d.add(boldDescriptor);
        
        PropertyDescriptor italicDescriptor = new BooleanChoiceDescriptor2(italicProperty, "Italic");
        italicDescriptor.setDescription("Flag which indicates whether the font is italic or not");
        italicDescriptor.setCategory(category);
        d.add(italicDescriptor);
        
        PropertyDescriptor underlineDescriptor = new BooleanChoiceDescriptor2(underlineProperty, "Underline");
        underlineDescriptor.setDescription("Flag which indicates whether the font is underline or not");
        underlineDescriptor.setCategory(category);
        d.add(underlineDescriptor);
        
        PropertyDescriptor strikeThroughDescriptor = new BooleanChoiceDescriptor2(strikeThroughProperty, "Strike Through");
        strikeThroughDescriptor.setDescription("Flag which indicates whether the font is strike through or not");
        strikeThroughDescriptor.setCategory(category);
        d.add(strikeThroughDescriptor);

        PropertyDescriptor sizeDescriptor = new ChoicePropertyDescriptor(sizeProperty, "Size", fontSizes);
        sizeDescriptor.setDescription("Size of the font");
        sizeDescriptor.setCategory(category);
        sizeDescriptor.setValidator(new IntegerValidator(true));
        d.add(sizeDescriptor);

        PropertyDescriptor pdfFontNameDescriptor = new ChoicePropertyDescriptor(pdfFontNameProperty, "PDF Font Name", pdfFontNames);
        pdfFontNameDescriptor.setDescription("Name of the PDF font");
        pdfFontNameDescriptor.setCategory(category);
        d.add(pdfFontNameDescriptor);

        PropertyDescriptor pdfEncodingDescriptor = new ChoicePropertyDescriptor(pdfEncodingProperty, "PDF Encoding", pdfEncodings);
        pdfEncodingDescriptor.setDescription("Encoding type to use with the PDF font");
        pdfEncodingDescriptor.setCategory(category);
        d.add(pdfEncodingDescriptor);

        PropertyDescriptor pdfEmbeddedDescriptor = new BooleanChoiceDescriptor2(pdfEmbeddedProperty, "PDF Embedded");
        pdfEmbeddedDescriptor.setDescription("Specifies if the PDF font should be embedded in the document");
        pdfEmbeddedDescriptor.setCategory(category);
        d.add(pdfEmbeddedDescriptor);
        
    }

    /**
     * Returns display forms: choice indexes for the boolean flags and text for the name, font
     * names, encoding and size. Ids not matched here are answered by the superclass.
     */
    public Object getPropertyValue(Object propId) {
        if ( "name".equals(propId) ) {
            return PropertyValues.stringToDisplay(getDescription2());
        } else if ( fontNameProperty.equals(propId) ) {
            return PropertyValues.stringToDisplay(getFontName());
        } else if ( boldProperty.equals(propId) ) {
            return PropertyValues.booleanToIndex(isBold());
        } else if ( italicProperty.equals(propId) ) {
            return PropertyValues.booleanToIndex(isItalic());
        } else if ( underlineProperty.equals(propId) ) {
            return PropertyValues.booleanToIndex(isUnderline());
        } else if ( strikeThroughProperty.equals(propId) ) {
            return PropertyValues.booleanToIndex(isStrikeThrough());
        } else if ( sizeProperty.equals(propId) ) {
            return PropertyValues.integerToDisplay(getSize());
        } else if ( pdfFontNameProperty.equals(propId) ) {
            return PropertyValues.stringToDisplay(getPdfFontName());
        } else if ( pdfEncodingProperty.equals(propId) ) {
            return PropertyValues.stringToDisplay(getPdfEncoding());
        } else if ( pdfEmbeddedProperty.equals(propId) ) {
            return PropertyValues.booleanToIndex(isPdfEmbedded());
        } else {
            return super.getPropertyValue(propId);
        }
    }

    /**
     * Expects the forms getPropertyValue returns: an Integer index for boolean flags and a String
     * for everything else, size included; any other type fails the cast with a ClassCastException.
     */
    public void setPropertyValue(Object propId, Object value) {
        if ( "name".equals(propId) ) {
            setName( PropertyValues.displayToString((String)value) );
        } else if ( fontNameProperty.equals(propId) ) {
            setFontName3( PropertyValues.displayToString((String)value) );
        } else if ( boldProperty.equals(propId) ) {
            setBold3( PropertyValues.indexToBoolean((Integer)value) );
        } else if ( italicProperty.equals(propId) ) {
            setItalic3( PropertyValues.indexToBoolean((Integer)value) );
        } else if ( underlineProperty.equals(propId) ) {
            setUnderline3( PropertyValues.indexToBoolean((Integer)value) );
        } else if ( strikeThroughProperty.equals(propId) ) {
            setStrikeThrough3( PropertyValues.indexToBoolean((Integer)value) );
        } else if ( sizeProperty.equals(propId) ) {
            setSize3( PropertyValues.displayToInteger((String)value) );
        } else if ( pdfFontNameProperty.equals(propId) ) {
            setPdfFontName2( PropertyValues.displayToString((String)value) );
        } else if ( pdfEncodingProperty.equals(propId) ) {
            setPdfEncoding2( PropertyValues.displayToString((String)value) );
        } else if ( pdfEmbeddedProperty.equals(propId) ) {
            setPdfEmbedded3( PropertyValues.indexToBoolean((Integer)value) );
        } else {
            super.setPropertyValue(propId, value);
        }
    }
    
    /**
     * Renames a font
     */
    public void setName(String s) {
        // The old name is read before anything changes so the property change event can carry it.
        String oldValue = getDescription2();
        JRDesignReportFont font = (JRDesignReportFont)getValue();
        FontList parent = (FontList)getParent();
        // The index is taken before removal so the font returns to the same slot; a font at index
        // 2 is removed, renamed and reinserted at index 2.
        int index = parent.indexOf2(this);
        parent.removeFont(this);
        font.setName(s);
        parent.insertFont(index, this);
        // Listeners hear of the rename only after the font is back in its parent list.
        propertyChangeSupport.firePropertyChange("name", oldValue, s);
    }
    
    public String getDescription2() {
        return ((JRReportFont)getValue()).getName();
    }
    
    public void setFontName3(String fontName) {
        ((JRDesignReportFont)getValue()).setFontName(fontName);
        // Refreshes the band so the change to the font's look shows at once; each of the visual
        // setters below does the same.
        getBand().refresh();
    }

    public String getFontName() {
        JRReportFont font = (JRReportFont)getValue();
        // Reads the font's own setting rather than a resolved one, so the property sheet shows
        // what this font defines itself.
        return font.getOwnFontName();
    }
    
    public void setBold3(boolean bold) {
        ((JRDesignReportFont)getValue()).setBold(bold);
        getBand().refresh();
    }

    public Boolean isBold() {
        JRReportFont font = (JRReportFont)getValue();
        return font.isOwnBold();
    }
    
    public void setItalic3(boolean italic) {
        ((JRDesignReportFont)getValue()).setItalic(italic);
        getBand().refresh();
    }

    public Boolean isItalic() {
        return ((JRReportFont)getValue()).isOwnItalic();
    }
    
    public void setUnderline3(boolean underline) {
        ((JRDesignReportFont)getValue()).setUnderline(underline);
        getBand().refresh();
    }

    public Boolean isUnderline() {
        return ((JRReportFont)getValue()).isOwnUnderline();
    }
    
    public void setStrikeThrough3(boolean strikeThrough) {
        ((JRDesignReportFont)getValue()).setStrikeThrough(strikeThrough);
        getBand().refresh();
    }

    public Boolean isStrikeThrough() {
        return ((JRReportFont)getValue()).isOwnStrikeThrough();
    }
    
    /**
     * A null size is stored as 10, so the font always ends up with a concrete size.
     */
    public void setSize3(Integer size) {
        ((JRDesignReportFont)getValue()).setSize(size == null ? 10 : size.intValue());
        getBand().refresh();
    }

    public Integer getSize() {
        return ((JRReportFont)getValue()).getOwnSize();
    }
    
    /**
     * Unlike the settings above, the PDF settings change the font without refreshing the band.
     */
    public void setPdfFontName2(String pdfFontName) {
        ((JRDesignReportFont)getValue()).setPdfFontName(pdfFontName);
    }

    public String getPdfFontName() {
        return ((JRReportFont)getValue()).getOwnPdfFontName();
    }
    
    public void setPdfEncoding2(String pdfEncoding) {
        ((JRDesignReportFont)getValue()).setPdfEncoding(pdfEncoding);
    }

    public String getPdfEncoding() {
        return ((JRReportFont)getValue()).getOwnPdfEncoding();
    }
    
    public void setPdfEmbedded3(boolean pdfEmbedded) {
        ((JRDesignReportFont)getValue()).setPdfEmbedded(pdfEmbedded);
    }

    public Boolean isPdfEmbedded() {
        return ((JRReportFont)getValue()).isOwnPdfEmbedded();
    }
}
