/*
 * Wraps a JasperReports static text as a design-tree node and exposes its text as the "text"
 * property of the properties view, firing a property change when it is set. The property
 * descriptors are built on the first request and then cached for every instance. Visitors reach
 * the visit overload for this type through accept and acceptVisitor.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRStaticText;
import net.sf.jasperreports.engine.design.JRDesignStaticText;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Static text element.
 */
public class StaticTextElement extends ElementModel {

	public static final String TEXT_PROPERTY = "text";
	private static final String CATEGORY = "Static Text";

	/**
	 * Static, so one descriptor array is shared by all static text elements; it stays null until
	 * getPropertyDescriptors first runs.
	 */
	private static IPropertyDescriptor[] descriptors;

	public StaticTextElement() {
		// Builds a parentless element around a fresh JRDesignStaticText, which setText2 can write
		// to.
		this(null, new JRDesignStaticText());
	}

	public StaticTextElement(ReportElementModel parent, JRStaticText text) {
		super(parent, text);
	}

	public String getTypeName() {
		return "STATIC_TEXT";
	}

	public String getLabel() {
		return "Static Text";
	}

	public int getTypeId() {
		return ElementKinds.KIND_17;
	}

	public void acceptVisitor(ElementVisitor visitor) {
		visitor.visit(this);
	}

	public void accept(ReportVisitor visitor) {
		visitor.visit(this);
	}

	public void clearInvalidPrintWhenGroup(ReportDesigner root) {
		super.clearInvalidPrintWhenGroup(root);
		// After the superclass step, the element takes the next name from the root's static-text
		// namer.
		setLabel(root.getStaticTextNamer().nextName());
	}

	public void resetName() {
		// Takes the next name from the namer of the element's own band rather than the root's.
		setLabel(getBand().getStaticTextNamer().nextName());
	}

	public ReportElementModel copy() {
		// The copy wraps a converted design object and keeps this element's parent.
		return new StaticTextElement(getParent(), ElementFactory.convertStaticText((JRStaticText) getValue()));
	}

	public String getText2() {
		return ((JRStaticText) getValue()).getText();
	}

	public void setText2(String text) {
		// The old text is read before the write so the event carries both values. setText2 needs
		// the wrapped value to be a JRDesignStaticText, and a plain JRStaticText given to the
		// second constructor fails the cast.
		String old = getText2();
		((JRDesignStaticText) getValue()).setText(text);
		propertyChangeSupport.firePropertyChange(TEXT_PROPERTY, old, text);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (descriptors == null)
			descriptors = createPropertyDescriptors();
		return descriptors;
	}

	public void populatePropertyDescriptors(List list) {
		super.populatePropertyDescriptors(list);
		PropertyDescriptor descriptor = new TextPropertyDescriptor(TEXT_PROPERTY, "Text");
		descriptor.setDescription("The text shown by the element");
		descriptor.setCategory(CATEGORY);
		list.add(descriptor);
	}

	public Object getPropertyValue(Object id) {
		// The text goes through ValueConverter.nullToEmpty before it reaches the property sheet.
		if (TEXT_PROPERTY.equals(id))
			return ValueConverter.nullToEmpty(getText2());
		return super.getPropertyValue(id);
	}

	public void setPropertyValue(Object id, Object value) {
		// The value is cast to String, and every other id goes to the superclass.
		if (TEXT_PROPERTY.equals(id))
			setText2((String) value);
		else
			super.setPropertyValue(id, value);
	}
}
