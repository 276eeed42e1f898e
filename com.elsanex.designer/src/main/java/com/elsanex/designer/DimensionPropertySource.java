/*
 * Shows a width and height on the property sheet as text in the active report's units. Every read
 * and write converts through DesignerPlugin.getActiveModel() at call time, so values follow
 * whichever model is active then. The two descriptors are shared by every instance and are built
 * in the static initializer. Edits change only this source's own copy, which callers read back
 * through getDimension.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Property sheet source for an element size, shown as width and height in the active model's
 * measurement units; the twin of LocationPropertyValue.
 */
public class DimensionPropertySource implements IPropertySource {

	public static String WIDTH_KEY = "width";
	public static String HEIGHT_KEY = "height";

	/**
	 * Shared by every instance; the static block at the end fills both slots.
	 */
	public static IPropertyDescriptor[] propertyDescriptors = new IPropertyDescriptor[2];

	private Dimension dimension;

	public DimensionPropertySource(Dimension dimension) {
		// Edits act on a private copy; getDimension returns another copy.
		this.dimension = new Dimension(dimension);
	}

	public Dimension getDimension() {
		return new Dimension(dimension);
	}

	public Object getEditableValue() {
		// The source itself is the editable value, so the sheet edits this object.
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return propertyDescriptors;
	}

	public Object getPropertyValue(Object id) {
		if (WIDTH_KEY.equals(id)) return DesignerPlugin.getActiveModel().formatUnits(dimension.width);
		if (HEIGHT_KEY.equals(id)) return DesignerPlugin.getActiveModel().formatUnits(dimension.height);
		return null;
	}

	public boolean isPropertySet(Object id) {
		// Both properties always report as set, and reset does nothing, so the sheet has no
		// default to restore.
		return WIDTH_KEY.equals(id) || HEIGHT_KEY.equals(id);
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
		// The cast expects the cell editor to hand over text; an id other than the two keys is
		// ignored.
		if (WIDTH_KEY.equals(id))
			dimension.width = DesignerPlugin.getActiveModel().parseUnits((String) value);
		else if (HEIGHT_KEY.equals(id))
			dimension.height = DesignerPlugin.getActiveModel().parseUnits((String) value);
	}

	public String toString() {
		MeasurementUnit mu = DesignerPlugin.getActiveModel().getUnits();
		// Renders as "[width symbol , height symbol]" using the active model's unit at the time of
		// the call.
		return "[" + mu.format(dimension.width) + ' ' + mu.getSymbol() + " , " + mu.format(dimension.height) + ' '
				+ mu.getSymbol() + "]";
	}

	static {
		MeasurementPropertyDescriptor width = new MeasurementPropertyDescriptor(WIDTH_KEY, "Width", 0);
		width.setDescription("Width of the element");
		propertyDescriptors[0] = width;
		MeasurementPropertyDescriptor height = new MeasurementPropertyDescriptor(HEIGHT_KEY, "Height", 0);
		height.setDescription("Height of the element");
		propertyDescriptors[1] = height;
	}
}
