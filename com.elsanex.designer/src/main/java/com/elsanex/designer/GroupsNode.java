package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignGroup;

/**
 * The groups section of the design tree; its children are the report groups (GroupModel) in the
 * order of the design, which is the nesting order of the groups. The design keys its groups by
 * name and adds a count variable for each, so every change takes the groups out of the design
 * and puts them back in the order of the children.
 */
public class GroupsNode extends NamedSectionNode implements ChildElementModel {

	public GroupsNode(ReportDesigner designer) {
		super(designer, "Group_");
	}

	public String getDescription2() {
		return "Groups";
	}

	public String getTypeName() {
		return "GROUPS";
	}

	public int getTypeId() {
		return 9;
	}

	public List createChildren() {
		List groups = getDesign().getGroupsList();
		List list = new ArrayList(groups.size());
		for (int i = 0; i < groups.size(); i++) {
			// Each child wraps the design's own group instance, in the design's list order.
			list.add(new GroupModel(this, (JRGroup) groups.get(i)));
		}
		return list;
	}

	/**
	 * The group nodes.
	 */
	public List getElements() {
		return getChildren2();
	}

	/**
	 * The node of the given group (the very instance), or null.
	 */
	public GroupModel findGroup(JRGroup group) {
		return (GroupModel) findByValue(group);
	}

	public boolean containsChild(ReportElementModel child) {
		return child instanceof GroupModel;
	}

	protected Map getNamesMap() {
		// The design's groups keyed by name.
		return getDesign().getGroupsMap();
	}

	protected String getChildName(ReportElementModel child) {
		return ((JRDesignGroup) child.getValue()).getName();
	}

	protected void setChildName(ReportElementModel child, String name) {
		((JRDesignGroup) child.getValue()).setName(name);
	}

	protected void addToDesign(ReportElementModel child) throws JRException {
		// The design may throw JRException here, for example when another group has the same name.
		getDesign().addGroup((JRDesignGroup) child.getValue());
	}

	protected void removeFromDesign(ReportElementModel child) {
		// Removes by the group instance held in the child.
		getDesign().removeGroup((JRGroup) child.getValue());
	}

	public void accept(ReportVisitor visitor) {
		// Children are visited only when visit returns true for the section.
		if (visitor.visit(this)) {
			acceptChildren(visitor);
		}
	}
}
