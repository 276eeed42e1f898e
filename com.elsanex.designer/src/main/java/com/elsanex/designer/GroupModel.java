/*
 * Wraps a JRDesignGroup as a design-tree node whose children are BandArea nodes for the group's
 * header and footer, with the header always before the footer. createChildren builds those nodes
 * from the group's bands. addChild and removeChild change the group's band and the child list
 * together, then fire a children change. Property ids map to the group's getters and setters
 * through ValueConverter, and each change fires a property event with the old and new values.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignGroup;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A report group in the design tree; its children are the group's header and footer bands.
 */
public class GroupModel extends AbstractDesignNode implements BandChild {

	/**
	 * add() puts every descriptor of this node under this category.
	 */
	public static final String CATEGORY = "Group";
	/**
	 * These ids are the keys shared by the descriptors, getPropertyValue and setPropertyValue, so
	 * a change to one must be made in all three.
	 */
	public static final String NAME_PROPERTY = "name";
	public static final String EXPRESSION_PROPERTY = "expression";
	public static final String START_NEW_COLUMN_PROPERTY = "isStartNewColumn";
	public static final String START_NEW_PAGE_PROPERTY = "isStartNewPage";
	public static final String RESET_PAGE_NUMBER_PROPERTY = "isResetPageNumber";
	public static final String REPRINT_HEADER_PROPERTY = "isReprintHeaderOnEachPage";
	public static final String MIN_HEIGHT_PROPERTY = "minHeightToStartNewPage";

	/**
	 * Static, so it is built once on the first request and then shared by every group node.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;

	/**
	 * No parent and a fresh, empty design group.
	 */
	public GroupModel() {
		this(null, new JRDesignGroup());
	}

	public GroupModel(GroupsNode parent, JRGroup group) {
		super(parent, group);
		refreshChildren();
	}

	/**
	 * The constructor accepts any JRGroup, but this cast requires a JRDesignGroup; any other group
	 * type throws ClassCastException here.
	 */
	private JRDesignGroup getGroup() {
		return (JRDesignGroup) getValue();
	}

	public String getDescription2() {
		return getGroup().getName();
	}

	/**
	 * May be null or blank; verifySelf reports both cases.
	 */
	public String getGroupName() {
		return getGroup().getName();
	}

	public String getLabel() {
		return "Group";
	}

	public String getTypeName() {
		return "GROUP";
	}

	public int getTypeId() {
		return 10;
	}

	public boolean isVisible() {
		return true;
	}

	public boolean isSelectable() {
		return true;
	}

	/**
	 * Holds zero to two nodes, header then footer. A band the group lacks gets no node, and this
	 * order matches the one addChild keeps.
	 */
	public List createChildren() {
		List list = new ArrayList(2);
		if (getGroup().getGroupHeader() != null)
			list.add(new BandArea(this, getGroup().getGroupHeader(), BandArea.HEADER_BAND));
		if (getGroup().getGroupFooter() != null)
			list.add(new BandArea(this, getGroup().getGroupFooter(), BandArea.FOOTER_BAND));
		return list;
	}

	/**
	 * The header (BandArea.HEADER_BAND) or footer (BandArea.FOOTER_BAND) band, or null.
	 */
	public BandArea getGroupBand(int bandType) {
		// Each child is cast to BandArea, which holds because only createChildren and addChild
		// fill the list, and both add only BandArea nodes.
		List children = getChildren2();
		for (int i = 0; i < children.size(); i++) {
			BandArea band = (BandArea) children.get(i);
			if (band.getBandType() == bandType)
				return band;
		}
		return null;
	}

	public boolean hasGroupBand(int bandType) {
		return getGroupBand(bandType) != null;
	}

	/**
	 * A header or footer band the group does not have yet may be added.
	 */
	public boolean containsChild(ReportElementModel child) {
		// Example: for a group with only a header, a footer BandArea is accepted, while a second
		// header or a band that is neither header nor footer is refused.
		return child instanceof BandArea && ((BandArea) child).isHeaderOrFooter()
				&& !hasGroupBand(((BandArea) child).getBandType());
	}

	/**
	 * Sets the band as the group's header or footer; the header always comes first, so the index
	 * is not used.
	 */
	public void insertChild(int index, ReportElementModel child) {
		addChild(child);
	}

	/**
	 * Like the other containers of the tree, this appends the child: the band becomes the
	 * group's header or footer.
	 */
	public void addChild(ReportElementModel child) {
		// Precondition: the child is a BandArea; containsChild is the check for that.
		BandArea band = (BandArea) child;
		if (band.getParent() != this)
			band.setParent(this);
		if (band.getBandType() == BandArea.HEADER_BAND) {
			// The design group is set before the list, so the design and the tree agree when
			// listeners run. Index 0 keeps the header ahead of any footer.
			getGroup().setGroupHeader((JRBand) band.getValue());
			getChildren2().add(0, band);
		} else {
			getGroup().setGroupFooter((JRBand) band.getValue());
			getChildren2().add(band);
		}
		// Listeners are notified only after both the design and the list have changed.
		fireChildrenChanged();
	}

	/**
	 * Like the other containers of the tree, this detaches the child: the group loses that
	 * header or footer.
	 */
	public void removeChild(ReportElementModel child) {
		BandArea band = (BandArea) child;
		// Any band type other than the header clears the footer slot.
		if (band.getBandType() == BandArea.HEADER_BAND)
			getGroup().setGroupHeader(null);
		else
			getGroup().setGroupFooter(null);
		band.setParent(null);
		getChildren2().remove(band);
		fireChildrenChanged();
	}

	/**
	 * Returns -1 when the child is not one of this group's bands.
	 */
	public int indexOf2(ReportElementModel child) {
		return getChildren2().indexOf(child);
	}

	public ReportElementModel copy() {
		// The copy has no parent, so it belongs to no groups section until it is added to one.
		return new GroupModel(null, ElementFactory.convertGroup(getGroup()));
	}

	/**
	 * Renames the group; the groups are put back into the design under their new names.
	 */
	public void setName(String name) {
		// The old name is read first so the event carries both the old and the new value.
		String old = getGroupName();
		// The parent must be a GroupsNode or null, or this cast throws.
		GroupsNode parent = (GroupsNode) getParent();
		// Without a parent, only the group object itself is renamed.
		if (parent != null)
			parent.beginChange();
		getGroup().setName(name);
		if (parent != null)
			parent.endChange();
		// PropertyChangeSupport sends nothing when the old and new values are equal and non-null.
		propertyChangeSupport.firePropertyChange(NAME_PROPERTY, old, name);
	}

	public void verifySelf(ProblemCollector collector) {
		// A name of only spaces, such as "  ", counts as missing.
		if (getGroupName() == null || getGroupName().trim().length() == 0)
			collector.addError(this, "Group name missing.");
		verifyExpression(collector, getGroup().getExpression(), "Group Expression");
	}

	public void accept(ReportVisitor visitor) {
		// Children are visited only when visit returns true, the header before the footer.
		if (visitor.visit(this)) {
			List children = getChildren2();
			for (int i = 0; i < children.size(); i++) {
				((ReportElementModel) children.get(i)).accept(visitor);
			}
		}
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (propertyDescriptors == null)
			propertyDescriptors = createPropertyDescriptors();
		return propertyDescriptors;
	}

	public void populatePropertyDescriptors(List list) {
		// Edits to the name go through setPropertyValue to setName, which also renames the group
		// within its section.
		PropertyDescriptor descriptor = new TextPropertyDescriptor(NAME_PROPERTY, "Name");
		descriptor.setDescription("Name of the group");
		descriptor.setValidator(new ReportNameValidator());
		add(list, descriptor);
		descriptor = new ExpressionPropertyDescriptor(EXPRESSION_PROPERTY, "Expression");
		descriptor.setDescription("The group breaks when the value of this expression changes");
		add(list, descriptor);
		add(list, new BooleanChoiceDescriptor2(START_NEW_COLUMN_PROPERTY, "Start New Column"));
		add(list, new BooleanChoiceDescriptor2(START_NEW_PAGE_PROPERTY, "Start New Page"));
		add(list, new BooleanChoiceDescriptor2(RESET_PAGE_NUMBER_PROPERTY, "Reset Page Number"));
		add(list, new BooleanChoiceDescriptor2(REPRINT_HEADER_PROPERTY, "Reprint Header On Each Page"));
		add(list, new MeasurementPropertyDescriptor(MIN_HEIGHT_PROPERTY, "Min Height To Start New Page", 0));
	}

	private static void add(List list, PropertyDescriptor descriptor) {
		descriptor.setCategory(CATEGORY);
		list.add(descriptor);
	}

	public Object getPropertyValue(Object id) {
		JRDesignGroup group = getGroup();
		// A null name is shown as empty text.
		if (NAME_PROPERTY.equals(id))
			return ValueConverter.nullToEmpty(group.getName());
		if (EXPRESSION_PROPERTY.equals(id))
			return ValueConverter.expressionText(group.getExpression());
		// The four flags are returned as Integer values, the form that setPropertyValue converts
		// back with toBoolean.
		if (START_NEW_COLUMN_PROPERTY.equals(id))
			return ValueConverter.toIntegerFlag(group.isStartNewColumn());
		if (START_NEW_PAGE_PROPERTY.equals(id))
			return ValueConverter.toIntegerFlag(group.isStartNewPage());
		if (RESET_PAGE_NUMBER_PROPERTY.equals(id))
			return ValueConverter.toIntegerFlag(group.isResetPageNumber());
		if (REPRINT_HEADER_PROPERTY.equals(id))
			return ValueConverter.toIntegerFlag(group.isReprintHeaderOnEachPage());
		// The value is shown as text formatted by getBand(), the same text that setPropertyValue
		// parses back.
		if (MIN_HEIGHT_PROPERTY.equals(id))
			return getBand().formatMeasure(group.getMinHeightToStartNewPage());
		return super.getPropertyValue(id);
	}

	public void setPropertyValue(Object id, Object value) {
		JRDesignGroup group = getGroup();
		// The name is handled first and returns at once, since setName fires its own event.
		if (NAME_PROPERTY.equals(id)) {
			setName((String) value);
			return;
		}
		// The old value is read in the same converted form as the new one read back below, so the
		// event compares values of the same kind.
		Object old = getPropertyValue(id);
		if (EXPRESSION_PROPERTY.equals(id))
			group.setExpression(ValueConverter.createExpression((String) value, "java.lang.Object"));
		else if (START_NEW_COLUMN_PROPERTY.equals(id))
			group.setStartNewColumn(ValueConverter.toBoolean((Integer) value));
		else if (START_NEW_PAGE_PROPERTY.equals(id))
			group.setStartNewPage(ValueConverter.toBoolean((Integer) value));
		else if (RESET_PAGE_NUMBER_PROPERTY.equals(id))
			group.setResetPageNumber(ValueConverter.toBoolean((Integer) value));
		else if (REPRINT_HEADER_PROPERTY.equals(id))
			group.setReprintHeaderOnEachPage(ValueConverter.toBoolean((Integer) value));
		else if (MIN_HEIGHT_PROPERTY.equals(id))
			group.setMinHeightToStartNewPage(getBand().parseMeasure((String) value));
		else {
			// Unknown ids are left to the superclass; the return prevents a second event here.
			super.setPropertyValue(id, value);
			return;
		}
		// The new value is read back from the group, so the event reports what was actually
		// stored, for example the parsed measure.
		propertyChangeSupport.firePropertyChange((String) id, old, getPropertyValue(id));
	}
}
