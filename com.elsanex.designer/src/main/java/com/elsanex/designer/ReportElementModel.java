package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * A node of the report design tree. Every node wraps a design object (its value), knows its
 * parent, lists its children, is verified by a ProblemCollector and accepts a ReportVisitor.
 * AbstractDesignNode holds the common bodies.
 *
 * @see com.elsanex.designer.AbstractDesignNode
 */
public interface ReportElementModel {

	ReportElementModel getParent();

	void setParent(ReportElementModel parent);

	/**
	 * The design object that this node wraps.
	 */
	Object getValue();

	String getDescription2();

	String getLabel();

	String getTypeName();

	int getTypeId();

	boolean isVisible();

	boolean isSelectable();

	List getChildren2();

	void insertChild(int index, ReportElementModel child);

	void removeChild(ReportElementModel child);

	void addChild(ReportElementModel child);

	int indexOf2(ReportElementModel child);

	boolean containsChild(ReportElementModel child);

	void attachTo(ReportElementModel parent);

	ReportElementModel copy();

	ReportElementModel findChild(Object value);

	ReportElementModel getChild(int depth);

	int getChildCount();

	void setDepth(int depth);

	/**
	 * Receives the errors and warnings found when the node is verified.
	 */
	void setHelper(ProblemCollector helper);

	/**
	 * The entry point for a ReportVisitor that walks the design tree.
	 */
	void accept(ReportVisitor visitor);

	void addListener(PropertyChangeListener l);

	void addListener(String property, PropertyChangeListener l);

	void removeListener(PropertyChangeListener l);

	void removeListener(String property, PropertyChangeListener l);

	void fireChildrenChanged();
}
