/*
 * Designer model for a JasperReports rectangle that adds a radius entry to the inherited
 * property-sheet entries. The radius key goes through the report designer's measure formatting and
 * parsing, and setRadius2 writes the wrapped rectangle and fires a change event; every other key
 * goes to the superclass.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRRectangle;
import net.sf.jasperreports.engine.design.JRDesignRectangle;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Rectangle element.
 *
 */
public class RectangleElement extends GraphicElementModel
{
    public static final String RADIUS_KEY = "radius"; 
    private static final String CATEGORY = "Rectangle";
    /**
     * Static cache shared by every rectangle element, built on the first getPropertyDescriptors
     * call.
     */
    private static IPropertyDescriptor[] descriptors;

    public RectangleElement()
    {
        // The no-argument form wraps a new JRDesignRectangle.
        super(new JRDesignRectangle());
    }
    
    public RectangleElement(ReportElementModel parent, JRRectangle rect)
    {
        super(parent, rect);
    }

    public String getTypeName()
    {
        return "RECTANGLE";
    }
    
    public void acceptVisitor(ElementVisitor visitor)
    {
        visitor.visit(this);
    }
    
    public String getLabel()
    {
        return "Rectangle";
    }
    
    /**
     * After the inherited handling, the element always takes the next name from the passed root's
     * rectangle namer.
     */
    public void clearInvalidPrintWhenGroup(ReportDesigner root)
    {
        super.clearInvalidPrintWhenGroup(root);
        // set the new name of this element
        setLabel(root.getRectangleNamer().nextName());
    }

    public void resetName()
    {
        setLabel(getReportDesigner().getRectangleNamer().nextName());
    }

    
    public ReportElementModel copy()
    {
        // The copy keeps this element's parent and wraps the rectangle made by
        // ElementFactory.convertRectangle.
        return new RectangleElement(getParent(), ElementFactory.convertRectangle(((JRRectangle)getValue())));
    }
    

    
    public int getTypeId()
    {
        return ElementKinds.KIND_16;
    }


    
    public void accept(ReportVisitor visitor)
    {
        visitor.visitRectangle(this);
    }


    
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        if (descriptors == null)
        {
            descriptors = createPropertyDescriptors();
        }
        return descriptors;
    }


    
    public void populatePropertyDescriptors(List descList)
    {
        super.populatePropertyDescriptors(descList);
        
        PropertyDescriptor descriptor;
        
        // Its id, RADIUS_KEY, is the key getPropertyValue and setPropertyValue match on.
        descriptor = new MeasurementPropertyDescriptor(RADIUS_KEY, "Radius", new Integer(0));
        descriptor.setDescription("Definition of a rectangle object");
        descriptor.setCategory(CATEGORY);
        descList.add(descriptor);
    }


    
    public Object getPropertyValue(Object id)
    {
        if (RADIUS_KEY.equals(id))
        {
            return getReportDesigner().formatMeasure(getRadius2());
        }
        else
        {
            return super.getPropertyValue(id);
        }
    }


    
    public void setPropertyValue(Object id, Object value)
    {
        if (RADIUS_KEY.equals(id))
        {
            // The value arrives as text and is parsed into the designer's integer measure before
            // it is stored.
            setRadius2(getReportDesigner().parseMeasure((String)value));
        }
        else
        {
            super.setPropertyValue(id, value);
        }
    }
    
    
    private void setRadius2(int newRadius)
    {
        // Reading the old radius first lets the event carry both values; PropertyChangeSupport
        // fires nothing when they are equal, e.g. 5 over 5.
        int oldRadius = getRadius2();
        ((JRDesignRectangle)getValue()).setRadius(newRadius);
        propertyChangeSupport.firePropertyChange(RADIUS_KEY, oldRadius, newRadius);
    }
    
    
    public int getRadius2()
    {
        return ((JRRectangle)getValue()).getRadius();
    }
}
