package com.elsanex.designer;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * A section of the design tree (groups, variables, report fonts) whose children the design keys
 * by name. The children stand in the design in the order of the children; a child added without
 * a name gets a new one, a pasted child a copy name that no child of the section has.
 */
public abstract class NamedSectionNode extends AbstractDesignNode implements NameFilter {

	/**
	 * Names for children added without one; checked against accept, so they never clash.
	 */
	private UniqueNameGenerator nameGenerator;

	/**
	 * The prefix seeds names for children added without one, for example on insertChild.
	 */
	protected NamedSectionNode(ReportDesigner designer, String namePrefix) {
		super(designer, designer.getReport());
		nameGenerator = new UniqueNameGenerator(namePrefix, this);
		// Runs while a subclass is still being constructed, so any override it reaches sees that
		// subclass's own fields unset.
		refreshChildren();
	}

	protected JasperDesign getDesign() {
		return (JasperDesign) getValue();
	}

	/**
	 * The design's map of the children's values by name.
	 */
	protected abstract Map getNamesMap();

	protected abstract String getChildName(ReportElementModel child);

	protected abstract void setChildName(ReportElementModel child, String name);

	/**
	 * Puts the child's value into the design, after the others.
	 */
	protected abstract void addToDesign(ReportElementModel child) throws JRException;

	/**
	 * Takes the child's value out of the design.
	 */
	protected abstract void removeFromDesign(ReportElementModel child);

	public String getLabel() {
		return getDescription2();
	}

	public boolean isSelectable() {
		return true;
	}

	public void populatePropertyDescriptors(List descriptors) {
	}

	/**
	 * The child whose value is the given one (the very instance), or null.
	 */
	protected ReportElementModel findByValue(Object value) {
		List children = getChildren2();
		for (int i = 0; i < children.size(); i++) {
			ReportElementModel node = (ReportElementModel) children.get(i);
			// Compared by identity: two equal but separate values are different children.
			if (node.getValue() == value) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Takes the children out of the design before one of them changes.
	 */
	public void beginChange() {
		List children = getChildren2();
		for (int i = 0; i < children.size(); i++) {
			removeFromDesign((ReportElementModel) children.get(i));
		}
	}

	/**
	 * Puts the children back into the design, in the order of the children.
	 */
	public void endChange() {
		List children = getChildren2();
		try {
			// addToDesign appends, so re-adding in list order makes the design's order match the
			// children.
			for (int i = 0; i < children.size(); i++) {
				addToDesign((ReportElementModel) children.get(i));
			}
		} catch (JRException e) {
			// a duplicate name; the name validators keep it from happening
			throw new DesignerRuntimeException(e);
		}
	}

	/**
	 * Puts the child into the design and the children at the given index, without notification.
	 */
	protected void insertIntoDesign(int index, ReportElementModel child) {
		// All children leave the design first so they can be re-added in the new order, with the
		// child at its index.
		beginChange();
		getChildren2().add(index, child);
		endChange();
	}

	/**
	 * Inserts the child at the given index; a child without a name gets a new one.
	 */
	public void insertChild(int index, ReportElementModel child) {
		child.setParent(this);
		if (child.getDescription2() == null) {
			// The generated name is checked through accept, so it is free in this section.
			setChildName(child, nameGenerator.nextName());
		}
		insertIntoDesign(index, child);
		fireChildrenChanged();
	}

	/**
	 * Like the other containers of the tree, this appends the child.
	 */
	public void addChild(ReportElementModel child) {
		insertChild(getChildren2().size(), child);
	}

	/**
	 * Like the other containers of the tree, this detaches the child.
	 */
	public void removeChild(ReportElementModel child) {
		// The child leaves the design and the list, and is detached, before listeners hear of the
		// change.
		child.setParent(null);
		removeFromDesign(child);
		getChildren2().remove(child);
		fireChildrenChanged();
	}

	/**
	 * A pasted child gets a copy name that no child has.
	 */
	public void attachTo(ReportElementModel child) {
		// The copy name is taken from the child's current name before the child is added.
		setChildName(child, nameGenerator.nextCopyName(getChildName(child)));
		addChild(child);
	}

	public int indexOf2(ReportElementModel child) {
		return getChildren2().indexOf(child);
	}

	/**
	 * A name is free when no child has it, or when the child holding it is the given one.
	 */
	public boolean isNameFree(ReportElementModel child, String name) {
		// The map holds the children's values, not the nodes, so the holder is compared with the
		// child's value.
		Object holder = getNamesMap().get(name);
		// With a null child, only a name no child holds is free.
		return holder == null || (child != null && child.getValue() == holder);
	}

	/**
	 * Asked by the name generator with no child, so any name already held is refused.
	 */
	public boolean accept(String name) {
		return isNameFree(null, name);
	}

	/**
	 * Hands the visitor on to the children, in their order.
	 */
	protected void acceptChildren(ReportVisitor visitor) {
		List children = getChildren2();
		for (int i = 0; i < children.size(); i++) {
			((ReportElementModel) children.get(i)).accept(visitor);
		}
	}
}
