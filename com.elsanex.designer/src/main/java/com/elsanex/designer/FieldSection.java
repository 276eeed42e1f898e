/*
 * Presents the report's fields as a tree node whose children are FieldModel wrappers. Every
 * insert, remove or rebuild changes both the child list and the parent JasperDesign's field list
 * and name map, then fires a "children" property change. Fields without a name get a generated
 * "Field_" name, and pasted copies get a copy name. Name checks go through the design's field map.
 * verifySelf reports repeated names, and accept walks a visitor over the children.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * A holder for fields in the design tree.
 */
public class FieldSection extends AbstractDesignNode implements NameFilter {
		
	/**
	 * This section is passed in as the generator's NameFilter; accept(String) below answers
	 * whether a name is unused in the design.
	 */
	private UniqueNameGenerator nameGenerator = 
		new UniqueNameGenerator("Field_", this);
	
	public FieldSection(ReportDesigner designer) {
		// The node's value is the report's field array at construction time, and createChildren
		// reads that array back.
		super(designer, ((JRReport) designer.getReport()).getFields());
		refreshChildren();
	}
	
	public String getDescription2() {
		return "Fields";
	}
	
	public String getLabel() {
		return getDescription2();
	}
	
	public String getTypeName() {
		return "FIELDS";
	}
	
	public List createChildren() {
		JRField[] fields = (JRField[]) getValue();
		// A null field array yields an empty, modifiable child list rather than null.
		if (fields != null) {
			List list = new ArrayList(fields.length);
			for (int i = 0; i < fields.length; i++) {
				list.add(new FieldModel(this, fields[i]));
			}
			return list;
		} else {
			return new ArrayList();
		}					
	}	

	public boolean containsChild(ReportElementModel child) {
		return child instanceof FieldModel;
	}
	
	public void insertChild(int index, ReportElementModel child) {
		child.setParent(this);
		// A child whose description is null gets a generated name first, so the design map never
		// receives a null key from here.
		if (child.getDescription2() == null) {
			((JRDesignField) child.getValue()).setName(
					nameGenerator.nextName());
		}		
		// The design list and the child list are both inserted at the same index, so positions in
		// the two lists stay matched.
		addToDesign(index, child);
		getChildren2().add(index, child);
		propertyChangeSupport.firePropertyChange("children", null, 
				getChildren2());
	}
	
	public void addChild(ReportElementModel child) {
		insertChild(getChildren2().size(), child);
	}	
	
	public void addToDesign(int index, ReportElementModel child) {
		JasperDesign design = (JasperDesign) getParent().getValue();
		JRField field = (JRField) child.getValue();
		// The map is keyed by name: adding a second field named "A" replaces the map entry, while
		// the list keeps both fields.
		design.getFieldsList().add(index, field);
		design.getFieldsMap().put(field.getName(), field);
	}
	
	public void attachTo(ReportElementModel child) {
		JRDesignField field = (JRDesignField) child.getValue();
		// The copy gets a fresh name before it is appended, so it does not collide with the field
		// it was copied from.
		field.setName(nameGenerator.nextCopyName(field.getName()));
		addChild(child);
	}

	public void removeChild(ReportElementModel child) {
		child.setParent(null);
		getChildren2().remove(child);
		removeFromDesign(child);
		propertyChangeSupport.firePropertyChange("children", null, 
				getChildren2());
	}
	
	public void removeFromDesign(ReportElementModel child) {
		((JasperDesign) getParent().getValue()).removeField(
				(JRField) child.getValue());
	}	
	
	public void setChildren(ReportElementModel[] children) {
		JasperDesign design = (JasperDesign) getParent().getValue();
		// All three collections are cleared and rebuilt in array order, so an empty array leaves
		// the design with no fields.
		getChildren2().clear();
		design.getFieldsList().clear();
		design.getFieldsMap().clear();
		for (int i = 0; i < children.length; i++) {
			ReportElementModel child = children[i];
			child.setParent(this);
			if (child.getDescription2() == null) {
				((JRDesignField) child.getValue()).setName(
						nameGenerator.nextName());
			}
			JRField field = (JRField) child.getValue();
			design.getFieldsList().add(field);
			design.getFieldsMap().put(field.getName(), field);
			getChildren2().add(child);
		}
		propertyChangeSupport.firePropertyChange("children", null, 
				getChildren2());
	}
	
	public int indexOf2(ReportElementModel child) {
		return getChildren2().indexOf(child);
	}	
	
	public boolean isSelectable() {
		return true;
	}	
	
	public void populatePropertyDescriptors(List descriptors) {}

	/**
	 * Reports every field whose name an earlier field already has.
	 */
	public void verifySelf(ProblemCollector collector) {
		List children = getChildren2();
		List names = new ArrayList(children.size());
		for (int i = 0; i < children.size(); i++) {
			ReportElementModel field = (ReportElementModel) children.get(i);
			String name = field.getDescription2();
			// Only a later repeat is reported: for the names A, B, A, only the third field gets an
			// error. Null names are never reported but are still recorded.
			if (name != null && names.contains(name)) {
				collector.addError(field, "Duplicate field name : " + name);
			}
			names.add(name);
		}
	}
	
	public boolean isNameFree(FieldModel fieldModel, String name) {
		JRDesignField field = (JRDesignField) ((JasperDesign) getParent().
				getValue()).getFieldsMap().get(name);
		// If no field uses the name, it is free. With no model given, any existing use makes it
		// taken. Otherwise it is free only when the field using it is this model's own field, as
		// when a field is renamed to its current name.
		if (field == null) {
			return true;
		} else if (fieldModel == null) {
			return false;
		} else {
			return fieldModel.getValue() == field;
		}
	}

	public boolean accept(String name) {
		return isNameFree(null, name);
	}		
	
	public int getTypeId() {
		return 5;
	}	

	public void accept(ReportVisitor visitor) {
		// Children are visited only when visit returns true for the section itself.
		if (visitor.visit(this)) {
			List children = getChildren2();
			for (int i = 0; i < children.size(); i++) {
				((ReportElementModel) children.get(i)).accept(visitor);
			}
		}
	}		
		
}
