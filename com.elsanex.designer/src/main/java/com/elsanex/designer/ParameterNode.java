/*
 * Design-tree node for a report parameter that exposes its name, description, value class,
 * prompting flag and default value expression as property-sheet entries. getPropertyValue and
 * setPropertyValue translate between editor values and the JasperReports parameter: empty strings
 * become null, and the prompting flag travels as an integer. Each setter writes through to the
 * design parameter and fires a property change with the old and new values. verifySelf reports a
 * missing name, a missing value class, or a java.* class that cannot be loaded.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignParameter;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ParameterNode extends AbstractDesignNode {

	/**
	 * Shared by all parameter nodes and built on the first request.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;

	public static final String TYPE_NAME = "Parameter";
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String VALUE_CLASS_PROPERTY = "valueClass";
	public static final String FOR_PROMPTING_PROPERTY = "isForPrompting";
	public static final String DEFAULT_VALUE_EXPRESSION_PROPERTY = "defaultValueExpression";

	public ParameterNode() {
		// Creates a fresh design parameter with no parent section.
		this(null, new JRDesignParameter());
	}

	public ParameterNode(ParameterSection parameterSection, JRParameter parameter) {
		super(parameterSection, parameter);
	}

	public String getTypeName() {
		return "PARAMETER";
	}

	public String getLabel() {
		return TYPE_NAME;
	}

	public boolean isVisible() {
		return true;
	}

	public ReportElementModel copy() {
		// The copy has no parent section.
		ParameterNode n = new ParameterNode(null, ElementFactory.convertParameter((JRParameter)getValue()));
		return n;
	}

	public void verifySelf(ProblemCollector reportProblems) {
		// Check the parameter name
		if (getDescription2() == null || getDescription2().trim().length() == 0) {
			reportProblems.addError(this, "Parameter name missing.");
		}

		// Check the value class
		String valueClass = getValueClassName2();
		if (valueClass == null) {
			reportProblems.addError(this, "Value class not set for parameter");
		} else if (valueClass.startsWith("java.")) {
			try {
				Class.forName(valueClass);
			} catch (ClassNotFoundException ex) {
				reportProblems.addError(
						this,
						"Invalid value class '" + valueClass
								+ "' set for parameter : " + getDescription2());
			}
		}
	}

	public int getTypeId() {
		return 4;
	}

	public void accept(ReportVisitor v) {
		v.visit(this);
	}

	public boolean isSelectable() {
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (propertyDescriptors == null) {
			propertyDescriptors = createPropertyDescriptors();
		}
		return propertyDescriptors;
	}

	public void populatePropertyDescriptors(List descriptors) {
		PropertyDescriptor d = null;

		// The literal id "name" must match the one tested in getPropertyValue and
		// setPropertyValue.
		d = new TextPropertyDescriptor("name", "Name");
		d.setDescription("Name of the parameter");
		d.setCategory("Parameter");
		// With this flag, Eclipse hides the name row when several objects are selected.
		d.setAlwaysIncompatible(true);
		d.setValidator(new NameValidator2());
		descriptors.add(d);

		d = new TextPropertyDescriptor(DESCRIPTION_PROPERTY, "Description");
		d.setDescription("Can be used to specify a short text description for the parameter and is useful especially when prompting for the user to supply a value for this parameter at runtime");
		d.setCategory("Parameter");
		descriptors.add(d);

		d = new ClassNameDescriptor(VALUE_CLASS_PROPERTY, "Value Class", true);
		d.setDescription("Class of the parameter values");
		d.setCategory("Parameter");
		descriptors.add(d);

		d = new BooleanChoiceDescriptor2(FOR_PROMPTING_PROPERTY, "For Prompting");
		d.setDescription("Optional flag that might be used by the parent application to prompt the user for the parameter value");
		d.setCategory("Parameter");
		descriptors.add(d);

		d = new ExpressionPropertyDescriptor(DEFAULT_VALUE_EXPRESSION_PROPERTY, "Default Value Expression");
		d.setDescription("Specifies the parameter default value to use when not supplied by the parent application at runtime");
		d.setCategory("Parameter");
		descriptors.add(d);
	}

	public Object getPropertyValue(Object propertyId) {
		// Null values are shown as empty strings. The flag is shown as an integer for the choice
		// descriptor, and the expression is shown as its text.
		if ("name".equals(propertyId))
			return ValueConverter.nullToEmpty(getDescription2());
		else if (DESCRIPTION_PROPERTY.equals(propertyId))
			return ValueConverter.nullToEmpty(getDescription3());
		else if (VALUE_CLASS_PROPERTY.equals(propertyId))
			return ValueConverter.nullToEmpty(getValueClassName2());
		else if (FOR_PROMPTING_PROPERTY.equals(propertyId))
			return ValueConverter.toIntegerFlag(isForPrompting2());
		else if (DEFAULT_VALUE_EXPRESSION_PROPERTY.equals(propertyId))
			return ValueConverter.expressionText(getDefaultValueExpression2());
		else return super.getPropertyValue(propertyId);
	}

	public void setPropertyValue(Object id, Object value) {
		// Inverse of getPropertyValue. The default expression is rebuilt with the current value
		// class, so it follows whatever class is already set.
		if ("name".equals(id))
			setName(ValueConverter.emptyToNull((String)value));
		else if (DESCRIPTION_PROPERTY.equals(id))
			setDescription2(ValueConverter.emptyToNull((String)value));
		else if (VALUE_CLASS_PROPERTY.equals(id))
			setValueClassName2(ValueConverter.emptyToNull((String)value));
		else if (FOR_PROMPTING_PROPERTY.equals(id))
			setForPrompting2(ValueConverter.toBoolean((Integer)value));
		else if (DEFAULT_VALUE_EXPRESSION_PROPERTY.equals(id))
			setDefaultValueExpression2(ValueConverter.createExpression((String)value, getValueClassName2()));
		else super.setPropertyValue(id, value);
	}

	public void setName(String name) {
		String oldValue = getDescription2();
		JRDesignParameter param = (JRDesignParameter)getValue();
		// The parent must be a ParameterSection. The rename happens after all of the section's
		// parameters are removed from the design and before they are synced back.
		ParameterSection s = (ParameterSection)getParent();
		s.removeAllFromDesign();
		param.setName(name);
		s.syncToDesign();
		propertyChangeSupport.firePropertyChange("name", oldValue, name);
	}

	public String getDescription2() {
		return ((JRParameter)getValue()).getName();
	}

	public void setDescription2(String description) {
		String oldValue = getDescription3();
		((JRDesignParameter)getValue()).setDescription(description);
		propertyChangeSupport.firePropertyChange(DESCRIPTION_PROPERTY, oldValue, description);
	}

	public String getDescription3() {
		return ((JRParameter)getValue()).getDescription();
	}

	public void setValueClassName2(String valueClassName) {
		String oldValue = getValueClassName2();
		// The default expression's class is updated along with the parameter's, which keeps the
		// two matching; this assumes the expression is a design expression.
		JRDesignExpression defValueExp = (JRDesignExpression)getDefaultValueExpression2();
		if (defValueExp != null) {
			defValueExp.setValueClassName(valueClassName);
		}
		((JRDesignParameter)getValue()).setValueClassName(valueClassName);
		propertyChangeSupport.firePropertyChange(VALUE_CLASS_PROPERTY, oldValue, valueClassName);
	}

	public String getValueClassName2() {
		return ((JRParameter)getValue()).getValueClassName();
	}

	public void setForPrompting2(boolean forPrompting) {
		boolean oldValue = isForPrompting2();
		((JRDesignParameter)getValue()).setForPrompting(forPrompting);
		propertyChangeSupport.firePropertyChange(FOR_PROMPTING_PROPERTY, oldValue, forPrompting);
	}

	public boolean isForPrompting2() {
		return ((JRParameter)getValue()).isForPrompting();
	}

	public void setDefaultValueExpression2(JRExpression defaultValueExpression) {
		JRExpression oldValue = getDefaultValueExpression2();
		((JRDesignParameter)getValue()).setDefaultValueExpression(defaultValueExpression);
		propertyChangeSupport.firePropertyChange(DEFAULT_VALUE_EXPRESSION_PROPERTY, oldValue, defaultValueExpression);
	}

	public JRExpression getDefaultValueExpression2() {
		return ((JRParameter)getValue()).getDefaultValueExpression();
	}

}
