/*
 * Represents a JasperReports line in the design tree and offers its direction as a combo-box
 * property. The property sheet works with combo indices 0 and 1, while the line stores a direction
 * byte. getPropertyValue therefore subtracts one and setPropertyValue adds one. The descriptors
 * are built once and cached in a static array that every instance shares. Copying keeps the
 * parent, and renaming takes the next name from the line namer of the report or the band.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRLine;
import net.sf.jasperreports.engine.design.JRDesignLine;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Line element.
 */
public class LineElement extends GraphicElementModel {

	public static final String DIRECTION_PROPERTY = "direction";
	/**
	 * Combo index i is the direction byte i + 1 (JRLine.DIRECTION_TOP_DOWN is 1).
	 */
	public static final String[] DIRECTION_CHOICES = { "Top Down", "Bottom Up" };
	private static final String CATEGORY = "Line";

	/**
	 * Built lazily on the first request and then reused by all lines.
	 */
	private static IPropertyDescriptor[] descriptors;

	public LineElement() {
		super(new JRDesignLine());
	}

	public LineElement(ReportElementModel parent, JRLine line) {
		super(parent, line);
	}

	public String getTypeName() {
		return "LINE";
	}

	public String getLabel() {
		return "Line";
	}

	public int getTypeId() {
		return ElementKinds.KIND_15;
	}

	public void acceptVisitor(ElementVisitor visitor) {
		visitor.visit(this);
	}

	public void accept(ReportVisitor visitor) {
		visitor.visit(this);
	}

	public void clearInvalidPrintWhenGroup(ReportDesigner root) {
		super.clearInvalidPrintWhenGroup(root);
		// After the inherited clearing, the label gets a fresh name from the report's line namer.
		setLabel(root.getLineNamer().nextName());
	}

	public void resetName() {
		// Takes the name from the band's namer, so the element must already sit in a band.
		setLabel(getBand().getLineNamer().nextName());
	}

	public ReportElementModel copy() {
		// The copy wraps a line converted from the current one and keeps the same parent.
		return new LineElement(getParent(), ElementFactory.convertLine((JRLine) getValue()));
	}

	public byte getDirection() {
		return ((JRLine) getValue()).getDirection();
	}

	public void setDirection(byte direction) {
		// Read before the change so the event carries both the old and the new byte.
		byte old = getDirection();
		((JRDesignLine) getValue()).setDirection(direction);
		// The bytes are boxed, so setting the same direction again fires no event.
		propertyChangeSupport.firePropertyChange(DIRECTION_PROPERTY, old, direction);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (descriptors == null)
			descriptors = createPropertyDescriptors();
		return descriptors;
	}

	public void populatePropertyDescriptors(List list) {
		super.populatePropertyDescriptors(list);
		PropertyDescriptor descriptor = new ComboBoxPropertyDescriptor(DIRECTION_PROPERTY, "Direction",
				DIRECTION_CHOICES);
		descriptor.setDescription("Direction of the line within the element's box");
		descriptor.setLabelProvider(new ChoiceLabelProvider(DIRECTION_CHOICES));
		descriptor.setCategory(CATEGORY);
		list.add(descriptor);
	}

	public Object getPropertyValue(Object id) {
		if (DIRECTION_PROPERTY.equals(id))
			return new Integer(getDirection() - 1);
		return super.getPropertyValue(id);
	}

	public void setPropertyValue(Object id, Object value) {
		if (DIRECTION_PROPERTY.equals(id))
			setDirection((byte) (((Integer) value).intValue() + 1));
		else
			super.setPropertyValue(id, value);
	}
}
