/*
 * Property source for an x/y location, shown in the property sheet as two measurement fields. It
 * keeps its own copy of the point, converts each coordinate to and from text through the active
 * model, and hands out copies from getPoint. The two descriptors are static and shared by every
 * instance.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public class LocationPropertyValue implements IPropertySource {
	
	public static String X_POS_KEY = "xPos";
	public static String Y_POS_KEY = "yPos";
	
	/**
	 * Filled by the static initializer, with X at index 0 and Y at index 1.
	 */
	public static IPropertyDescriptor[] propertyDescriptors = new IPropertyDescriptor[2];
	
	public Point location = null;
	
	public LocationPropertyValue(Point point) {
		super();
		// Copies the point so edits here do not change the caller's Point.
		location = new Point(point);
	}

	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return propertyDescriptors;
	}

	public Object getPropertyValue(Object id) {
		// formatUnits turns the stored coordinate into the text the measurement editor shows, and
		// setPropertyValue parses that text back with parseUnits.
		if(X_POS_KEY.equals(id)) return DesignerPlugin.getActiveModel().formatUnits(location.x);
		if(Y_POS_KEY.equals(id)) return DesignerPlugin.getActiveModel().formatUnits(location.y);
		return null;
	}

	public Point getPoint() {
		return new Point(location);
	}

	public boolean isPropertySet(Object id) {
		// Both coordinates always count as set, and resetPropertyValue does nothing.
		if(X_POS_KEY.equals(id) || Y_POS_KEY.equals(id)) return true;
		return false;
	}

	public void resetPropertyValue(Object id) {
		//do nothing
	}

	public void setPropertyValue(Object id, Object obj) {
		// The value must be a String. The parsed result replaces the coordinate in place, and
		// getPoint then returns it.
		if(X_POS_KEY.equals(id)) 
			location.x = DesignerPlugin.getActiveModel().parseUnits((String) obj);
		else if(Y_POS_KEY.equals(id)) 
			location.y = DesignerPlugin.getActiveModel().parseUnits((String) obj);
	}
	
	public String toString() {
		MeasurementUnit mu = DesignerPlugin.getActiveModel().getUnits();
		// Shows both coordinates in the active model's units, each with the unit symbol, bracketed
		// and separated by " , ".
		return new String(
				"[" + mu.format(location.x) + ' ' + mu.getSymbol() + 
				" , " + mu.format(location.y) + ' ' + mu.getSymbol() + "]"
		);
	}

	static {
		MeasurementPropertyDescriptor xPos = new MeasurementPropertyDescriptor(X_POS_KEY, "X");
		xPos.setDescription("Specifies the x coordinate for the element within the band");
			propertyDescriptors[0] = xPos;
		MeasurementPropertyDescriptor yPos = new MeasurementPropertyDescriptor(Y_POS_KEY, "Y");
		yPos.setDescription("Specifies the y coordinate for the element within the band");
			propertyDescriptors[1] = yPos;
	}
}
