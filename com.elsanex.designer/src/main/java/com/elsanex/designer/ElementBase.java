package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRStyle;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Node of a report style (JRStyle) in the design tree.
 */
public abstract class ElementBase extends AbstractDesignNode implements ElementPropertyProvider {

	public ElementBase(DesignContext context, JRStyle style) {
		super(context, style);
	}

	/**
	 * The style this node wraps.
	 */
	public Object getModelObject() {
		return getValue();
	}

	/**
	 * The report the style belongs to.
	 */
	public RenderContext getDesign() {
		return getBand();
	}

	public String getDescription2() {
		// Casts the wrapped value to JRStyle, so this holds only while the node wraps the style
		// given to the constructor. A style without a name gives null.
		return ((JRStyle) getValue()).getName();
	}

	public String getLabel() {
		return "Style";
	}

	public String getTypeName() {
		return "STYLE";
	}

	public int getTypeId() {
		return 28;
	}

	public boolean isSelectable() {
		return true;
	}

	public void populatePropertyDescriptors(List list) {
		// Both the list form and the array form of the descriptors come from the base class
		// helpers.
		addPropertyDescriptors(list);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return createPropertyDescriptors();
	}

	/**
	 * The outline visitor has no type for styles; they are not visited.
	 */
	public void accept(ReportVisitor visitor) {
	}
}
