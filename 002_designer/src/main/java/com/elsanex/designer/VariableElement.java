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

/**
 * Report model item wrapping a JasperReports variable and exposing its settings as editable
 * properties.
 */
public class VariableElement extends ReportItem {

    public VariableElement() {
        // The no-argument form has no report model; setters call beginChange on the model and so
        // need one to be set.
        this(null, new JRDesignVariable());
    }

    public VariableElement(ReportModel model, JRVariable element) {
        super(model, element);
    }

    public String getTypeName() {
        return "VARIABLE";
    }

    public String getDisplayName() {
        return "Variable";
    }

    public boolean isSelectable() {
        return true;
    }

    public ObservableModel copy() {
        // The copy starts with no model, like an element made with the no-argument constructor.
        return new VariableElement(null, VariableCopier.copy((JRVariable) getJasperElement()));
    }

    /**
     * Adds one problem per failed check; name, value class, expressions and reset group are
     * checked independently.
     */
    public void validate(ValidationReport report) {
        if (getVariableName() == null || getVariableName().trim().length() == 0) {
            report.addProblem(this, "Variable name is missing.");
        } else if (!IdentifierChecker.isValid(getVariableName())) {
            report.addProblem(this, "Variable name contains invalid characters.");
        }

        String valueClassName = getValueClassName2();
        // Only java.* class names are resolved here; other names are not checked for existence.
        if (valueClassName != null && valueClassName.startsWith("java.")) {
            try {
                Class.forName(valueClassName);
            } catch (ClassNotFoundException e) {
                report.addProblem(this, "Invalid value class '" + valueClassName + "' set for variable : " + getVariableName());
            }
        }
        // Expressions are validated only when a value class is set.
        if (valueClassName == null) {
            report.addProblem(this, "Value class not set for variable : "
                    + getVariableName());
        } else {
        	JRExpression expression = getExpression2();
        	if (expression != null) {
        		validateExpression(report, expression, "Expression");
        	}
        	JRExpression ive = getInitialValueExpression2();
        	if (ive != null) {
        		validateExpression(report, ive, "Initial Value Expression");
        	}
        }

        // A group reset type needs a group that exists by name in the design's groups map.
        if (getResetType2() == JRVariable.RESET_TYPE_GROUP) {
            if (getResetGroup2() == null) {
                report.addProblem(this, "Reset group is required for variable : " + getVariableName());
            } else {
                JasperDesign design = (JasperDesign)report.getContext().getDesign();
                if (!design.getGroupsMap().containsKey(getResetGroup2().getName())) {
                    report.addProblem(this, "Reset group \"" + getResetGroup2().getName() + "\" not found for variable : " + getVariableName());
                }
            }
        }
    }

    public int getTypeCode() {
        return 8;
    }

    public void accept(ElementVisitor visitor) {
        visitor.visit(this);
    }

    public boolean isContainer() {
        return false;
    }

    /**
     * Shared by all instances, so the descriptors are built once per class and must not hold
     * per-instance state.
     */
    private static IPropertyDescriptor[] descriptorsCache;

    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (descriptorsCache == null) {
            descriptorsCache = createPropertyDescriptors();
        }
        return descriptorsCache;
    }

    public void populateDescriptors(List descriptors) {
        PropertyDescriptor pd;
        ComboBoxPropertyDescriptor cbpd;
        ExpressionPropertyDescriptor epd;

        pd = new TextPropertyDescriptor("name", "Name");
        pd.setDescription("Name of the variable");
        pd.setCategory(CATEGORY);
        pd.setAlwaysIncompatible(true);
        pd.setValidator(new NameCellValidator());
        descriptors.add(pd);

        pd = new ClassPropertyDescriptor(PROP_VALUE_CLASS, "Value Class", true);
        pd.setDescription("Class of the variable values");
        pd.setCategory(CATEGORY);
        descriptors.add(pd);

        // The combo index is 0-based while reset type bytes start at 1, so index i maps to type
        // i+1 (the fourth entry, "Group", is index 3 and type 4).
        cbpd = new ComboBoxPropertyDescriptor(PROP_RESET_TYPE, "Reset Type", RESET_TYPES);
        cbpd.setDescription("Reset level for variables that perform calculations");
        cbpd.setLabelProvider(new ArrayLabelProvider(RESET_TYPES));
        cbpd.setCategory(CATEGORY);
        descriptors.add(cbpd);

        GroupPropertyDescriptor gpd = new GroupPropertyDescriptor(PROP_RESET_GROUP, "Reset Group");
        gpd.setDescription("Name of the group at which the variable is reinitialized, when resetType is \"Group\"");
        gpd.setCategory(CATEGORY);
        descriptors.add(gpd);

        // Calculation combo indexes are used as the calculation byte with no offset, so the
        // entries must stay in that order.
        cbpd = new ComboBoxPropertyDescriptor(PROP_CALCULATION, "Calculation", CALCULATIONS);
        cbpd.setDescription("Calculation to perform on the variable expression when filling the report");
        cbpd.setLabelProvider(new ArrayLabelProvider(CALCULATIONS));
        cbpd.setCategory(CATEGORY);
        descriptors.add(cbpd);

        epd = new ExpressionPropertyDescriptor(PROP_EXPRESSION, "Expression");
        epd.setDescription("Definition of the expression associated with the variable");
        epd.setCategory(CATEGORY);
        descriptors.add(epd);

        epd = new ExpressionPropertyDescriptor(PROP_INITIAL_VALUE_EXPRESSION,
                "Initial Value Expression");
        epd.setDescription("Definition of the expression that will be used to calculate the initial value of the variable, before any calculations are made");
        epd.setCategory(CATEGORY);
        descriptors.add(epd);

        pd = new TextPropertyDescriptor(PROP_INCREMENTER_FACTORY_CLASS, "Incrementer Factory Class");
        pd.setDescription("Class name of the incrementer factory that provides a custom variable incrementation.");
        pd.setCategory(CATEGORY);
        pd.setValidator(new ClassNameValidator(false));
        descriptors.add(pd);
    }

    public Object getPropertyValue(Object name) {
        if ("name".equals(name)) {
            // Null values become empty strings for the property sheet; the setters convert empty
            // back to null.
            return ValueConverter.nullToEmpty(getVariableName());
        } else if (PROP_VALUE_CLASS.equals(name)) {
            return ValueConverter.nullToEmpty(getValueClassName2());
        } else if (PROP_RESET_TYPE.equals(name)) {
            // Subtracts 1 to turn the reset type byte into a combo index; the setter adds it back.
            return new Integer(getResetType2() - 1);
        } else if (PROP_CALCULATION.equals(name)) {
            return new Integer(getCalculation2());
        } else if (PROP_EXPRESSION.equals(name)) {
            return ValueConverter.expressionText(getExpression2());
        } else if (PROP_INITIAL_VALUE_EXPRESSION.equals(name)) {
            return ValueConverter.expressionText(getInitialValueExpression2());
        } else if (PROP_RESET_GROUP.equals(name)) {
        	return getResetGroup2();
        } else if (PROP_INCREMENTER_FACTORY_CLASS.equals(name)) {
            return ValueConverter.nullToEmpty(getIncrementerFactoryClassName2());
        } else {
            return super.getPropertyValue(name);
        }
    }

    public void setPropertyValue(Object name, Object value) {
        if ("name".equals(name)) {
            setVariableName(ValueConverter.emptyToNull((String) value));
        } else if (PROP_VALUE_CLASS.equals(name)) {
            setValueClassName2(ValueConverter.emptyToNull((String) value));
        } else if (PROP_RESET_TYPE.equals(name)) {
            setResetType2((byte) (((Integer) value).intValue() + 1));
        } else if (PROP_CALCULATION.equals(name)) {
            setCalculation2((byte) ((Integer) value).intValue());
        } else if (PROP_EXPRESSION.equals(name)) {
        	JRExpression e;
        	
        	// Count variables type their expressions as java.lang.Object
        	if (getCalculation2() == JRVariable.CALCULATION_COUNT) {
        		// The class object is cached in a static field after the first lookup; only its
        		// name is used.
        		e = ValueConverter.createExpression((String)value, (objectClassCache == null ? (objectClassCache = forName("java.lang.Object")) : objectClassCache).getName());
        	} else {
        		e = ValueConverter.createExpression((String)value, getValueClassName2());
        	}

            setExpression2(e);
        } else if (PROP_INITIAL_VALUE_EXPRESSION.equals(name)) {
        	JRExpression e;
        	
        	// Same typing rule as the main expression.
        	if (getCalculation2() == JRVariable.CALCULATION_COUNT) {
        		e = ValueConverter.createExpression((String)value, (objectClassCache == null ? (objectClassCache = forName("java.lang.Object")) : objectClassCache).getName());
        	} else {
        		e = ValueConverter.createExpression((String)value, getValueClassName2());
        	}

            setInitialValueExpression2(e);
        } else if (PROP_RESET_GROUP.equals(name)) {
        	setResetGroup2((JRGroup)value);
        } else if (PROP_INCREMENTER_FACTORY_CLASS.equals(name)) {
            setIncrementerFactoryClassName2(ValueConverter.emptyToNull((String) value));
        } else {
            super.setPropertyValue(name, value);
        }
    }

    public void setVariableName(String name) {
        String oldName = getVariableName();
        ReportModel model = (ReportModel) getModel();
        // Every setter wraps the change in beginChange and endChange, then fires a change event
        // with the old and new values.
        model.beginChange();
        ((JRDesignVariable) getJasperElement()).setName(name);
        model.endChange();
        changeSupport.firePropertyChange("name", oldName, name);
    }

    public String getVariableName() {
        return ((JRVariable) getJasperElement()).getName();
    }

    public void setValueClassName2(String valueClassName) {
        String oldValueClassName = getValueClassName2();
        ReportModel model = (ReportModel) getModel();
        model.beginChange();
        ((JRDesignVariable) getJasperElement()).setValueClassName(valueClassName);
        // Keep the expression value classes in sync with the variable value class
        if (getCalculation2() != JRVariable.CALCULATION_COUNT) {
	        JRDesignExpression e;
	        e = (JRDesignExpression)getInitialValueExpression2();
	        if (e != null) {
	        	e.setValueClassName(valueClassName);
	        }
	        e = (JRDesignExpression)getExpression2();
	        if (e != null) {
	        	e.setValueClassName(valueClassName);
	        }
        }
        model.endChange();
        changeSupport.firePropertyChange(PROP_VALUE_CLASS, oldValueClassName, valueClassName);
    }

    public String getValueClassName2() {
        return ((JRVariable) getJasperElement()).getValueClassName();
    }

    public void setResetType2(byte resetType) {
        byte oldResetType = getResetType2();
        ReportModel model = (ReportModel) getModel();
        model.beginChange();
        ((JRDesignVariable) getJasperElement()).setResetType(resetType);
        model.endChange();
        changeSupport.firePropertyChange(PROP_RESET_TYPE, oldResetType, resetType);
    }

    public byte getResetType2() {
        return ((JRVariable) getJasperElement()).getResetType();
    }

    public void setCalculation2(byte calculation) {
        byte oldCalculation = getCalculation2();
        ReportModel model = (ReportModel) getModel();
        model.beginChange();
        ((JRDesignVariable) getJasperElement()).setCalculation(calculation);
        // Changing the calculation retypes existing expressions: to java.lang.Object for Count,
        // otherwise to the variable's value class.
        if (getCalculation2() == JRVariable.CALCULATION_COUNT) {
	        JRDesignExpression e;
	        e = (JRDesignExpression)getInitialValueExpression2();
	        if (e != null) {
	        	e.setValueClassName((objectClassCache == null ? (objectClassCache = forName("java.lang.Object")) : objectClassCache).getName());
	        }
	        e = (JRDesignExpression)getExpression2();
	        if (e != null) {
	        	e.setValueClassName((objectClassCache == null ? (objectClassCache = forName("java.lang.Object")) : objectClassCache).getName());
	        }
        } else {
	        JRDesignExpression e;
	        e = (JRDesignExpression)getInitialValueExpression2();
	        if (e != null) {
	        	e.setValueClassName(getValueClassName2());
	        }
	        e = (JRDesignExpression)getExpression2();
	        if (e != null) {
	        	e.setValueClassName(getValueClassName2());
	        }
        }
        model.endChange();
        changeSupport.firePropertyChange(PROP_CALCULATION, oldCalculation, calculation);
    }

    public byte getCalculation2() {
        return ((JRVariable) getJasperElement()).getCalculation();
    }

    public void setExpression2(JRExpression expression) {
        JRExpression oldExpression = getExpression2();
        ReportModel model = (ReportModel) getModel();
        model.beginChange();
        ((JRDesignVariable) getJasperElement()).setExpression(expression);
        model.endChange();
        changeSupport.firePropertyChange(PROP_EXPRESSION, oldExpression, expression);
    }

    public JRExpression getExpression2() {
        return ((JRVariable) getJasperElement()).getExpression();
    }

    public void setInitialValueExpression2(JRExpression expression) {
        JRExpression oldExpression = getInitialValueExpression2();
        ReportModel model = (ReportModel) getModel();
        model.beginChange();
        ((JRDesignVariable) getJasperElement()).setInitialValueExpression(expression);
        model.endChange();
        changeSupport.firePropertyChange(PROP_INITIAL_VALUE_EXPRESSION, oldExpression, expression);
    }

    public JRExpression getInitialValueExpression2() {
        return ((JRVariable) getJasperElement()).getInitialValueExpression();
    }

    public void setResetGroup2(JRGroup group) {
        JRGroup oldGroup = getResetGroup2();
        ReportModel model = (ReportModel) getModel();
        model.beginChange();
        ((JRDesignVariable) getJasperElement()).setResetGroup(group);
        model.endChange();
        changeSupport.firePropertyChange(PROP_RESET_GROUP, oldGroup, group);
    }

    public JRGroup getResetGroup2() {
        return ((JRVariable) getJasperElement()).getResetGroup();
    }

    public void setIncrementerFactoryClassName2(String incrementerFactoryClassName) {
        String oldIncrementerFactoryClassName = getIncrementerFactoryClassName2();
        ReportModel model = (ReportModel) getModel();
        model.beginChange();
        ((JRDesignVariable) getJasperElement()).setIncrementerFactoryClassName(incrementerFactoryClassName);
        model.endChange();
        changeSupport.firePropertyChange(PROP_INCREMENTER_FACTORY_CLASS, oldIncrementerFactoryClassName, incrementerFactoryClassName);
    }

    public String getIncrementerFactoryClassName2() {
        return ((JRVariable) getJasperElement()).getIncrementerFactoryClassName();
    }

    /**
     * Lazily filled cache for java.lang.Object, shared by all instances.
     */
    public static Class objectClassCache;
    
    /**
     * Wraps ClassNotFoundException as an unchecked NoClassDefFoundError.
     */
    public static Class forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    public static final String CATEGORY = "Variable";

    public static final String PROP_VALUE_CLASS = "valueClass";

    public static final String PROP_RESET_TYPE = "resetType";

    /**
     * Order matters: index i stands for reset type i+1.
     */
    public static final String[] RESET_TYPES = new String[] { "Report", "Page", "Column", "Group", "None" };

    public static final String PROP_CALCULATION = "calculation";

    /**
     * Order matters: an index is used directly as the calculation byte.
     */
    public static final String[] CALCULATIONS = new String[] { "Nothing", "Count", "Sum", "Average", "Lowest", "Highest", "Standard Deviation", "Variance", "System" };

    public static final String PROP_EXPRESSION = "expression";

    public static final String PROP_INITIAL_VALUE_EXPRESSION = "initialValueExpression";

    public static final String PROP_RESET_GROUP = "resetGroup";

    public static final String PROP_INCREMENTER_FACTORY_CLASS = "incrementerFactoryClass";

}
