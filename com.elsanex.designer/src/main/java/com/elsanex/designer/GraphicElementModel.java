/*
 * Adds pen and fill properties to report element models backed by a JasperReports graphic element.
 * populatePropertyDescriptors appends two combo-box descriptors after the inherited ones.
 * getPropertyValue and setPropertyValue translate between combo indexes and the element's byte
 * codes, and pass any other id to ReportElementModel2. Each setter reads the old value, writes the
 * design element, then fires a property change.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.design.JRDesignGraphicElement;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A model object that represents a graphic element.
 */
public abstract class GraphicElementModel extends ReportElementModel2 {

  private static final String GRAPHIC_CATEGORY = "Graphic";

  public static final String PEN_PROPERTY = "pen";
  /**
   * Combo index i stands directly for pen code i, with no offset.
   */
  public static final String[] PEN_CHOICES = {
      "None",
      "1 Point",
      "2 Point",
      "4 Point",
      "Dotted",
      "Thin" };
  public static final String FILL_PROPERTY = "fill";
  /**
   * Fill codes are offset by one from the combo index: code 1 shows as index 0, "Solid".
   */
  public static final String[] FILL_CHOICES = { "Solid" };

  public GraphicElementModel(JRGraphicElement element) {
    super(element);
  }

  public GraphicElementModel(
      ReportElementModel parent, JRGraphicElement element) {
    super(parent, element);
  }

  // Property handling
  public void populatePropertyDescriptors(List list) {
    // Inherited descriptors come first, so the pen and fill entries follow the common ones.
    super.populatePropertyDescriptors(list);
    PropertyDescriptor pd;
    // Pen
    pd = new ComboBoxPropertyDescriptor(PEN_PROPERTY, "Pen", PEN_CHOICES);
    pd.setDescription("Type of the lines used to draw the element");
    pd.setCategory(GRAPHIC_CATEGORY);
    pd.setLabelProvider(new ChoiceLabelProvider(PEN_CHOICES));
    list.add(pd);
    // Fill
    pd = new ComboBoxPropertyDescriptor(FILL_PROPERTY, "Fill", FILL_CHOICES);
    pd.setDescription("Type of the fill pattern used to fill element");
    pd.setCategory(GRAPHIC_CATEGORY);
    pd.setLabelProvider(new ChoiceLabelProvider(FILL_CHOICES));
    list.add(pd);
  }

  public Object getPropertyValue(Object id) {
    Object result;
    if (PEN_PROPERTY.equals(id)) {
      // The pen code is returned unchanged as the combo index.
      result = new Integer(getPen2());
    } else if (FILL_PROPERTY.equals(id)) {
      result = new Integer(getFill2() - 1);
    } else {
      result = super.getPropertyValue(id);
    }
    return result;
  }

  public void setPropertyValue(Object id, Object value) {
    if (PEN_PROPERTY.equals(id)) {
      setPen2(((Integer)value).byteValue());
    } else if (FILL_PROPERTY.equals(id)) {
      // Index 0 is stored as fill code 1, reversing the offset applied in getPropertyValue.
      setFill2((byte)(((Integer)value).byteValue() + 1));
    } else {
      super.setPropertyValue(id, value);
    }
  }

  public void setPen2(byte pen) {
    // The old value is read before the write so the event carries both. getValue must hold a
    // JRDesignElement, or the cast in the next statement fails.
    byte startPen = getPen2();
    ((JRDesignGraphicElement)getValue()).setPen(pen);
    listeners.firePropertyChange(PEN_PROPERTY, startPen, pen);
  }
  
  public byte getPen2() {
    return ((JRGraphicElement)getValue()).getPen();
  }
  
  public void setFill2(byte fill) {
    // Same pattern as setPen2: read the old fill, write through the design element, then fire
    // FILL_PROPERTY.
    byte startFill = getFill2();
    ((JRDesignGraphicElement)getValue()).setFill(fill);
    listeners.firePropertyChange(FILL_PROPERTY, startFill, fill);
  }
  
  public byte getFill2() {
    return ((JRGraphicElement)getValue()).getFill();
  }
  
}
