package com.elsanex.designer;

import java.beans.PropertyChangeSupport;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstabGroup;

/**
 * Node of a crosstab row or column group; the lengths of its header are shown in the report's
 * units.
 */
public abstract class CrosstabGroupPart extends AbstractDesignNode implements ElementPropertyProvider {

	private ReportEditorModel diagram;

	/**
	 * The node's property change support, under the name the group parts use.
	 */
	protected PropertyChangeSupport changeSupport = propertyChangeSupport;

	public CrosstabGroupPart(ReportEditorModel diagram, JRCrosstabGroup group) {
		super(group);
		// The diagram is kept only so that getUnits can build a UnitFormatter from it.
		this.diagram = diagram;
	}

	/**
	 * Builds the part's child nodes.
	 */
	public void initialize() {
		refreshChildren();
	}

	public JRCrosstabGroup getGroup() {
		// Assumes the node's value is the group given to the constructor.
		return (JRCrosstabGroup) getValue();
	}

	/**
	 * Shows and reads the lengths of the group in the report's units.
	 */
	public UnitFormatter getUnits() {
		// A new formatter is built on every call; none is cached.
		return new UnitFormatter(diagram);
	}

	public abstract String getElementKey();

	public abstract int getElementType();

	public abstract String getGroupName();

	public abstract String getCategory();

	public String getDescription2() {
		return getGroup().getName();
	}

	public String getLabel() {
		return getGroupName();
	}

	public String getTypeName() {
		return getElementKey();
	}

	public int getTypeId() {
		return getElementType();
	}

	public boolean isSelectable() {
		return true;
	}

	public void populatePropertyDescriptors(List list) {
		// Subclasses extend the list by overriding addPropertyDescriptors, which starts out empty
		// here.
		addPropertyDescriptors(list);
	}

	/**
	 * The properties of every crosstab group; the subclasses append theirs.
	 */
	public void addPropertyDescriptors(List list) {
	}

	/**
	 * The outline visitor has no type for crosstab groups; they are not visited.
	 */
	public void accept(ReportVisitor visitor) {
	}
}
