package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * The groups section of the design tree; its children are the report groups (GroupModel) in the
 * order of the design, which is the nesting order of the groups. The design keys its groups by
 * name and adds a count variable for each, so every change takes the groups out of the design
 * and puts them back in the order of the children.
 */
public class GroupsNode extends AbstractDesignNode implements NameFilter, ChildElementModel {

	private UniqueNameGenerator nameGenerator = new UniqueNameGenerator("Group_", this);

	public GroupsNode(ReportDesigner designer) {
		super(designer, designer.getReport());
		refreshChildren();
	}

	private JasperDesign getDesign() {
		return (JasperDesign) getValue();
	}

	public String getDescription2() {
		return "Groups";
	}

	public String getLabel() {
		return getDescription2();
	}

	public String getTypeName() {
		return "GROUPS";
	}

	public int getTypeId() {
		return 9;
	}

	public boolean isSelectable() {
		return true;
	}

	public void populatePropertyDescriptors(List descriptors) {
	}

	public List createChildren() {
		List groups = getDesign().getGroupsList();
		List list = new ArrayList(groups.size());
		for (int i = 0; i < groups.size(); i++) {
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
		List groups = getChildren2();
		for (int i = 0; i < groups.size(); i++) {
			GroupModel node = (GroupModel) groups.get(i);
			if (node.getValue() == group) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Takes the groups out of the design before one of them changes.
	 */
	public void beginChange() {
		List children = getChildren2();
		for (int i = 0; i < children.size(); i++) {
			getDesign().removeGroup((JRGroup) ((ReportElementModel) children.get(i)).getValue());
		}
	}

	/**
	 * Puts the groups back into the design, in the order of the children.
	 */
	public void endChange() {
		List children = getChildren2();
		try {
			for (int i = 0; i < children.size(); i++) {
				getDesign().addGroup((JRDesignGroup) ((ReportElementModel) children.get(i)).getValue());
			}
		} catch (JRException e) {
			// a duplicate name; the name validator keeps it from happening
			throw new DesignerRuntimeException(e);
		}
	}

	public boolean containsChild(ReportElementModel child) {
		return child instanceof GroupModel;
	}

	/**
	 * Inserts the group at the given index; a group without a name gets a new one.
	 */
	public void insertChild(int index, ReportElementModel child) {
		child.setParent(this);
		if (child.getDescription2() == null) {
			((JRDesignGroup) child.getValue()).setName(nameGenerator.nextName());
		}
		beginChange();
		getChildren2().add(index, child);
		endChange();
		fireChildrenChanged();
	}

	/**
	 * Like the other containers of the tree, this appends the child.
	 */
	public void removeChild(ReportElementModel child) {
		insertChild(getChildren2().size(), child);
	}

	/**
	 * Like the other containers of the tree, this detaches the child.
	 */
	public void addChild(ReportElementModel child) {
		child.setParent(null);
		getDesign().removeGroup((JRGroup) child.getValue());
		getChildren2().remove(child);
		fireChildrenChanged();
	}

	/**
	 * A pasted group gets a copy name that no group has.
	 */
	public void attachTo(ReportElementModel child) {
		JRDesignGroup group = (JRDesignGroup) child.getValue();
		group.setName(nameGenerator.nextCopyName(group.getName()));
		removeChild(child);
	}

	public int indexOf2(ReportElementModel child) {
		return getChildren2().indexOf(child);
	}

	/**
	 * A name is free when no group has it, or when the group holding it is the given one.
	 */
	public boolean isNameFree(GroupModel group, String name) {
		Object holder = getDesign().getGroupsMap().get(name);
		return holder == null || (group != null && group.getValue() == holder);
	}

	public boolean accept(String name) {
		return isNameFree(null, name);
	}

	public void accept(ReportVisitor visitor) {
		if (visitor.visit(this)) {
			List children = getChildren2();
			for (int i = 0; i < children.size(); i++) {
				((ReportElementModel) children.get(i)).accept(visitor);
			}
		}
	}
}
