/*
 * Wraps one report variable as a property-sheet node with eight properties, whose descriptors are
 * built once and shared by every instance. Each setter records the old value, changes the
 * JRDesignVariable between the parent's beginChange and endChange, then fires a property change.
 * The value class of both expressions follows one rule, kept by setValueClass, setCalculation2 and
 * the expression branches of setPropertyValue: java.lang.Object when the calculation code is 1,
 * otherwise the variable's value class. verifySelf checks the name, the value class, both
 * expressions and, for group reset, that the group exists.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class VariableElement extends AbstractDesignNode {

    /**
     * Built on the first getPropertyDescriptors call and shared by every instance.
     */
    private static IPropertyDescriptor[] descriptorCache;

    public static final String CATEGORY = "Variable";
    public static final String PROP_VALUE_CLASS = "valueClass";
    public static final String PROP_RESET_TYPE = "resetType";
    /**
     * Indexed by reset type minus 1, as getPropertyValue and setPropertyValue convert it: reset
     * type 4 shows label 3, "Group".
     */
    public static final String[] RESET_TYPE_LABELS = {
        "Report", "Page", "Column", "Group", "None" };
    public static final String PROP_CALCULATION = "calculation";
    /**
     * Indexed directly by calculation code, so code 1 shows "Count", the code under which
     * expressions take java.lang.Object.
     */
    public static final String[] CALCULATION_LABELS = {
        "Nothing", "Count", "Sum", "Average", "Lowest", "Highest",
        "Standard Deviation", "Variance", "System" };
    public static final String PROP_EXPRESSION = "expression";
    public static final String PROP_INITIAL_VALUE_EXPRESSION = "initialValueExpression";
    public static final String PROP_RESET_GROUP = "resetGroup";
    public static final String PROP_INCREMENTER_FACTORY_CLASS = "incrementerFactoryClass";

    public VariableElement() {
        this(null, new JRDesignVariable());
    }

    public VariableElement(VariableContainerNode parent, JRVariable variable) {
        super(parent, variable);
    }

    public String getTypeName() {
        return "VARIABLE";
    }

    public String getLabel() {
        return CATEGORY;
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * The copy has no parent and wraps whatever ElementFactory.convertVariable returns for this
     * variable.
     */
    public ReportElementModel copy() {
        return new VariableElement(null, ElementFactory.convertVariable((JRVariable) getValue()));
    }

    public void verifySelf(ProblemCollector problemCollector) {
        // At most one name problem is reported: missing for a null or blank name, otherwise
        // invalid characters as judged by FieldNameRules.
        if (getDescription2() == null || getDescription2().trim().length() == 0) {
            problemCollector.addProblem(this, "Variable name missing.");
        } else if (!FieldNameRules.isValidName(getDescription2())) {
            problemCollector.addProblem(this, "Variable name contains invalid characters.");
        }
        String valueClassName = getValueClass();
        // Only names starting with "java." are checked by loading the class; any other name passes
        // this check.
        if (valueClassName != null && valueClassName.startsWith("java.")) {
            try {
                Class.forName(valueClassName);
            } catch (ClassNotFoundException e) {
                problemCollector.addProblem(this, "Invalid value class '" + valueClassName + "' set for variable : " + getDescription2());
            }
        }
        // Expressions are verified only when a value class is set, so a missing class yields one
        // problem rather than one per expression.
        if (valueClassName == null) {
            problemCollector.addProblem(this, "Value class not set for variable : " + getDescription2());
        } else {
            JRExpression expression = getExpression2();
            if (expression != null) {
                verifyExpression(problemCollector, expression, "Expression");
            }
            JRExpression initialExpression = getInitialValueExpression2();
            if (initialExpression != null) {
                verifyExpression(problemCollector, initialExpression, "Initial Value Expression");
            }
        }
        // With group reset the group must be set and its name present in the groups map of the
        // design, which is the value of the collector's report node.
        if (getResetType2() == JRVariable.RESET_TYPE_GROUP) {
            if (getResetGroup2() == null) {
                problemCollector.addProblem(this, "Reset group missing for variable : " + getDescription2());
            } else {
                JasperDesign jasperDesign = (JasperDesign) (problemCollector.getReportNode().getValue());
                if (!jasperDesign.getGroupsMap().containsKey(getResetGroup2().getName())) {
                    problemCollector.addProblem(this, "Reset group \"" + getResetGroup2().getName() + "\" not found for variable : " + getDescription2());
                }
            }
        }
    }

    public int getTypeId() {
        return 8;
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

    /**
     * Adds eight descriptors, all in the "Variable" category; the two combo boxes show their
     * labels through ChoiceLabelProvider.
     */
    public void populatePropertyDescriptors(List descriptors) {
        PropertyDescriptor propertyDescriptor = null;

        propertyDescriptor = new TextPropertyDescriptor("name", "Name");
        propertyDescriptor.setDescription("Name of the variable");
        propertyDescriptor.setCategory(CATEGORY);
        // The name is not offered when several elements are selected together.
        propertyDescriptor.setAlwaysIncompatible(true);
        propertyDescriptor.setValidator(new NameValidator());
        descriptors.add(propertyDescriptor);

        propertyDescriptor = new ClassNameDescriptor(PROP_VALUE_CLASS, "Value Class", true);
        propertyDescriptor.setDescription("Class of the variable values");
        propertyDescriptor.setCategory(CATEGORY);
        propertyDescriptor.setValidator(new ClassNameValidator(false));
        descriptors.add(propertyDescriptor);

        propertyDescriptor = new ComboBoxPropertyDescriptor(PROP_RESET_TYPE, "Reset Type", RESET_TYPE_LABELS);
        propertyDescriptor.setDescription("Reset level for variables that perform calculations");
        ((ComboBoxPropertyDescriptor) propertyDescriptor).setLabelProvider(new ChoiceLabelProvider(RESET_TYPE_LABELS));
        propertyDescriptor.setCategory(CATEGORY);
        descriptors.add(propertyDescriptor);

        propertyDescriptor = new GroupPropertyDescriptor(PROP_RESET_GROUP, "Reset Group");
        propertyDescriptor.setDescription("Name of the group at which the variable is reinitialized, when resetType is \"Group\"");
        propertyDescriptor.setCategory(CATEGORY);
        descriptors.add(propertyDescriptor);

        propertyDescriptor = new ComboBoxPropertyDescriptor(PROP_CALCULATION, "Calculation", CALCULATION_LABELS);
        propertyDescriptor.setDescription("Calculation to perform on the variable expression when filling the report");
        ((ComboBoxPropertyDescriptor) propertyDescriptor).setLabelProvider(new ChoiceLabelProvider(CALCULATION_LABELS));
        propertyDescriptor.setCategory(CATEGORY);
        descriptors.add(propertyDescriptor);

        propertyDescriptor = new ExpressionPropertyDescriptor(PROP_EXPRESSION, "Expression");
        propertyDescriptor.setDescription("Definition of the expression associated with the variable");
        propertyDescriptor.setCategory(CATEGORY);
        descriptors.add(propertyDescriptor);

        propertyDescriptor = new ExpressionPropertyDescriptor(PROP_INITIAL_VALUE_EXPRESSION, "Initial Value Expression");
        propertyDescriptor.setDescription("Definition of the expression that will be used to calculate the initial value "
            + "of the variable, before any calculations are made");
        propertyDescriptor.setCategory(CATEGORY);
        descriptors.add(propertyDescriptor);

        propertyDescriptor = new TextPropertyDescriptor(PROP_INCREMENTER_FACTORY_CLASS,
            "Incrementer Factory Class");
        propertyDescriptor.setDescription("Class name of the incrementer factory that provides a custom "
            + "variable incrementation.");
        propertyDescriptor.setCategory(CATEGORY);
        propertyDescriptor.setValidator(new ClassNameValidator(true));
        descriptors.add(propertyDescriptor);
    }

    /**
     * Unknown ids fall through to the superclass, here and in setPropertyValue.
     */
    public Object getPropertyValue(Object propertyId) {
        if ("name".equals(propertyId)) {
            return PropertyValueConverter.toDisplayValue(getDescription2());
        }

        if (PROP_VALUE_CLASS.equals(propertyId)) {
            return PropertyValueConverter.toDisplayValue(getValueClass());
        }

        if (PROP_RESET_TYPE.equals(propertyId)) {
            // Reset types start at 1, combo box indices at 0.
            return new Integer(getResetType2() - 1);
        }

        if (PROP_CALCULATION.equals(propertyId)) {
            // Calculation codes map straight to combo indices.
            return new Integer(getCalculation2());
        }

        if (PROP_EXPRESSION.equals(propertyId)) {
            return PropertyValueConverter.toExpressionText(getExpression2());
        }

        if (PROP_INITIAL_VALUE_EXPRESSION.equals(propertyId)) {
            return PropertyValueConverter.toExpressionText(getInitialValueExpression2());
        }

        if (PROP_RESET_GROUP.equals(propertyId)) {
            // Returns the JRGroup itself, which setPropertyValue casts back to JRGroup.
            return getResetGroup2();
        }

        if (PROP_INCREMENTER_FACTORY_CLASS.equals(propertyId)) {
            return PropertyValueConverter.toDisplayValue(getIncrementerFactoryClass());
        }

        return super.getPropertyValue(propertyId);
    }

    public void setPropertyValue(Object propertyId, Object value) {
        if ("name".equals(propertyId)) {
            setName2(PropertyValueConverter.fromDisplayValue((String) value));
        } else if (PROP_VALUE_CLASS.equals(propertyId)) {
            setValueClass(PropertyValueConverter.fromDisplayValue((String) value));
        } else if (PROP_RESET_TYPE.equals(propertyId)) {
            // Combo index back to reset type: index 3 becomes 4.
            setResetType2((byte) (((Integer) value).intValue() + 1));
        } else if (PROP_CALCULATION.equals(propertyId)) {
            setCalculation2((byte) ((Integer) value).intValue());
        } else if (PROP_EXPRESSION.equals(propertyId)) {
            // Same class rule as setCalculation2: with calculation 1 the new expression is typed
            // java.lang.Object, otherwise as the variable's value class.
            setExpression2(PropertyValueConverter.createExpression((String) value, 
                getCalculation2() == 1 ? getDefaultVarClass().getName() : getValueClass()));
        } else if (PROP_INITIAL_VALUE_EXPRESSION.equals(propertyId)) {
            setInitialValueExpression2(PropertyValueConverter.createExpression((String) value, 
                getCalculation2() == 1 ? getDefaultVarClass().getName() : getValueClass()));
        } else if (PROP_RESET_GROUP.equals(propertyId)) {
            setResetGroup2((JRGroup) value);
        } else if (PROP_INCREMENTER_FACTORY_CLASS.equals(propertyId)) {
            setIncrementerFactoryClass(PropertyValueConverter.fromDisplayValue((String) value));
        } else {
            super.setPropertyValue(propertyId, value);
        }
    }

    /**
     * The change sits between the parent's beginChange and endChange and the event follows
     * endChange; every setter below keeps this order.
     */
    public void setName2(String name) {
        Object old = getDescription2();
        VariableContainerNode parent = (VariableContainerNode) getParent();
        parent.beginChange();
        ((JRDesignVariable) getValue()).setName(name);
        parent.endChange();
        // No event fires when old and new names are equal and non-null.
        propertyChangeSupport.firePropertyChange("name", old, name);
    }

    public String getDescription2() {
        return ((JRVariable) getValue()).getName();
    }
    
    public void setValueClass(String valueClass) {
        Object old = getValueClass();
        VariableContainerNode parent = (VariableContainerNode) getParent();
        parent.beginChange();
        ((JRDesignVariable) getValue()).setValueClassName(valueClass);
        // Under calculation 1 the expressions keep java.lang.Object. Example: with calculation 2
        // and new class java.lang.Integer, both expressions become Integer.
        if (getCalculation2() != 1) {
            JRDesignExpression initialExpression = (JRDesignExpression) getInitialValueExpression2();
            if (initialExpression != null) {
                initialExpression.setValueClassName(valueClass);
            }
            JRDesignExpression expression = (JRDesignExpression) getExpression2();
            if (expression != null) {
                expression.setValueClassName(valueClass);
            }
        }
        parent.endChange();
        propertyChangeSupport.firePropertyChange(PROP_VALUE_CLASS, old, valueClass);
    }

    public String getValueClass() {
        return ((JRVariable) getValue()).getValueClassName();
    }

    public void setResetType2(byte resetType) {
        byte old = getResetType2();
        VariableContainerNode parent = (VariableContainerNode) getParent();
        parent.beginChange();
        ((JRDesignVariable) getValue()).setResetType(resetType);
        parent.endChange();
        // The bytes widen to int, so listeners receive Integer values, and equal values fire
        // nothing.
        propertyChangeSupport.firePropertyChange(PROP_RESET_TYPE, old, resetType);
    }

    public byte getResetType2() {
        return ((JRVariable) getValue()).getResetType();
    }
    
    public void setCalculation2(byte calculation) {
        byte old = getCalculation2();
        VariableContainerNode parent = (VariableContainerNode) getParent();
        parent.beginChange();
        ((JRDesignVariable) getValue()).setCalculation(calculation);
        // Reads back the stored code rather than the argument. Switching from 1 to 2 retypes both
        // expressions from java.lang.Object to the value class; switching to 1 does the reverse.
        if (getCalculation2() == 1) {
            JRDesignExpression initialExpression = (JRDesignExpression) getInitialValueExpression2();
            if (initialExpression != null) {
                initialExpression.setValueClassName(getDefaultVarClass().getName());
            }
            JRDesignExpression expression = (JRDesignExpression) getExpression2();
            if (expression != null) {
                expression.setValueClassName(getDefaultVarClass().getName());
            }
        } else {
            JRDesignExpression initialExpression = (JRDesignExpression) getInitialValueExpression2();
            if (initialExpression != null) {
                initialExpression.setValueClassName(getValueClass());
            }
            JRDesignExpression expression = (JRDesignExpression) getExpression2();
            if (expression != null) {
                expression.setValueClassName(getValueClass());
            }
        }
        parent.endChange();
        propertyChangeSupport.firePropertyChange(PROP_CALCULATION, old, calculation);
    }

    public byte getCalculation2() {
        return ((JRVariable) getValue()).getCalculation();
    }
    
    /**
     * Replacing the expression does not retype it; setPropertyValue creates it with the right
     * class before calling here.
     */
    public void setExpression2(JRExpression expression) {
    	Object old = getExpression2(); 
        VariableContainerNode parent = (VariableContainerNode) getParent();
        parent.beginChange();
        ((JRDesignVariable) getValue()).setExpression(expression);
        parent.endChange();
        propertyChangeSupport.firePropertyChange(PROP_EXPRESSION, old, expression);
    }
    
    public JRExpression getExpression2() {
        return ((JRVariable) getValue()).getExpression();
    }

    public void setInitialValueExpression2(JRExpression initialValueExpression) {
        Object old = getInitialValueExpression2();
        VariableContainerNode parent = (VariableContainerNode) getParent();
        parent.beginChange();
        ((JRDesignVariable) getValue()).setInitialValueExpression(initialValueExpression);
        parent.endChange();
        propertyChangeSupport.firePropertyChange(PROP_INITIAL_VALUE_EXPRESSION, old, initialValueExpression);
    }
    
    public JRExpression getInitialValueExpression2() {
        return ((JRVariable) getValue()).getInitialValueExpression();
    }

    public void setResetGroup2(JRGroup group) {
        Object old = getResetGroup2();
        VariableContainerNode parent = (VariableContainerNode) getParent();
        parent.beginChange();
        ((JRDesignVariable) getValue()).setResetGroup(group);
        parent.endChange();
        propertyChangeSupport.firePropertyChange(PROP_RESET_GROUP, old, group);
    }
    
    public JRGroup getResetGroup2() {
        return ((JRVariable) getValue()).getResetGroup();
    }

    public void setIncrementerFactoryClass(String incrementerFactoryClass) {
        Object old = getIncrementerFactoryClass();
        VariableContainerNode parent = (VariableContainerNode) getParent();
        parent.beginChange();
        ((JRDesignVariable) getValue()).setIncrementerFactoryClassName(incrementerFactoryClass);
        parent.endChange();
        propertyChangeSupport.firePropertyChange(PROP_INCREMENTER_FACTORY_CLASS, old, incrementerFactoryClass);
    }
    
    public String getIncrementerFactoryClass() {
        return ((JRVariable) getValue()).getIncrementerFactoryClassName();
    }

    /**
     * Class of java.lang.Object, loaded on first call and kept; a ClassNotFoundException becomes a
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
}
