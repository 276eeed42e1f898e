/*
 * Wraps a JasperReports element group as a designer tree node and keeps a parallel list of child
 * nodes in step with the design group's own children. createChildren wraps each design child in
 * the node class for its type, and nested groups become ElementGroupNode instances in turn.
 * addChild, insertChild and removeChild change the design group and the node list together, then
 * send a children-changed notice up through every enclosing group. Descendant collection,
 * visitors, bottom-edge calculation and renaming all walk nested groups recursively. Group names
 * come from the band's or report's element-group namer and live only in this node.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JREllipse;
import net.sf.jasperreports.engine.JRImage;
import net.sf.jasperreports.engine.JRLine;
import net.sf.jasperreports.engine.JRRectangle;
import net.sf.jasperreports.engine.JRStaticText;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRTextField;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;

public class ElementGroupNode extends ChildElement implements ElementGroup {

	/**
	 * Display name kept on the node, not in the design group; it stays null until setName or
	 * resetName assigns one.
	 */
	private String name;

	public ElementGroupNode() {
		// Creates an empty design group with no parent node.
		this(null, new JRDesignElementGroup());
	}

	public ElementGroupNode(ReportElementModel parent, JRElementGroup elementGroup) {
		super(parent, elementGroup);
		refreshChildren();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription2() {
		return name;
	}

	public void populatePropertyDescriptors(List descriptors) {
	}

	public String getTypeName() {
		return "ELEMENT_GROUP";
	}

	public String getLabel() {
		return "ElementGroup";
	}

	public List createChildren() {
		JRElementGroup elementGroup = (JRElementGroup)getValue();
		List children = elementGroup.getChildren();
		List nodeChildren = new ArrayList(children.size());
		// Node order matches the design group's child order, so an index means the same child in
		// both lists.
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			// The first matching type wins, so a child that implements several of these interfaces
			// is wrapped by the earliest branch.
			if (child instanceof JRElementGroup) {
				nodeChildren.add(new ElementGroupNode(this, (JRElementGroup)child));
			} else if (child instanceof JREllipse) {
				nodeChildren.add(new EllipseElement(this, (JREllipse)child));
			} else if (child instanceof JRImage) {
				nodeChildren.add(new ImageElement(this, (JRImage)child));
			} else if (child instanceof JRLine) {
				nodeChildren.add(new LineElement(this, (JRLine)child));
			} else if (child instanceof JRRectangle) {
				nodeChildren.add(new RectangleElement(this, (JRRectangle)child));
			} else if (child instanceof JRStaticText) {
				nodeChildren.add(new StaticTextElement(this, (JRStaticText)child));
			} else if (child instanceof JRSubreport) {
				nodeChildren.add(new SubreportElement(this, (JRSubreport)child));
			} else if (child instanceof JRTextField) {
				nodeChildren.add(new TextFieldElement(this, (JRTextField)child));
			} else if (child instanceof JRChart) {
				nodeChildren.add(new ChartElement(this, (JRChart)child));
			} else {
				// Any other child type aborts the whole build, and no partial list is returned.
				throw new RuntimeException("Unrecognized element: " + child.getClass().getName());
			}
		}
		return nodeChildren;
	}

	/**
	 * Appends the child to the design group and to the node list, and gives it a name if it has
	 * none.
	 */
	public void addChild(ReportElementModel child) {
		child.setParent(this);
		// Groups and plain elements are added to the design group through different methods, so
		// the child's node class decides which one is used.
		if (child instanceof ElementGroupNode) {
			((JRDesignElementGroup)getValue()).addElementGroup((JRDesignElementGroup)child.getValue());
		} else {
			((JRDesignElementGroup)getValue()).addElement((JRDesignElement)child.getValue());
		}
		getChildren2().add(child);
		// A child that arrives unnamed gets the next generated name after it has joined this
		// group.
		if (child.getDescription2() == null) {
			((DesignNode)child).resetName();
		}
		fireChildrenChanged();
	}

	/**
	 * Unlike addChild, this points the design object's group back at this group and splices it
	 * into the design child list directly. The same index is then used for the node list, so both
	 * lists must have the same length and the index must lie in 0..size.
	 */
	public void insertChild(int index, ReportElementModel child) {
		child.setParent(this);
		JRDesignElementGroup g = (JRDesignElementGroup)getValue();
		Object o = child.getValue();
		if (child instanceof ElementGroupNode) {
			((JRDesignElementGroup)o).setElementGroup(g);
		} else {
			((JRDesignElement)o).setElementGroup(g);
		}
		g.getChildren().add(index, o);
		getChildren2().add(index, child);
		if (child.getDescription2() == null) {
			((DesignNode)child).resetName();
		}
		fireChildrenChanged();
	}

	/**
	 * Print-when settings are checked against this group's band before the child is added. For a
	 * group child, that step also gives it a fresh name, so addChild's unnamed check does not
	 * rename it again.
	 */
	public void attachTo(ReportElementModel child) {
		((DesignNode)child).clearInvalidPrintWhenGroup(this.getBand());
		addChild(child);
	}

	/**
	 * Detaches the child from both the design group and the node list.
	 */
	public void removeChild(ReportElementModel child) {
		// Removal mirrors addChild: the parent link is cleared, then the child is removed from the
		// design group by kind and from the node list.
		child.setParent(null);
		JRDesignElementGroup eg = (JRDesignElementGroup)this.getValue();
		if (child instanceof ElementGroupNode) {
			eg.removeElementGroup((JRDesignElementGroup)child.getValue());
		} else {
			eg.removeElement((JRDesignElement)child.getValue());
		}
		getChildren2().remove(child);
		fireChildrenChanged();
	}

	public int indexOf2(ReportElementModel child) {
		return getChildren2().indexOf(child);
	}

	public boolean containsChild(ReportElementModel nodeInside) {
		// Accepts any DesignNode, whether or not it is currently a child of this group.
		return nodeInside instanceof DesignNode;
	}

	public List getDescendants() {
		List result = new ArrayList();
		collectDescendants(result);
		return result;
	}

	// Nested groups are flattened; only the leaf elements are collected
	private void collectDescendants(List descendants) {
		List children = getChildren2();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof ElementGroupNode) {
				((ElementGroupNode)child).collectDescendants(descendants);
			} else {
				descendants.add(child);
			}
		}
	}

	public void resetName() {
		// Each call takes a new name from the band's namer, so earlier names are never reused.
		setName(getBand().getElementGroupNamer().nextName());
	}

	public void clearInvalidPrintWhenGroup(ReportDesigner report) {
		// A group renames itself from the report's namer and passes the same report down to every
		// child.
		setName(report.getElementGroupNamer().nextName());
		List children = getChildren2();
		for (int i = 0; i < children.size(); i++) {
			((DesignNode)children.get(i)).clearInvalidPrintWhenGroup(report);
		}
	}

	public void acceptVisitor(ElementVisitor v) {
		// Pre-order walk: the group is visited before its children, and nested groups recurse.
		v.visit(this);
		List children = getChildren2();
		for (int i = 0; i < children.size(); i++) {
			((DesignNode)children.get(i)).acceptVisitor(v);
		}
	}

	public int getBottom() {
		// The result is the largest child bottom. Children ending at 40 and 75 give 75, and an
		// empty group gives 0.
		int max = 0;
		List children = getChildren2();
		for (int a = 0; a < children.size(); a++) {
			DesignNode childElement = (DesignNode)children.get(a);
			int bottom = childElement.getBottom();
			if (max < bottom) {
				max = bottom;
			}
		}
		return max;
	}

	public void fireChildrenChanged() {
		super.fireChildrenChanged();
		// The notice is repeated on the parent, so every enclosing group up to the top hears about
		// the change.
		if (getParent() != null) {
			((AbstractDesignNode)getParent()).fireChildrenChanged();
		}
	}

	public boolean isVisible() {
		return true;
	}

	public ReportElementModel copy() {
		// The copy gets a converted design group and the same parent reference, but it is not
		// added to that parent's children.
		ElementGroupNode n = new ElementGroupNode(getParent(), ElementFactory.convertElementGroup((JRElementGroup)getValue()));
		return n;
	}

	public int getTypeId() {
		return 12;
	}

	public void accept(ReportVisitor v) {
		// Children are visited only when the visitor returns true for this group.
		if (v.visit(this)) {
			List children = getChildren2();
			for (int i = 0; i < children.size(); i++) {
				((ReportElementModel)children.get(i)).accept(v);
			}
		}
	}

	public boolean isSelectable() {
		return true;
	}

}
