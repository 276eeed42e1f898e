/*
 * Exposes a JasperReports JRStyle as editable properties in an Eclipse property sheet.
 * addPropertyDescriptors declares each property with its category, label and editor.
 * getPropertyValue converts the style's own values into the form each editor shows, and
 * setPropertyValue and resetPropertyValue convert editor values back and write them through the
 * setX2 methods. Every setX2 method writes the JRStyle from getModelObject and then calls
 * notifyStyleChanged, which fires the design's model-changed event. Box settings live in one
 * JRStyleBox built around the same style; setBox copies into it instead of replacing it.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.util.List;

import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.base.JRBaseBox;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public abstract class ElementStyleBase extends ElementBase implements ElementPropertyProvider {

   /**
    * Created once in the constructor and never reassigned, so getBox always hands out this same
    * object.
    */
   private JRStyleBox boxStyle;

   /**
    * Category names that group descriptors in the property sheet; each descriptor below picks one
    * of these four.
    */
   public static final String TEXT_FONT_CATEGORY = "Text Font";
   public static final String TEXT_CATEGORY = "Text";
   public static final String COMMON_CATEGORY = "Common";
   public static final String GRAPHIC_CATEGORY = "Graphic";

   /**
    * Property ids. The same strings are the keys matched in getPropertyValue, setPropertyValue and
    * resetPropertyValue, so a new property needs a branch in each of them as well as a descriptor.
    */
   public static final String MODE_PROPERTY = "mode";
   public static final String FORECOLOR_PROPERTY = "forecolor";
   public static final String BACKCOLOR_PROPERTY = "backcolor";
   public static final String PEN_PROPERTY = "pen";
   public static final String FILL_PROPERTY = "fill";
   public static final String RADIUS_PROPERTY = "radius";
   public static final String SCALE_IMAGE_PROPERTY = "scaleImage";
   public static final String HORIZONTAL_ALIGNMENT_PROPERTY = "horizontalAlignment";
   public static final String VERTICAL_ALIGNMENT_PROPERTY = "verticalAlignment";
   public static final String BOX_PROPERTY = "box";
   public static final String ROTATION_PROPERTY = "rotation";
   public static final String LINE_SPACING_PROPERTY = "lineSpacing";
   public static final String STYLED_TEXT_PROPERTY = "styledText";
   public static final String PATTERN_PROPERTY = "pattern";
   public static final String BLANK_WHEN_NULL_PROPERTY = "blankWhenNull";
   public static final String FONT_NAME_PROPERTY = "fontName";
   public static final String BOLD_PROPERTY = "bold";
   public static final String ITALIC_PROPERTY = "italic";
   public static final String UNDERLINE_PROPERTY = "underline";
   public static final String STRIKE_THROUGH_PROPERTY = "strikeThrough";
   public static final String FONT_SIZE_PROPERTY = "size";
   public static final String PDF_FONT_NAME_PROPERTY = "pdfFontName";
   public static final String PDF_ENCODING_PROPERTY = "pdfEncoding";
   public static final String PDF_EMBEDDED_PROPERTY = "pdfEmbedded";

   public ElementStyleBase(DesignContext context, JRStyle style) {
      super(context, style);
      this.boxStyle = new JRStyleBox(style);
   }

   /**
    * Adds one descriptor per property id, in the order Common, Graphic, Text, Text font. Each
    * choice descriptor is paired with a ChoiceLabelProvider over the same name array, so the
    * edited index and the shown label come from one list.
    */
   public void addPropertyDescriptors(List descriptors) {
      // Common
      PropertyDescriptor descr;
      descr = new ChoicePropertyDescriptor(MODE_PROPERTY, "Mode", BaseDesignElement.MODE_NAMES);
      descr.setDescription("Specifies whether the background of an element is transparent or opaque");
      descr.setCategory(COMMON_CATEGORY);
      descr.setLabelProvider(new ChoiceLabelProvider(BaseDesignElement.MODE_NAMES));
      descriptors.add(descr);
      // Color descriptors exchange SWT RGB values, which is why getPropertyValue converts the AWT
      // Color with toRgb and setPropertyValue casts the value back to RGB before toColor.
      descr = new ColorPropertyDescriptor(FORECOLOR_PROPERTY, "Foreground");
      descr.setDescription("Foreground color to use when drawing the element");
      descr.setLabelProvider(new ColorLabelProvider());
      descr.setCategory(COMMON_CATEGORY);
      descriptors.add(descr);
      descr = new ColorPropertyDescriptor(BACKCOLOR_PROPERTY, "Background");
      descr.setDescription("Background color to use when drawing the element");
      descr.setLabelProvider(new ColorLabelProvider());
      descr.setCategory(COMMON_CATEGORY);
      descriptors.add(descr);

      // Graphic
      descr = new ChoicePropertyDescriptor(PEN_PROPERTY, "Pen", GraphicTypes.PEN_NAMES);
      descr.setDescription("Type of the lines used to draw the element");
      descr.setCategory(GRAPHIC_CATEGORY);
      descr.setLabelProvider(new ChoiceLabelProvider(GraphicTypes.PEN_NAMES));
      descriptors.add(descr);
      descr = new ChoicePropertyDescriptor(FILL_PROPERTY, "Fill", GraphicTypes.FILL_NAMES);
      descr.setDescription("Type of the fill pattern used to fill element");
      descr.setCategory(GRAPHIC_CATEGORY);
      descr.setLabelProvider(new ChoiceLabelProvider(GraphicTypes.FILL_NAMES));
      descriptors.add(descr);
      // The radius value is exchanged as a String in the design's units rather than as this
      // Integer; see the toUnitString and fromUnitString conversions below.
      descr = new IntegerPropertyDescriptor(RADIUS_PROPERTY, "Radius", new Integer(0));
      descr.setDescription("The radius of the rectangle's arc corner");
      descr.setCategory(GRAPHIC_CATEGORY);
      descriptors.add(descr);
      descr = new ChoicePropertyDescriptor(SCALE_IMAGE_PROPERTY, "Scale", ImageAlignments.SCALE_IMAGE_NAMES);
      descr.setDescription("Image displaying type");
      descr.setCategory(GRAPHIC_CATEGORY);
      descr.setLabelProvider(new ChoiceLabelProvider(ImageAlignments.SCALE_IMAGE_NAMES));
      descriptors.add(descr);
      descr = new ChoicePropertyDescriptor(HORIZONTAL_ALIGNMENT_PROPERTY, "Horizontal Alignment", ImageAlignments.HORIZONTAL_ALIGNMENT_NAMES);
      descr.setDescription("Horizontal image or text alignment");
      descr.setCategory(GRAPHIC_CATEGORY);
      descr.setLabelProvider(new ChoiceLabelProvider(ImageAlignments.HORIZONTAL_ALIGNMENT_NAMES));
      descriptors.add(descr);
      descr = new ChoicePropertyDescriptor(VERTICAL_ALIGNMENT_PROPERTY, "Vertical Alignment", ImageAlignments.VERTICAL_ALIGNMENT_NAMES);
      descr.setDescription("Vertical image alignment");
      descr.setCategory(GRAPHIC_CATEGORY);
      descr.setLabelProvider(new ChoiceLabelProvider(ImageAlignments.VERTICAL_ALIGNMENT_NAMES));
      descriptors.add(descr);
      // The Box descriptor exchanges a JRBox itself: getPropertyValue returns the shared box, and
      // setPropertyValue hands the edited JRBox to setBox.
      descr = new BoxPropertyDescriptor(BOX_PROPERTY, "Box");
      descr.setDescription("Text or image box properties such as border, border color and padding");
      descr.setCategory(GRAPHIC_CATEGORY);
      descriptors.add(descr);

      // Text
      descr = new ChoicePropertyDescriptor(ROTATION_PROPERTY, "Rotation", TextElementPart.ROTATION_NAMES);
      descr.setDescription("Type of rotation for the text element");
      descr.setCategory(TEXT_CATEGORY);
      descr.setLabelProvider(new ChoiceLabelProvider(TextElementPart.ROTATION_NAMES));
      descriptors.add(descr);
      descr = new ChoicePropertyDescriptor(LINE_SPACING_PROPERTY, "Line Spacing", TextElementPart.LINE_SPACING_NAMES);
      descr.setDescription("Type of line spacing for the text element");
      descr.setCategory(TEXT_CATEGORY);
      descr.setLabelProvider(new ChoiceLabelProvider(TextElementPart.LINE_SPACING_NAMES));
      descriptors.add(descr);
      // Boolean properties travel as an index, produced by booleanToIndex in getPropertyValue and
      // read back by indexToBoolean in setPropertyValue.
      descr = new BooleanPropertyDescriptor(STYLED_TEXT_PROPERTY, "Styled Text");
      descr.setDescription("Flag which indicates whether the text uses style tags or not");
      descr.setCategory(TEXT_CATEGORY);
      descriptors.add(descr);
      descr = new PatternPropertyDescriptor(PATTERN_PROPERTY, "Pattern");
      descr.setDescription("Pattern to use when formatting the output of the text field expression");
      descr.setCategory(TEXT_CATEGORY);
      descriptors.add(descr);
      descr = new BooleanPropertyDescriptor(BLANK_WHEN_NULL_PROPERTY, "Blank When Null");
      descr.setDescription("Specifies that the text field should display a blank character instead of \"null\" when the text field expression evaluates to null");
      descr.setCategory(TEXT_CATEGORY);
      descriptors.add(descr);

      // Text font
      descr = new FontPropertyDescriptor(FONT_NAME_PROPERTY, "Font Name", FontConstants.FONT_NAMES);
      descr.setDescription("Name of the font");
      descr.setCategory(TEXT_FONT_CATEGORY);
      descriptors.add(descr);
      descr = new BooleanPropertyDescriptor(BOLD_PROPERTY, "Bold");
      descr.setDescription("Flag which indicates whether the font is bold or not");
      descr.setCategory(TEXT_FONT_CATEGORY);
      descriptors.add(descr);
      descr = new BooleanPropertyDescriptor(ITALIC_PROPERTY, "Italic");
      descr.setDescription("Flag which indicates whether the font is italic or not");
      descr.setCategory(TEXT_FONT_CATEGORY);
      descriptors.add(descr);
      descr = new BooleanPropertyDescriptor(UNDERLINE_PROPERTY, "Underline");
      descr.setDescription("Flag which indicates whether the font is underline or not");
      descr.setCategory(TEXT_FONT_CATEGORY);
      descriptors.add(descr);
      descr = new BooleanPropertyDescriptor(STRIKE_THROUGH_PROPERTY, "Strike Through");
      descr.setDescription("Flag which indicates whether the font is strike through or not");
      descr.setCategory(TEXT_FONT_CATEGORY);
      descriptors.add(descr);
      // Font size is exchanged as text, converted with integerToText and textToInteger, and
      // checked by a FontSizeValidator before it reaches setPropertyValue.
      descr = new FontPropertyDescriptor(FONT_SIZE_PROPERTY, "Font Size", FontConstants.FONT_SIZES);
      descr.setDescription("Size of the font");
      descr.setCategory(TEXT_FONT_CATEGORY);
      descr.setValidator(new FontSizeValidator(true));
      descriptors.add(descr);
      descr = new FontPropertyDescriptor(PDF_FONT_NAME_PROPERTY, "PDF Font Name", FontConstants.PDF_FONT_NAMES);
      descr.setDescription("Name of the PDF font");
      descr.setCategory(TEXT_FONT_CATEGORY);
      descriptors.add(descr);
      // PDF encoding is the only font descriptor given a separate label array alongside its
      // values.
      descr = new FontPropertyDescriptor(PDF_ENCODING_PROPERTY, "PDF Encoding", FontConstants.PDF_ENCODINGS, FontConstants.PDF_ENCODING_LABELS);
      descr.setDescription("Encoding type to use with the PDF font");
      descr.setCategory(TEXT_FONT_CATEGORY);
      descriptors.add(descr);
      descr = new BooleanPropertyDescriptor(PDF_EMBEDDED_PROPERTY, "PDF Embedded");
      descr.setDescription("Specifies if the PDF font should be embedded in the document");
      descr.setCategory(TEXT_FONT_CATEGORY);
      descriptors.add(descr);
   }

   /**
    * Tests the id against each known property in turn and returns on the first match; any other id
    * goes to the superclass. Values come from the getOwn and isOwn accessors of JRStyle, so null
    * means this style sets nothing itself for that property.
    */
   public Object getPropertyValue(Object id) {
      if (MODE_PROPERTY.equals(id)) {
         // Mode, fill, scale and both alignments are stored one higher than the editor index, so a
         // stored mode of 1 is shown as index 0; setPropertyValue adds the 1 back.
         return (getMode() == null) ? null : new Integer((getMode().intValue() - 1));
      }
      if (FORECOLOR_PROPERTY.equals(id)) {
         return (getForecolor() == null) ? null : PropertyValueConverter.toRgb(getForecolor());
      }
      if (BACKCOLOR_PROPERTY.equals(id)) {
         return (getBackcolor() == null) ? null : PropertyValueConverter.toRgb(getBackcolor());
      }
      if (PEN_PROPERTY.equals(id)) {
         // Pen, rotation and line spacing pass through without an offset, so a stored pen of 2 is
         // shown as index 2.
         return (getPen() == null) ? null : new Integer(getPen().intValue());
      }
      if (FILL_PROPERTY.equals(id)) {
         return (getFill() == null) ? null : new Integer((getFill().intValue() - 1));
      }
      if (RADIUS_PROPERTY.equals(id)) {
         // An unset radius shows as an empty string; a set one is formatted from the stored
         // integer by the design's toUnitString.
         return (getRadius() == null) ? "" : getDesign().toUnitString(getRadius().intValue());
      }
      if (SCALE_IMAGE_PROPERTY.equals(id)) {
         return (getScaleImage() == null) ? null : new Integer((getScaleImage().intValue() - 1));
      }
      if (HORIZONTAL_ALIGNMENT_PROPERTY.equals(id)) {
         return (getHorizontalAlignment() == null) ? null : new Integer((getHorizontalAlignment().intValue() - 1));
      }
      if (VERTICAL_ALIGNMENT_PROPERTY.equals(id)) {
         return (getVerticalAlignment() == null) ? null : new Integer((getVerticalAlignment().intValue() - 1));
      }
      if (BOX_PROPERTY.equals(id)) {
         // Returns the shared box object itself rather than a copy.
         return getBox();
      }
      if (ROTATION_PROPERTY.equals(id)) {
         return (getRotation() == null) ? null : new Integer(getRotation().intValue());
      }
      if (LINE_SPACING_PROPERTY.equals(id)) {
         return (getLineSpacing() == null) ? null : new Integer(getLineSpacing().intValue());
      }
      if (STYLED_TEXT_PROPERTY.equals(id)) {
         return PropertyValueConverter.booleanToIndex(getStyledText());
      }
      if (PATTERN_PROPERTY.equals(id)) {
         // Pattern, font name and both PDF strings pass through nullToEmpty here and emptyToNull
         // in setPropertyValue, a matched pair of conversions.
         return PropertyValueConverter.nullToEmpty(getPattern());
      }
      if (BLANK_WHEN_NULL_PROPERTY.equals(id)) {
         return PropertyValueConverter.booleanToIndex(getBlankWhenNull());
      }
      if (FONT_NAME_PROPERTY.equals(id)) {
         return PropertyValueConverter.nullToEmpty(getFontName());
      }
      if (BOLD_PROPERTY.equals(id)) {
         return PropertyValueConverter.booleanToIndex(getBold());
      }
      if (ITALIC_PROPERTY.equals(id)) {
         return PropertyValueConverter.booleanToIndex(getItalic());
      }
      if (UNDERLINE_PROPERTY.equals(id)) {
         return PropertyValueConverter.booleanToIndex(getUnderline());
      }
      if (STRIKE_THROUGH_PROPERTY.equals(id)) {
         return PropertyValueConverter.booleanToIndex(getStrikeThrough());
      }
      if (FONT_SIZE_PROPERTY.equals(id)) {
         return PropertyValueConverter.integerToText(getFontSize());
      }
      if (PDF_FONT_NAME_PROPERTY.equals(id)) {
         return PropertyValueConverter.nullToEmpty(getPdfFontName());
      }
      if (PDF_ENCODING_PROPERTY.equals(id)) {
         return PropertyValueConverter.nullToEmpty(getPdfEncoding());
      }
      if (PDF_EMBEDDED_PROPERTY.equals(id)) {
         return PropertyValueConverter.booleanToIndex(getPdfEmbedded());
      }
      return super.getPropertyValue(id);
   }

   /**
    * Converts each editor value back to the model's type and stores it through the matching setX2
    * method, which also fires a model change. For the choice and color properties a null value
    * clears the style's own setting.
    */
   public void setPropertyValue(Object id, Object value) {
      if (MODE_PROPERTY.equals(id)) {
         // Adds 1 to the editor index before narrowing to a byte, the reverse of getPropertyValue,
         // so index 0 is stored as mode 1.
         setMode2((value == null) ? null : new Byte((byte)(((Integer)value).intValue() + 1)));
      }
      else if (FORECOLOR_PROPERTY.equals(id)) {
         setForecolor2((value == null) ? null : PropertyValueConverter.toColor((RGB)value));
      }
      else if (BACKCOLOR_PROPERTY.equals(id)) {
         setBackcolor2((value == null) ? null : PropertyValueConverter.toColor((RGB)value));
      }
      if (PEN_PROPERTY.equals(id)) {
         // Pen is narrowed without an offset, matching getPropertyValue.
         setPen2((value == null) ? null : new Byte(((Integer)value).byteValue()));
      }
      else if (FILL_PROPERTY.equals(id)) {
         setFill2((value == null) ? null : new Byte((byte)(((Integer)value).byteValue() + 1)));
      }
      else if (RADIUS_PROPERTY.equals(id)) {
         // Radius text is trimmed first; blank text clears the own radius, and anything else is
         // parsed by fromUnitString from the design's units into the stored integer.
         setRadius2((((String)value).trim().equals("")) ? null : new Integer(getDesign().fromUnitString((String)value)));
      }
      else if (SCALE_IMAGE_PROPERTY.equals(id)) {
         setScaleImage2((value == null) ? null : new Byte((byte)(((Integer)value).intValue() + 1)));
      }
      else if (HORIZONTAL_ALIGNMENT_PROPERTY.equals(id)) {
         setHorizontalAlignment2((value == null) ? null : new Byte((byte)(((Integer)value).intValue() + 1)));
      }
      else if (VERTICAL_ALIGNMENT_PROPERTY.equals(id)) {
         setVerticalAlignment2((value == null) ? null : new Byte((byte)(((Integer)value).intValue() + 1)));
      }
      else if (BOX_PROPERTY.equals(id)) {
         // setBox copies the edited box's values into the shared box rather than keeping this
         // reference.
         setBox((JRBox)value);
      }
      else if (ROTATION_PROPERTY.equals(id)) {
         // Rotation and line spacing are narrowed to a byte without an offset, matching
         // getPropertyValue.
         setRotation2((value == null) ? null : new Byte((byte)((Integer)value).intValue()));
      }
      else if (LINE_SPACING_PROPERTY.equals(id)) {
         setLineSpacing2((value == null) ? null : new Byte((byte)((Integer)value).intValue()));
      }
      else if (STYLED_TEXT_PROPERTY.equals(id)) {
         setStyledText2(PropertyValueConverter.indexToBoolean((Integer)value));
      }
      else if (PATTERN_PROPERTY.equals(id)) {
         setPattern2(PropertyValueConverter.emptyToNull((String)value));
      }
      else if (BLANK_WHEN_NULL_PROPERTY.equals(id)) {
         setBlankWhenNull2(PropertyValueConverter.indexToBoolean((Integer)value));
      }
      else if (FONT_NAME_PROPERTY.equals(id)) {
         setFontName2(PropertyValueConverter.emptyToNull((String)value));
      }
      else if (BOLD_PROPERTY.equals(id)) {
         setBold2(PropertyValueConverter.indexToBoolean((Integer)value));
      }
      else if (ITALIC_PROPERTY.equals(id)) {
         setItalic2(PropertyValueConverter.indexToBoolean((Integer)value));
      }
      else if (UNDERLINE_PROPERTY.equals(id)) {
         setUnderline2(PropertyValueConverter.indexToBoolean((Integer)value));
      }
      else if (STRIKE_THROUGH_PROPERTY.equals(id)) {
         setStrikeThrough2(PropertyValueConverter.indexToBoolean((Integer)value));
      }
      else if (FONT_SIZE_PROPERTY.equals(id)) {
         // textToInteger turns the text into an Integer; if it yields null, setFontSize2 stores 10
         // instead.
         setFontSize2(PropertyValueConverter.textToInteger((String)value));
      }
      else if (PDF_FONT_NAME_PROPERTY.equals(id)) {
         setPdfFontName2(PropertyValueConverter.emptyToNull((String)value));
      }
      else if (PDF_ENCODING_PROPERTY.equals(id)) {
         setPdfEncoding2(PropertyValueConverter.emptyToNull((String)value));
      }
      else if (PDF_EMBEDDED_PROPERTY.equals(id)) {
         setPdfEmbedded2(PropertyValueConverter.indexToBoolean((Integer)value));
      }
      else {
         super.setPropertyValue(id, value);
      }
   }

   /**
    * Resetting writes null through the same setters that setPropertyValue uses, so each reset also
    * fires a model change. Font size and box are the two that do not simply store null, because of
    * how their setters treat null.
    */
   public void resetPropertyValue(Object id) {
      if (MODE_PROPERTY.equals(id)) {
         setMode2((Byte)null);
      }
      else if (FORECOLOR_PROPERTY.equals(id)) {
         setForecolor2((Color)null);
      }
      else if (BACKCOLOR_PROPERTY.equals(id)) {
         setBackcolor2((Color)null);
      }
      if (PEN_PROPERTY.equals(id)) {
         setPen2((Byte)null);
      }
      else if (FILL_PROPERTY.equals(id)) {
         setFill2((Byte)null);
      }
      else if (RADIUS_PROPERTY.equals(id)) {
         setRadius2((Integer)null);
      }
      else if (SCALE_IMAGE_PROPERTY.equals(id)) {
         setScaleImage2((Byte)null);
      }
      else if (HORIZONTAL_ALIGNMENT_PROPERTY.equals(id)) {
         setHorizontalAlignment2((Byte)null);
      }
      else if (VERTICAL_ALIGNMENT_PROPERTY.equals(id)) {
         setVerticalAlignment2((Byte)null);
      }
      else if (BOX_PROPERTY.equals(id)) {
         // setBox replaces the null with a new JRBaseBox and copies every box field from it.
         setBox((JRBox)null);
      }
      else if (ROTATION_PROPERTY.equals(id)) {
         setRotation2((Byte)null);
      }
      else if (LINE_SPACING_PROPERTY.equals(id)) {
         setLineSpacing2((Byte)null);
      }
      else if (STYLED_TEXT_PROPERTY.equals(id)) {
         setStyledText2((Boolean)null);
      }
      else if (PATTERN_PROPERTY.equals(id)) {
         setPattern2((String)null);
      }
      else if (BLANK_WHEN_NULL_PROPERTY.equals(id)) {
         setBlankWhenNull2((Boolean)null);
      }
      else if (FONT_NAME_PROPERTY.equals(id)) {
         setFontName2((String)null);
      }
      else if (BOLD_PROPERTY.equals(id)) {
         setBold2((Boolean)null);
      }
      else if (ITALIC_PROPERTY.equals(id)) {
         setItalic2((Boolean)null);
      }
      else if (UNDERLINE_PROPERTY.equals(id)) {
         setUnderline2((Boolean)null);
      }
      else if (STRIKE_THROUGH_PROPERTY.equals(id)) {
         setStrikeThrough2((Boolean)null);
      }
      else if (FONT_SIZE_PROPERTY.equals(id)) {
         setFontSize2((Integer)null);
      }
      else if (PDF_FONT_NAME_PROPERTY.equals(id)) {
         setPdfFontName2((String)null);
      }
      else if (PDF_ENCODING_PROPERTY.equals(id)) {
         setPdfEncoding2((String)null);
      }
      else if (PDF_EMBEDDED_PROPERTY.equals(id)) {
         setPdfEmbedded2((Boolean)null);
      }
      else {
         super.resetPropertyValue(id);
      }
   }


   /**
    * Each setX2 writes the style's own value and then notifies the design; the getter next to it
    * reads that own value back.
    */
   public void setMode2(Byte value) {
      getMode();
      ((JRStyle)getModelObject()).setMode(value);
      notifyStyleChanged();
   }

   public Byte getMode() {
      return ((JRStyle)getModelObject()).getOwnMode();
   }

   public void setForecolor2(Color value) {
      getForecolor();
      ((JRStyle)getModelObject()).setForecolor(value);
      notifyStyleChanged();
   }

   public Color getForecolor() {
      return ((JRStyle)getModelObject()).getOwnForecolor();
   }

   public void setBackcolor2(Color value) {
      getBackcolor();
      ((JRStyle)getModelObject()).setBackcolor(value);
      notifyStyleChanged();
   }

   public Color getBackcolor() {
      return ((JRStyle)getModelObject()).getOwnBackcolor();
   }

   public void setPen2(Byte value) {
      getPen();
      ((JRStyle)getModelObject()).setPen(value);
      notifyStyleChanged();
   }

   public Byte getPen() {
      return ((JRStyle)getModelObject()).getOwnPen();
   }

   public void setFill2(Byte value) {
      getFill();
      ((JRStyle)getModelObject()).setFill(value);
      notifyStyleChanged();
   }

   public Byte getFill() {
      return ((JRStyle)getModelObject()).getOwnFill();
   }

   /**
    * The setters from radius through blank-when-null are private, so in this class they are
    * reached only through setPropertyValue and resetPropertyValue.
    */
   private void setRadius2(Integer value) {
      getRadius();
      ((JRStyle)getModelObject()).setRadius(value);
      notifyStyleChanged();
   }

   public Integer getRadius() {
      return ((JRStyle)getModelObject()).getOwnRadius();
   }

   private void setScaleImage2(Byte value) {
      getScaleImage();
      ((JRStyle)getModelObject()).setScaleImage(value);
      notifyStyleChanged();
   }

   public Byte getScaleImage() {
      return ((JRStyle)getModelObject()).getOwnScaleImage();
   }

   private void setHorizontalAlignment2(Byte value) {
      getHorizontalAlignment();
      ((JRStyle)getModelObject()).setHorizontalAlignment(value);
      notifyStyleChanged();
   }

   public Byte getHorizontalAlignment() {
      return ((JRStyle)getModelObject()).getOwnHorizontalAlignment();
   }

   private void setVerticalAlignment2(Byte value) {
      getVerticalAlignment();
      ((JRStyle)getModelObject()).setVerticalAlignment(value);
      notifyStyleChanged();
   }

   public Byte getVerticalAlignment() {
      return ((JRStyle)getModelObject()).getOwnVerticalAlignment();
   }

   private void setRotation2(Byte value) {
      getRotation();
      ((JRStyle)getModelObject()).setRotation(value);
      notifyStyleChanged();
   }

   public Byte getRotation() {
      return ((JRStyle)getModelObject()).getOwnRotation();
   }

   private void setLineSpacing2(Byte value) {
      getLineSpacing();
      ((JRStyle)getModelObject()).setLineSpacing(value);
      notifyStyleChanged();
   }

   public Byte getLineSpacing() {
      return ((JRStyle)getModelObject()).getOwnLineSpacing();
   }

   private void setStyledText2(Boolean value) {
      getStyledText();
      ((JRStyle)getModelObject()).setStyledText(value);
      notifyStyleChanged();
   }

   public Boolean getStyledText() {
      return ((JRStyle)getModelObject()).isOwnStyledText();
   }

   public void setPattern2(String value) {
      getPattern();
      ((JRStyle)getModelObject()).setPattern(value);
      notifyStyleChanged();
   }

   public String getPattern() {
      return ((JRStyle)getModelObject()).getOwnPattern();
   }

   private void setBlankWhenNull2(Boolean value) {
      getBlankWhenNull();
      ((JRStyle)getModelObject()).setBlankWhenNull(value);
      notifyStyleChanged();
   }

   /**
    * Unlike the other getters this one is private, used only by getPropertyValue and
    * setBlankWhenNull2.
    */
   private Boolean getBlankWhenNull() {
      return ((JRStyle)getModelObject()).isOwnBlankWhenNull();
   }

   public void setFontName2(String value) {
      ((JRStyle)getModelObject()).setFontName(value);
      notifyStyleChanged();
   }

   public String getFontName() {
      return ((JRStyle)getModelObject()).getOwnFontName();
   }

   public void setBold2(Boolean value) {
      ((JRStyle)getModelObject()).setBold(value);
      notifyStyleChanged();
   }

   public Boolean getBold() {
      return ((JRStyle)getModelObject()).isOwnBold();
   }

   public void setItalic2(Boolean value) {
      ((JRStyle)getModelObject()).setItalic(value);
      notifyStyleChanged();
   }

   public Boolean getItalic() {
      return ((JRStyle)getModelObject()).isOwnItalic();
   }

   public void setUnderline2(Boolean value) {
      ((JRStyle)getModelObject()).setUnderline(value);
      notifyStyleChanged();
   }

   public Boolean getUnderline() {
      return ((JRStyle)getModelObject()).isOwnUnderline();
   }

   public void setStrikeThrough2(Boolean value) {
      ((JRStyle)getModelObject()).setStrikeThrough(value);
      notifyStyleChanged();
   }

   public Boolean getStrikeThrough() {
      return ((JRStyle)getModelObject()).isOwnStrikeThrough();
   }

   /**
    * A null size is not stored as null but as 10, so resetting font size leaves an explicit 10 on
    * the style.
    */
   public void setFontSize2(Integer value) {
      ((JRStyle)getModelObject()).setFontSize((value == null) ? 10 : value.intValue());
      notifyStyleChanged();
   }

   public Integer getFontSize() {
      return ((JRStyle)getModelObject()).getOwnFontSize();
   }

   /**
    * The three PDF setters change the model and call notifyStyleChanged, like the other setters.
    */
   public void setPdfFontName2(String value) {
      ((JRStyle)getModelObject()).setPdfFontName(value);
      notifyStyleChanged();
   }

   public String getPdfFontName() {
      return ((JRStyle)getModelObject()).getOwnPdfFontName();
   }

   public void setPdfEncoding2(String value) {
      ((JRStyle)getModelObject()).setPdfEncoding(value);
      notifyStyleChanged();
   }

   public String getPdfEncoding() {
      return ((JRStyle)getModelObject()).getOwnPdfEncoding();
   }

   public void setPdfEmbedded2(Boolean value) {
      ((JRStyle)getModelObject()).setPdfEmbedded(value);
      notifyStyleChanged();
   }

   public Boolean getPdfEmbedded() {
      return ((JRStyle)getModelObject()).isOwnPdfEmbedded();
   }

   /**
    * The same JRStyleBox built in the constructor on every call.
    */
   public JRBox getBox() {
      return this.boxStyle;
   }

   /**
    * Copies the overall and per-side border, border color and padding values from the given box
    * into the shared box, then fires one model change for all fifteen. Reading the getOwn values
    * carries over only what the source box sets on itself.
    */
   public void setBox(JRBox box) {
      // A null box becomes a freshly created JRBaseBox, whose own values are then copied over
      // every field of the shared box.
      if (box == null)
         box = new JRBaseBox();
      this.boxStyle.setBorder(box.getOwnBorder());
      this.boxStyle.setBorderColor(box.getOwnBorderColor());
      this.boxStyle.setPadding(box.getOwnPadding());
      this.boxStyle.setLeftBorder(box.getOwnLeftBorder());
      this.boxStyle.setLeftBorderColor(box.getOwnLeftBorderColor());
      this.boxStyle.setLeftPadding(box.getOwnLeftPadding());
      this.boxStyle.setRightBorder(box.getOwnRightBorder());
      this.boxStyle.setRightBorderColor(box.getOwnRightBorderColor());
      this.boxStyle.setRightPadding(box.getOwnRightPadding());
      this.boxStyle.setTopBorder(box.getOwnTopBorder());
      this.boxStyle.setTopBorderColor(box.getOwnTopBorderColor());
      this.boxStyle.setTopPadding(box.getOwnTopPadding());
      this.boxStyle.setBottomBorder(box.getOwnBottomBorder());
      this.boxStyle.setBottomBorderColor(box.getOwnBottomBorderColor());
      this.boxStyle.setBottomPadding(box.getOwnBottomPadding());
      notifyStyleChanged();
   }

   /**
    * Every setX2 method and setBox end here, so each change is followed by one model-changed event
    * on the design.
    */
   private void notifyStyleChanged() {
      getDesign().fireModelChanged();
   }

}
