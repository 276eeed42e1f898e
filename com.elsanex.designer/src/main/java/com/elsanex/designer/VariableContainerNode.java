package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignVariable;

/**
 * The variables section of the design tree; its children are the user variables of the report
 * (system variables and the group count variables are left out). The design keys its variables
 * by name, so a change of a variable is bracketed by beginChange and endChange, which take the
 * user variables out of the design and put them back in the order of the children.
 */
public class VariableContainerNode extends NamedSectionNode {

	public VariableContainerNode(ReportDesigner designer) {
		super(designer, "Variable_");
	}

	public String getDescription2() {
		return "Variables";
	}

	public String getTypeName() {
		return "VARIABLES";
	}

	public int getTypeId() {
		return 7;
	}

	public List createChildren() {
		List variables = getDesign().getVariablesList();
		List list = new ArrayList();
		for (int i = 0; i < variables.size(); i++) {
			JRVariable variable = (JRVariable) variables.get(i);
			// System-defined variables stay in the design but get no child node, so they are never
			// shown or edited here.
			if (!variable.isSystemDefined()) {
				list.add(new VariableElement(this, variable));
			}
		}
		return list;
	}

	public boolean containsChild(ReportElementModel child) {
		// Only VariableElement children belong in this section.
		return child instanceof VariableElement;
	}

	protected Map getNamesMap() {
		// The design's name-keyed map, which also holds the system variables.
		return getDesign().getVariablesMap();
	}

	protected String getChildName(ReportElementModel child) {
		return ((JRDesignVariable) child.getValue()).getName();
	}

	protected void setChildName(ReportElementModel child, String name) {
		((JRDesignVariable) child.getValue()).setName(name);
	}

	protected void addToDesign(ReportElementModel child) throws JRException {
		// addVariable throws JRException for a name already in the design, so child names must
		// stay unique.
		getDesign().addVariable((JRDesignVariable) child.getValue());
	}

	protected void removeFromDesign(ReportElementModel child) {
		getDesign().removeVariable((JRVariable) child.getValue());
	}

	public void accept(ReportVisitor visitor) {
		// Children are visited only when the visitor returns true for this section.
		if (visitor.visit(this)) {
			acceptChildren(visitor);
		}
	}
}
