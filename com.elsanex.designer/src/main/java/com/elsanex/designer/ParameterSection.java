/*
 * Presents the report's user-defined parameters as a tree node whose children are ParameterNode
 * wrappers. System-defined parameters are filtered out at construction and never become children.
 * An insert first removes every child's parameter from the JasperDesign, then adds the child and
 * re-adds all children in list order, so the design's user parameters follow the child list.
 * Unnamed parameters get generated "Parameter_" names, and copies get copy names. A JRException
 * from the design is rethrown as DesignerRuntimeException.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * A holder for parameters in the design tree.
 */
public class ParameterSection extends AbstractDesignNode implements NameFilter {
	
	/**
	 * This section serves as the generator's NameFilter through accept(String) below.
	 */
	private UniqueNameGenerator nameGenerator = 
		new UniqueNameGenerator("Parameter_", this);
	
	public ParameterSection(ReportDesigner designer) {
		super(designer, userParameters((JRReport) designer.getReport()));
		refreshChildren();
	}
	
	public String getTypeName() {
		return "PARAMETERS";
	}
	
	public String getDescription2() {
		return "Parameters";
	}
	
	public String getLabel() {
		return getDescription2();
	}
	
	public List createChildren() {
		JRParameter[] parameters = (JRParameter[]) getValue();
		// A null parameter array yields an empty, modifiable child list.
		if (parameters != null) {
			List list = new ArrayList(parameters.length);
			for (int i = 0; i < parameters.length; i++) {
				list.add(new ParameterNode(this, parameters[i]));
			}
			return list;
		} else {
			return new ArrayList();
		}					
	}	
	
	public boolean containsChild(ReportElementModel child) {
		return child instanceof ParameterNode;
	}
	
	public void insertChild(int index, ReportElementModel child) {
		child.setParent(this);
		List children = getChildren2();
		if (child.getDescription2() == null) {
			((JRDesignParameter) child.getValue()).setName(
					nameGenerator.nextName());
		}
		// Remove all, so they can be added back in order
		removeAllFromDesign();
		children.add(index, child);
		syncToDesign();	
		propertyChangeSupport.firePropertyChange("children", null, children);
	}
	
	public void addChild(ReportElementModel child) {
		insertChild(getChildren2().size(), child);
	}
	
	/** 
	 * Synchronizes the children/model to the jasper design specification.
	 */
	public void syncToDesign() {
		// This assumes none of the children's parameters are still in the design. Otherwise
		// addParameter throws a JRException for the repeated name, wrapped as
		// DesignerRuntimeException.
		JasperDesign design = (JasperDesign) getParent().getValue();
		List children = getChildren2();
		try {
			for (int i = 0; i < children.size(); i++) {
				design.addParameter((JRParameter) ((ParameterNode)
						children.get(i)).getValue());
			}
		} catch (JRException e) {
			throw new DesignerRuntimeException(e);
		}
	}
	
	public void attachTo(ReportElementModel child) {
		JRDesignParameter designParameter = (JRDesignParameter) child.getValue();
		// The copy is renamed before insertion so it does not clash with the parameter it was
		// copied from.
		designParameter.setName(nameGenerator.nextCopyName(
				designParameter.getName()));
		addChild(child);
	}
	
	public int indexOf2(ReportElementModel child) {
		return getChildren2().indexOf(child);
	}

	public void removeChild(ReportElementModel child) {		
		child.setParent(null);
		// Only this child's parameter is removed; the other parameters keep their positions in the
		// design.
		removeFromDesign(child);
		getChildren2().remove(child);
		fireChildrenChanged();
	}

	private void removeFromDesign(ReportElementModel child) {
		((JasperDesign) getParent().getValue())
				.removeParameter((JRParameter) child.getValue());		
	}
	
	/**
	 * Removes the children from the design but does not clear the children
	 * list.
	 */
	public void removeAllFromDesign() {
		// The child list is left unchanged, so a caller must re-add the parameters, as insertChild
		// does through syncToDesign.
		JasperDesign design = (JasperDesign) getParent().getValue();		
		List children = getChildren2();		
		for (int i = 0; i < children.size(); i++) {			
			design.removeParameter((JRParameter) ((ParameterNode)
					children.get(i)).getValue());
		}
	}
	
	private static JRParameter[] userParameters(JRReport report) {
		JRParameter[] allParameters = report.getParameters();
		List userParameters = new ArrayList(allParameters.length);
		// Order is kept and system-defined parameters are dropped. A report with the built-in
		// parameters plus "Title" yields an array holding only "Title".
		for (int i = 0; i < allParameters.length; i++) {
			JRParameter parameter = allParameters[i];
			if (!parameter.isSystemDefined()) {
				userParameters.add(parameter);
			}
		}
		return (JRParameter[]) userParameters.toArray(
				new JRParameter[userParameters.size()]);
	}
	
	public void populatePropertyDescriptors(List descriptors) {}
	
	public boolean isNameFree(ParameterNode parameterNode, String name) {
		// The design map also holds system-defined parameters, so their names are reported as
		// taken even though they never appear as children. A node keeps its own current name free.
		JRDesignParameter design = (JRDesignParameter) ((JasperDesign)
				getParent().getValue()).getParametersMap().get(name);
		if (design == null) {
			return true;
		} else if (parameterNode == null) {
			return false;
		} else {
			return parameterNode.getValue() == design;
		}
	}

	public boolean accept(String name) {
		return isNameFree(null, name);
	}
	
	public int getTypeId() {
		return 3;
	}	
	
	public void accept(ReportVisitor visitor) {
		if (visitor.visit(this)) {
			List children = getChildren2();
			for (int i = 0; i < children.size(); i++) {
				((ReportElementModel) children.get(i)).accept(visitor);
			}
		}
	}	
	
	public boolean isSelectable() {
		return true;
	}
	
}
