/*
 * Wraps one subreport parameter as a property-sheet node with two properties, name and expression.
 * Reads and writes pass through PropertyValueConverter, and each setter fires a property change
 * with the old and new values. Renaming also re-keys the parameter in the JRDesignSubreport held
 * by the parent node, so setName needs a parent. verifySelf reports a blank name and an expression
 * without a value class.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class SubreportParameterElement extends AbstractDesignNode {

	/**
	 * Shared by every instance; built on the first getPropertyDescriptors call and reused
	 * afterwards.
	 */
	private static IPropertyDescriptor[] descriptorCache;

	public static final String CATEGORY = "Subreport Parameter";
	public static final String PROP_EXPRESSION = "expression";
	
	public SubreportParameterElement() {
		this(null, new JRDesignSubreportParameter());
	}
	
	public SubreportParameterElement(SubreportElement parent, JRSubreportParameter subreportParameter) {
		super(parent, subreportParameter);
	}
	
	public String getTypeName() {
		return "PARAMETER";
	}
	
	public String getLabel() {
		return CATEGORY;
	}

    public boolean isVisible() {
        return false;
    }
    
	public void verifySelf(ProblemCollector problemCollector) {
		super.verifySelf(problemCollector);
		// Null, empty or whitespace-only names count as missing; the expression is checked only
		// when one is set.
		if (getDescription2() == null || getDescription2().trim().length() == 0) {
			problemCollector.addProblem(this, "Subreport parameter name missing."); 
		} 
		JRExpression expression = getExpression3();
		if (expression != null) {
		    verifyExpression(problemCollector, expression, "Expression");
			if (expression.getValueClass() == null) {
				problemCollector.addProblem(this, "Class not set for subreport parameter expression : " + getDescription2() + ". Use java.lang.Object class.");
			}
		}
	}
	
	public int getTypeId() {
		return 20;
	}
	
	public void accept(ReportVisitor visitor) {
		visitor.visit(this);
	}
	
	public boolean isSelectable() {
		return false;
	}
	
	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (descriptorCache == null) {
			descriptorCache = createPropertyDescriptors();
		}
		return descriptorCache; 
	}

	public void populatePropertyDescriptors(List descriptors) {
		PropertyDescriptor propertyDescriptor = null;

		propertyDescriptor = new TextPropertyDescriptor("name", "Name");
		propertyDescriptor.setDescription("The name of the parameter that will be passed when filling the subreport");
		propertyDescriptor.setCategory(CATEGORY);
		// The name is not offered when several elements are selected together.
		propertyDescriptor.setAlwaysIncompatible(true);			
		propertyDescriptor.setValidator(new SubreportNameValidator());
		descriptors.add(propertyDescriptor);
		
		propertyDescriptor = new ExpressionPropertyDescriptor(PROP_EXPRESSION, "Expression"); 
		propertyDescriptor.setDescription("Definition of the expression associated with the subreport parameter");
		propertyDescriptor.setCategory(CATEGORY);
		descriptors.add(propertyDescriptor);
	}
	
	public Object getPropertyValue(Object propertyId) {
		if ("name".equals(propertyId)) {
			return PropertyValueConverter.toDisplayValue(getDescription2());
		}
		if (PROP_EXPRESSION.equals(propertyId)) {
			return PropertyValueConverter.toExpressionText(getExpression3());
		}
		return super.getPropertyValue(propertyId);
	}
	
	public void setPropertyValue(Object propertyId, Object value) {
		if ("name".equals(propertyId)) {
			setName(PropertyValueConverter.fromDisplayValue((String) value));		
		} else if (PROP_EXPRESSION.equals(propertyId)) {
			// Every expression created here gets java.lang.Object as its value class.
			setExpression3(PropertyValueConverter.createExpression((String) value, getDefaultVarClass().getName()));		
		} else {
			super.setPropertyValue(propertyId, value);
		}
	}

	/**
	 * Class of java.lang.Object, loaded on first use and kept; a ClassNotFoundException becomes a
	 * NoClassDefFoundError.
	 */
	private static Class cachedObjectClass;
    private static Class getDefaultVarClass() {
    	return cachedObjectClass == null ? (cachedObjectClass 
    		= loadClass("java.lang.Object")) : cachedObjectClass;
    }

    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
	}
	
	public void setName(String name) {
		Object old = getDescription2();
		// The subreport finds parameters by name, so the entry is removed under the current name
		// before renaming and added back afterwards.
		JRDesignSubreportParameter designParameter = (JRDesignSubreportParameter) getValue();
		JRDesignSubreport designSubreport = (JRDesignSubreport) getParent().getValue();
		designSubreport.removeParameter(designParameter.getName());
		designParameter.setName(name);
		try {
			// If adding back fails, for example because the new name duplicates another parameter,
			// the parameter is added back to the subreport under its old name.
			designSubreport.addParameter(designParameter);
		} catch (JRException e) {
			designParameter.setName((String) old);
			try {
				designSubreport.addParameter(designParameter);
			} catch (JRException e2) {
				// the old name was free, since the entry was just removed under it
			}
			// The failure still reaches the caller, and no name event is fired.
			throw new DesignerRuntimeException(e);
		} 
		// PropertyChangeSupport skips the event when old and new names are equal and non-null.
		propertyChangeSupport.firePropertyChange("name", old, name);
	}

	public String getDescription2() {
		return ((JRSubreportParameter) getValue()).getName();
	}

	public void setExpression3(JRExpression expression) {
	    JRExpression old = getExpression3();
	    ((JRDesignSubreportParameter) getValue()).setExpression(expression);
		// The event carries the expression objects themselves as old and new values.
		propertyChangeSupport.firePropertyChange(PROP_EXPRESSION, old, expression);
	}
	
	public JRExpression getExpression3() {
		return ((JRSubreportParameter) getValue()).getExpression();
	}

}
