package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * The variables section of the design tree; its children are the user variables of the report
 * (system variables and the group count variables are left out). The design keys its variables
 * by name, so a change of a variable is bracketed by beginChange and endChange, which take the
 * user variables out of the design and put them back in the order of the children.
 */
public class VariableContainerNode extends AbstractDesignNode implements NameFilter {

	private UniqueNameGenerator nameGenerator = new UniqueNameGenerator("Variable_", this);

	public VariableContainerNode(ReportDesigner designer) {
		super(designer, designer.getReport());
		refreshChildren();
	}

	private JasperDesign getDesign() {
		return (JasperDesign) getValue();
	}

	public String getDescription2() {
		return "Variables";
	}

	public String getLabel() {
		return getDescription2();
	}

	public String getTypeName() {
		return "VARIABLES";
	}

	public int getTypeId() {
		return 7;
	}

	public boolean isSelectable() {
		return true;
	}

	public void populatePropertyDescriptors(List descriptors) {
	}

	public List createChildren() {
		List variables = getDesign().getVariablesList();
		List list = new ArrayList();
		for (int i = 0; i < variables.size(); i++) {
			JRVariable variable = (JRVariable) variables.get(i);
			if (!variable.isSystemDefined()) {
				list.add(new VariableElement(this, variable));
			}
		}
		return list;
	}

	/**
	 * Takes the user variables out of the design before one of them changes.
	 */
	public void beginChange() {
		List children = getChildren2();
		for (int i = 0; i < children.size(); i++) {
			getDesign().removeVariable((JRVariable) ((ReportElementModel) children.get(i)).getValue());
		}
	}

	/**
	 * Puts the user variables back into the design, in the order of the children.
	 */
	public void endChange() {
		List children = getChildren2();
		try {
			for (int i = 0; i < children.size(); i++) {
				getDesign().addVariable((JRDesignVariable) ((ReportElementModel) children.get(i)).getValue());
			}
		} catch (JRException e) {
			// a duplicate name; the name validators keep it from happening
			throw new DesignerRuntimeException(e);
		}
	}

	public boolean containsChild(ReportElementModel child) {
		return child instanceof VariableElement;
	}

	/**
	 * Inserts the variable at the given index; a variable without a name gets a new one.
	 */
	public void insertChild(int index, ReportElementModel child) {
		child.setParent(this);
		if (child.getDescription2() == null) {
			((JRDesignVariable) child.getValue()).setName(nameGenerator.nextName());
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
		getDesign().removeVariable((JRVariable) child.getValue());
		getChildren2().remove(child);
		fireChildrenChanged();
	}

	/**
	 * A pasted variable gets a copy name that no variable has.
	 */
	public void attachTo(ReportElementModel child) {
		JRDesignVariable variable = (JRDesignVariable) child.getValue();
		variable.setName(nameGenerator.nextCopyName(variable.getName()));
		removeChild(child);
	}

	public int indexOf2(ReportElementModel child) {
		return getChildren2().indexOf(child);
	}

	/**
	 * A name is free when no variable has it, or when the variable holding it is the given one.
	 */
	public boolean isNameFree(VariableElement variable, String name) {
		Object holder = getDesign().getVariablesMap().get(name);
		return holder == null || (variable != null && variable.getValue() == holder);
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
