/*
 * Ellipse element of the report design, wrapping a JasperReports ellipse. Its label comes from an
 * ellipse namer, either the designer's or its band's. A copy wraps a converted copy of the schema,
 * and both visitor kinds dispatch to their ellipse method.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JREllipse;
import net.sf.jasperreports.engine.design.JRDesignEllipse;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class EllipseElement extends GraphicElementModel {

	/**
	 * The array of property descriptors.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;

	public EllipseElement() {
		// The default constructor wraps a new JRDesignEllipse built with a null argument.
		super(new JRDesignEllipse(null));
	}
	
	public EllipseElement(ReportElementModel parent, JREllipse schema) {
		super(parent, schema);
	}

	public String getTypeName() {
		return "ELLIPSE";
	}

	public void acceptVisitor(ElementVisitor visitor) {
		visitor.visit(this);
	}

	public String getLabel() {
		return "Ellipse";
	}

	public void clearInvalidPrintWhenGroup(ReportDesigner root) {
		super.clearInvalidPrintWhenGroup(root);
		// Only after the superclass has cleared the print-when group does the element take the
		// next name from the designer's ellipse namer.
		setLabel(root.getEllipseNamer().nextName());
	}

	public void resetName() {
		setLabel(getBand().getEllipseNamer().nextName());
	}

	public ReportElementModel copy() {
		// The copy keeps the same parent but wraps a converted schema rather than the original
		// value.
		return new EllipseElement(getParent(), ElementFactory.convertEllipse((JREllipse) getValue()));
	}

	public int getTypeId() {
		return 13;
	}

	public void accept(ReportVisitor visitor) {
		visitor.visitEllipse(this);
	}
	
	/**
     * Gets the element property descriptors.
     * <p>
     * @return the element property descriptors.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Descriptors are built on first request and then shared by every ellipse through the
        // static field.
        if (propertyDescriptors == null)
            propertyDescriptors = createPropertyDescriptors();
        return propertyDescriptors;
    }
}
