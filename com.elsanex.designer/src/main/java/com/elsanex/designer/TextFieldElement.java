/*
 * Wraps a JasperReports JRTextField as a report element model and exposes its settings to the
 * property sheet. Each typed getter reads the wrapped field, and each setter writes it and fires a
 * property-change event on the inherited listeners. getPropertyValue and setPropertyValue route
 * sheet ids to these accessors, turning booleans into integer choices, byte codes into zero-based
 * combo indexes and expressions into text. The main expression instead passes through a
 * per-instance ExpressionPropertySource, whose change events are copied back into the field.
 * verifySelf reports expressions whose value classes are missing or unsupported.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRTextField;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignTextField;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class TextFieldElement extends ElementModel
{

    /**
     * Shared by all instances; renders an expression's text in brackets, so text $F{name} shows as
     * [$F{name}] and null shows as [].
     */
    private static LabelProvider EXPRESSION_LABEL_PROVIDER = new LabelProvider()
    {
        @Override
        public String getText(Object element)
        {
            JRExpression expression = (JRExpression) element;
            if (expression == null)
            {
                return "[]";
            }
            return "[" + expression.getText() + "]";
        }
    };

    /**
     * Each element owns one holder; the constructor's listener copies the holder's expression into
     * the field, and getPropertyValue seeds the holder on its first read.
     */
    private ExpressionPropertySource expressionHolder = new ExpressionPropertySource();

    private static final String CATEGORY = "Text Field";

    /**
     * Static, so the first getPropertyDescriptors call on any instance builds the array, and every
     * instance afterwards returns that same array.
     */
    private static IPropertyDescriptor[] cachedDescriptors;

    public static final String PROP_STRETCH_WITH_OVERFLOW = "isStretchWithOverflow";
    public static final String PROP_EVALUATION_TIME = "evaluationTime";
    public static final String PROP_EVALUATION_GROUP = "evaluationGroup";
    /**
     * Combo index i stands for evaluation time byte i + 1 in getPropertyValue and
     * setPropertyValue, so this order must match those codes: index 2, Page, is byte 3.
     */
    public static final String[] EVALUATION_TIME_NAMES =
    { "Now", "Report", "Page", "Column", "Group" };
    public static final String PROP_PATTERN = "pattern";
    public static final String PROP_BLANK_WHEN_NULL = "isBlankWhenNull";
    public static final String PROP_HYPERLINK_TYPE = "hyperlinkType";
    /**
     * Uses the same index-plus-one mapping as the evaluation times: index 1, Reference, is
     * hyperlink type byte 2.
     */
    public static final String[] HYPERLINK_TYPE_NAMES =
    { "None", "Reference", "Local Anchor", "Local Page", "Remote Anchor", "Remote Page" };
    public static final String PROP_EXPRESSION = "expression";
    public static final String PROP_ANCHOR_NAME_EXPRESSION = "anchorNameExpression";
    public static final String PROP_HYPERLINK_REFERENCE_EXPRESSION = "hyperlinkReferenceExpression";
    public static final String PROP_HYPERLINK_ANCHOR_EXPRESSION = "hyperlinkAnchorExpression";
    public static final String PROP_HYPERLINK_PAGE_EXPRESSION = "hyperlinkPageExpression";

    /**
     * Null until first needed; each use fills them through classForName with the inline null-check
     * idiom, and they are shared by all instances.
     */
    public static Class stringClass;
    public static Class integerClass;

    public TextFieldElement()
    {
        // Starts with no parent and a new JRDesignTextField, so the setters' casts to
        // JRDesignTextField hold.
        this(null, new JRDesignTextField());
    }

    public TextFieldElement(ReportElementModel parent, JRTextField value)
    {
        super(parent, value);

        // Holder edits reach the field only through this listener. setExpression6 stores the
        // expression but fires nothing, so the PROP_EXPRESSION event here, with null as the old
        // value, is what notifies listeners.
        getExpressionHolder(this).addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                setExpression6(getExpressionHolder(TextFieldElement.this).getExpression());
                listeners.firePropertyChange(PROP_EXPRESSION, null, getExpressionHolder(TextFieldElement.this).getExpression());
            }
        });
    }

    @Override
    public String getTypeName()
    {
        return "TEXT_FIELD";
    }

    @Override
    public String getLabel()
    {
        return "Text Field";
    }

    @Override
    public void acceptVisitor(ElementVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public void clearInvalidPrintWhenGroup(ReportDesigner report)
    {
        super.clearInvalidPrintWhenGroup(report);

        // An element without an expression gets the report namer's default expression, the same
        // value that resetName assigns.
        if (getExpression5() == null)
        {
            setExpression6(report.getTextFieldNamer().getDefaultExpression());
        }

        // Drop the evaluation group if the report no longer has it
        JRDesignTextField val = (JRDesignTextField) getValue();
        // A group that the report's group list no longer finds is cleared directly on the design
        // field, bypassing setEvaluationGroup3, so no PROP_EVALUATION_GROUP event is fired.
        JRGroup group = val.getEvaluationGroup();
        if (group != null && report.getGroups().findGroup(group) == null)
        {
            val.setEvaluationGroup(null);
        }
    }

    @Override
    public void resetName()
    {
        // Replaces any expression with the namer's default. Like setExpression6, this fires no
        // property event, and the expression holder keeps whatever it held.
        setExpression6(getReport().getTextFieldNamer().getDefaultExpression());
    }

    @Override
    public ReportElementModel copy()
    {
        // The copy wraps the field converted by ElementFactory and keeps the same parent, but it
        // gets a fresh expression holder and listener.
        return new TextFieldElement(getParent(), ElementFactory.convertTextField((JRTextField) getValue()));
    }

    @Override
    public void verifySelf(ProblemCollector problems)
    {
        // All five expressions are checked the same way: a null one is skipped; otherwise
        // verifyExpression runs, and an error is added when the value class is unset or not
        // accepted.
        super.verifySelf(problems);

        JRExpression compareExpression;
        Class valueClass;

        compareExpression = getAnchorNameExpression3();
        if (compareExpression != null)
        {
            verifyExpression(problems,
                    compareExpression,
                    "Anchor Name Expression");
            // The anchor name, hyperlink reference and hyperlink anchor expressions accept a class
            // only if java.lang.String is assignable from it; since String is final, this means
            // exactly String.
            valueClass = compareExpression.getValueClass();
            if (valueClass == null)
            {
                problems.addError(this, "Class not set for anchor name expression.");
            }
            else if (!(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass).isAssignableFrom(valueClass))
            {
                problems.addError(this, "Class " + valueClass + " not supported for anchor name expression. Use java.lang.String instead.");
            }
        }

        compareExpression = getHyperlinkReferenceExpression3();
        if (compareExpression != null)
        {
            verifyExpression(problems,
                    compareExpression,
                    "Hyperlink Reference Expression");
            valueClass = compareExpression.getValueClass();
            if (valueClass == null)
            {
                problems.addError(this, "Class not set for hyperlink reference expression.");
            }
            else if (!(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass).isAssignableFrom(valueClass))
            {
                problems.addError(this, "Class " + valueClass + " not supported for hyperlink reference expression. Use java.lang.String instead.");
            }
        }

        compareExpression = getHyperlinkAnchorExpression3();
        if (compareExpression != null)
        {
            verifyExpression(problems,
                    compareExpression,
                    "Hyperlink Anchor Expression");
            valueClass = compareExpression.getValueClass();
            if (valueClass == null)
            {
                problems.addError(this, "Class not set for hyperlink anchor expression.");
            }
            else if (!(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass).isAssignableFrom(valueClass))
            {
                problems.addError(this, "Class " + valueClass + " not supported for hyperlink anchor expression. Use java.lang.String instead.");
            }
        }

        // The page expression is held to java.lang.Integer instead, using the same assignability
        // test.
        compareExpression = getHyperlinkPageExpression3();
        if (compareExpression != null)
        {
            verifyExpression(problems,
                    compareExpression,
                    "Hyperlink Page Expression");
            valueClass = compareExpression.getValueClass();
            if (valueClass == null)
            {
                problems.addError(this, "Class not set for hyperlink page expression.");
            }
            else if (!(integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass).isAssignableFrom(valueClass))
            {
                problems.addError(this, "Class " + valueClass + " not supported for hyperlink page expression. Use java.lang.Integer instead.");
            }
        }

        // The main expression is stricter: its value class must equal one entry of
        // ExpressionPropertySource.VALUE_CLASSES, and no subclass is accepted.
        compareExpression = getExpression5();
        if (compareExpression != null)
        {
            verifyExpression(problems, compareExpression, "Expression");
            valueClass = compareExpression.getValueClass();
            if (valueClass == null)
            {
                problems.addError(this, "Class not set for text field expression.");
            }
            else
            {
                boolean classValid = false;
                // Stops at the first equal entry; a class that matches none runs through the whole
                // array and leaves classValid false, which adds the error.
                for (int i = 0; i < ExpressionPropertySource.VALUE_CLASSES.length
                        && !classValid; i++)
                {
                    if (valueClass.equals(ExpressionPropertySource.VALUE_CLASSES[i]))
                    {
                        classValid = true;
                    }
                }
                if (!classValid)
                {
                    problems.addError(this, "Class " + valueClass + " not supported for text field expression.");
                }
            }
        }
    }

    public int getTypeId()
    {
        return 18;
    }

    @Override
    public void accept(ReportVisitor visitor)
    {
        visitor.visit(this);
    }

    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        if (cachedDescriptors == null)
        {
            cachedDescriptors = createPropertyDescriptors();
        }
        return cachedDescriptors;
    }

    @Override
    public void populatePropertyDescriptors(List descriptors)
    {
        // Inherited descriptors come first; every descriptor added here goes into the Text Field
        // category.
        super.populatePropertyDescriptors(descriptors);

        PropertyDescriptor desc;

        // Boolean properties travel as Integer choices: getPropertyValue converts with
        // booleanToInteger, and setPropertyValue converts back with isNonZero.
        desc =
                new BooleanChoiceDescriptor2(PROP_STRETCH_WITH_OVERFLOW, "Stretch With Overflow");
        desc.setDescription("Instructs the report engine to allow the text field to stretch downwards in order to display all its text when it doesn't fit in the defined text field height");
        desc.setCategory(CATEGORY);
        descriptors.add(desc);

        desc =
                new ComboBoxPropertyDescriptor(PROP_EVALUATION_TIME, "Evaluation Time",
                        EVALUATION_TIME_NAMES);
        desc.setDescription("Text to be printed is supplied by the text field associated expression. This expression can be evaluated at the specified evaluation time");
        desc.setCategory(CATEGORY);
        // The label provider uses the same names array, so a stored index shows the same text as
        // the combo entry.
        desc.setLabelProvider(new ChoiceLabelProvider(EVALUATION_TIME_NAMES));
        descriptors.add(desc);

        // Values for this descriptor are JRGroup objects, passed straight to and from
        // setEvaluationGroup3.
        desc =
                new GroupPropertyDescriptor(PROP_EVALUATION_GROUP, "Evaluation Group");
        desc.setDescription("Used to specify the group at which to evaluate the text field value, when evaluationTime is \"Group\"");
        desc.setCategory(CATEGORY);
        descriptors.add(desc);

        // The pattern is edited as text: a null pattern reads as an empty string, and an empty
        // string is stored back as null.
        desc =
                new TextPropertyDescriptor(PROP_PATTERN, "Pattern");
        desc.setDescription("Pattern to use when formatting the output of the text field expression");
        desc.setCategory(CATEGORY);
        descriptors.add(desc);

        desc =
                new BooleanChoiceDescriptor2(PROP_BLANK_WHEN_NULL, "Blank When Null");
        desc.setDescription("Specifies that the text field should display a blank character instead of \"null\" when the text field expression evaluates to null");
        desc.setCategory(CATEGORY);
        descriptors.add(desc);

        desc =
                new ComboBoxPropertyDescriptor(PROP_HYPERLINK_TYPE, "Hyperlink Type",
                        HYPERLINK_TYPE_NAMES);
        desc.setDescription("Indicates the type of the hyperlink element");
        desc.setCategory(CATEGORY);
        desc.setLabelProvider(new ChoiceLabelProvider(HYPERLINK_TYPE_NAMES));
        descriptors.add(desc);

        // For this id, getPropertyValue returns the expression holder rather than the JRExpression
        // itself, and setPropertyValue ignores the incoming value.
        desc =
                new PropertyDescriptor(PROP_EXPRESSION, "Expression");
        desc.setDescription("Defines the expression to use for the text field");
        desc.setCategory(CATEGORY);
        desc.setLabelProvider(EXPRESSION_LABEL_PROVIDER);
        descriptors.add(desc);

        // The four expression descriptors edit plain text; setPropertyValue turns that text into
        // an expression with a fixed value class.
        desc =
                new ExpressionPropertyDescriptor(PROP_ANCHOR_NAME_EXPRESSION,
                        "Anchor Name Expression");
        desc.setDescription("If specified, it will supply the name of the local anchor that will mark to the corresponding element");
        desc.setCategory(CATEGORY);
        descriptors.add(desc);

        desc =
                new ExpressionPropertyDescriptor(PROP_HYPERLINK_REFERENCE_EXPRESSION,
                        "Hyperlink Reference Expression");
        desc.setDescription("Used in hyperlink elements to point to external documents and resources");
        desc.setCategory(CATEGORY);
        descriptors.add(desc);

        desc =
                new ExpressionPropertyDescriptor(PROP_HYPERLINK_ANCHOR_EXPRESSION,
                        "Hyperlink Anchor Expression");
        desc.setDescription("Used in hyperlink elements to point to document anchors");
        desc.setCategory(CATEGORY);
        descriptors.add(desc);

        desc =
                new ExpressionPropertyDescriptor(PROP_HYPERLINK_PAGE_EXPRESSION,
                        "Hyperlink Page Expression");
        desc.setDescription("Used in hyperlink elements to point to document pages");
        desc.setCategory(CATEGORY);
        descriptors.add(desc);
    }

    @Override
    public Object getPropertyValue(Object id)
    {
        // Ids are tested in a fixed chain with equals; an id that matches none falls through to
        // the inherited implementation.
        if (PROP_STRETCH_WITH_OVERFLOW.equals(id))
        {
            return PropertyValueConverter.booleanToInteger(isStretchWithOverflow2());
        }
        if (PROP_EVALUATION_TIME.equals(id))
        {
            // Stored bytes are one-based and combo indexes zero-based: evaluation time byte 5
            // reads as index 4, Group.
            return new Integer(getEvaluationTime3() - 1);
        }
        if (PROP_EVALUATION_GROUP.equals(id))
        {
            return getEvaluationGroup3();
        }
        if (PROP_PATTERN.equals(id))
        {
            return PropertyValueConverter.nullToEmpty(getPattern2());
        }
        if (PROP_BLANK_WHEN_NULL.equals(id))
        {
            return PropertyValueConverter.booleanToInteger(isBlankWhenNull2());
        }
        if (PROP_HYPERLINK_TYPE.equals(id))
        {
            return new Integer(getHyperlinkType3() - 1);
        }
        if (PROP_EXPRESSION.equals(id))
        {
            // Seeded only while the holder is empty: first from the field's expression, or else
            // with a new String-valued JRDesignExpression that stays in the holder and is not
            // written to the field. After that, the holder is returned unchanged and is not
            // re-read from the field.
            if (getExpressionHolder(this).getExpression() == null)
            {
                getExpressionHolder(this).setExpression(getExpression5());
                if (getExpressionHolder(this).getExpression() == null)
                {
                    JRDesignExpression expression = new JRDesignExpression();
                    expression.setValueClass(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                    getExpressionHolder(this).setExpression(expression);
                }
            }
            return getExpressionHolder(this);
        }
        if (PROP_ANCHOR_NAME_EXPRESSION.equals(id))
        {
            // Expression properties are shown as their text through expressionText.
            return PropertyValueConverter.expressionText(getAnchorNameExpression3());
        }
        if (PROP_HYPERLINK_REFERENCE_EXPRESSION.equals(id))
        {
            return PropertyValueConverter.expressionText(getHyperlinkReferenceExpression3());
        }
        if (PROP_HYPERLINK_ANCHOR_EXPRESSION.equals(id))
        {
            return PropertyValueConverter.expressionText(getHyperlinkAnchorExpression3());
        }
        if (PROP_HYPERLINK_PAGE_EXPRESSION.equals(id))
        {
            return PropertyValueConverter.expressionText(getHyperlinkPageExpression3());
        }
        return super.getPropertyValue(id);
    }

    @Override
    public void setPropertyValue(Object id, Object value)
    {
        // The casts expect the forms that getPropertyValue produces: Integer for boolean and combo
        // ids, String for the pattern and expression texts, and JRGroup for the group.
        if (PROP_STRETCH_WITH_OVERFLOW.equals(id))
        {
            setStretchWithOverflow2(PropertyValueConverter.isNonZero((Integer) value));
        }
        else if (PROP_EVALUATION_TIME.equals(id))
        {
            // Converts the zero-based combo index back to the one-based byte: index 0, Now, is
            // stored as 1.
            setEvaluationTime3((byte) (((Integer) value).intValue() + 1));
        }
        else if (PROP_EVALUATION_GROUP.equals(id))
        {
            setEvaluationGroup3((JRGroup) value);
        }
        else if (PROP_PATTERN.equals(id))
        {
            setPattern2(PropertyValueConverter.emptyToNull((String) value));
        }
        else if (PROP_BLANK_WHEN_NULL.equals(id))
        {
            setBlankWhenNull2(PropertyValueConverter.isNonZero((Integer) value));
        }
        else if (PROP_HYPERLINK_TYPE.equals(id))
        {
            setHyperlinkType3((byte) (((Integer) value).intValue() + 1));
        }
        else if (PROP_EXPRESSION.equals(id))
        {
            // The incoming value is not used; whatever expression the holder has is written into
            // the field, and this branch fires no event.
            setExpression6(getExpressionHolder(this).getExpression());
        }
        else if (PROP_ANCHOR_NAME_EXPRESSION.equals(id))
        {
            // The text becomes an expression whose value class name is java.lang.String; the page
            // expression below uses java.lang.Integer.
            setAnchorNameExpression3(PropertyValueConverter.createExpression((String) value,
                    (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass).getName()));
        }
        else if (PROP_HYPERLINK_REFERENCE_EXPRESSION.equals(id))
        {
            setHyperlinkReferenceExpression3(PropertyValueConverter.createExpression((String) value,
                    (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass).getName()));
        }
        else if (PROP_HYPERLINK_ANCHOR_EXPRESSION.equals(id))
        {
            setHyperlinkAnchorExpression3(PropertyValueConverter.createExpression((String) value,
                    (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass).getName()));
        }
        else if (PROP_HYPERLINK_PAGE_EXPRESSION.equals(id))
        {
            setHyperlinkPageExpression3(PropertyValueConverter.createExpression((String) value,
                    (integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass).getName()));
        }
        else
        {
            super.setPropertyValue(id, value);
        }
    }

    /**
     * Each setter below follows one pattern: read the old value, write the new one into the
     * wrapped field cast to JRDesignTextField, then fire the matching PROP_ event with the old and
     * new values. The getters need only a JRTextField.
     */
    private void setStretchWithOverflow2(boolean stretchWithOverflow)
    {
        boolean oldPropertyValue = isStretchWithOverflow2();
        ((JRDesignTextField) getValue()).setStretchWithOverflow(stretchWithOverflow);
        listeners.firePropertyChange(PROP_STRETCH_WITH_OVERFLOW, oldPropertyValue, stretchWithOverflow);
    }

    private boolean isStretchWithOverflow2()
    {
        return ((JRTextField) getValue()).isStretchWithOverflow();
    }

    private void setEvaluationTime3(byte evaluationTime)
    {
        byte oldPropertyValue = getEvaluationTime3();
        ((JRDesignTextField) getValue()).setEvaluationTime(evaluationTime);
        listeners.firePropertyChange(PROP_EVALUATION_TIME, oldPropertyValue, evaluationTime);
    }

    private byte getEvaluationTime3()
    {
        return ((JRTextField) getValue()).getEvaluationTime();
    }

    /**
     * Public accessors for the evaluation group, also used by getPropertyValue and
     * setPropertyValue.
     */
    public void setEvaluationGroup3(JRGroup group)
    {
        JRGroup oldPropertyValue = getEvaluationGroup3();
        ((JRDesignTextField) getValue()).setEvaluationGroup(group);
        listeners.firePropertyChange(PROP_EVALUATION_GROUP, oldPropertyValue, group);
    }

    public JRGroup getEvaluationGroup3()
    {
        return ((JRTextField) getValue()).getEvaluationGroup();
    }

    private void setPattern2(String p)
    {
        String oldPropertyValue = getPattern2();
        ((JRDesignTextField) getValue()).setPattern(p);
        listeners.firePropertyChange(PROP_PATTERN, oldPropertyValue, p);
    }

    private String getPattern2()
    {
        return ((JRTextField) getValue()).getPattern();
    }

    private void setBlankWhenNull2(boolean blankWhenNull)
    {
        boolean oldPropertyValue = isBlankWhenNull2();
        ((JRDesignTextField) getValue()).setBlankWhenNull(blankWhenNull);
        listeners.firePropertyChange(PROP_BLANK_WHEN_NULL, oldPropertyValue, blankWhenNull);
    }

    private boolean isBlankWhenNull2()
    {
        return ((JRTextField) getValue()).isBlankWhenNull();
    }

    private void setHyperlinkType3(byte hyperlinkType)
    {
        byte oldPropertyValue = getHyperlinkType3();
        ((JRDesignTextField) getValue()).setHyperlinkType(hyperlinkType);
        listeners.firePropertyChange(PROP_HYPERLINK_TYPE, oldPropertyValue, hyperlinkType);
    }

    private byte getHyperlinkType3()
    {
        return ((JRTextField) getValue()).getHyperlinkType();
    }

    /**
     * An expression with value class String and no chunks counts as empty and is stored as null,
     * so a blank String expression leaves the field without one; a blank Integer-valued expression
     * is kept. No event is fired here.
     */
    public void setExpression6(JRExpression expression)
    {
        if (isEmptyExpression(expression))
        {
            ((JRDesignTextField) getValue()).setExpression(null);
        }
        else
        {
            ((JRDesignTextField) getValue()).setExpression(expression);
        }
    }

    /**
     * Returns the field's expression directly; it may be null, and clearInvalidPrintWhenGroup and
     * verifySelf both handle that case.
     */
    public JRExpression getExpression5()
    {
        return ((JRTextField) getValue()).getExpression();
    }

    /**
     * A text field is named by its expression: one without an expression has no name yet, and
     * resetName gives it the next default expression.
     */
    public String getDescription2()
    {
        return getExpression5() == null ? null : getExpression5().getText();
    }

    /**
     * Compares Class objects by identity, so only exactly java.lang.String qualifies; both
     * conditions must hold for the expression to count as empty.
     */
    private boolean isEmptyExpression(JRExpression expression)
    {
        JRExpressionChunk[] chunks = expression.getChunks();
        return expression.getValueClass() == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass) && (chunks == null || chunks.length == 0);
    }

    /**
     * The public expression setters follow the same setter pattern and are also reached from
     * setPropertyValue with expressions built from text.
     */
    public void setAnchorNameExpression3(JRExpression expr)
    {
        JRExpression oldPropertyValue = getAnchorNameExpression3();
        ((JRDesignTextField) getValue()).setAnchorNameExpression(expr);
        listeners.firePropertyChange(PROP_ANCHOR_NAME_EXPRESSION, oldPropertyValue, expr);
    }

    public JRExpression getAnchorNameExpression3()
    {
        return ((JRTextField) getValue()).getAnchorNameExpression();
    }

    public void setHyperlinkReferenceExpression3(JRExpression expr)
    {
        JRExpression oldPropertyValue = getHyperlinkReferenceExpression3();
        ((JRDesignTextField) getValue()).setHyperlinkReferenceExpression(expr);
        listeners.firePropertyChange(PROP_HYPERLINK_REFERENCE_EXPRESSION, oldPropertyValue, expr);
    }

    public JRExpression getHyperlinkReferenceExpression3()
    {
        return ((JRTextField) getValue()).getHyperlinkReferenceExpression();
    }

    public void setHyperlinkAnchorExpression3(JRExpression expr)
    {
        JRExpression oldPropertyValue = getHyperlinkAnchorExpression3();
        ((JRDesignTextField) getValue()).setHyperlinkAnchorExpression(expr);
        listeners.firePropertyChange(PROP_HYPERLINK_ANCHOR_EXPRESSION, oldPropertyValue, expr);
    }

    public JRExpression getHyperlinkAnchorExpression3()
    {
        return ((JRTextField) getValue()).getHyperlinkAnchorExpression();
    }

    public void setHyperlinkPageExpression3(JRExpression expr)
    {
        JRExpression oldPropertyValue = getHyperlinkPageExpression3();
        ((JRDesignTextField) getValue()).setHyperlinkPageExpression(expr);
        listeners.firePropertyChange(PROP_HYPERLINK_PAGE_EXPRESSION, oldPropertyValue, expr);
    }

    public JRExpression getHyperlinkPageExpression3()
    {
        return ((JRTextField) getValue()).getHyperlinkPageExpression();
    }

    /**
     * Static accessor for an element's holder, used from the anonymous listener through
     * TextFieldElement.this.
     */
    public static ExpressionPropertySource getExpressionHolder(TextFieldElement v)
    {
        return v.expressionHolder;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * the inline lazy lookups need no try block.
     */
    public static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The text expression of the field (the same as getExpression5()).
     */
    public JRExpression getTextExpression()
    {
        return getExpression5();
    }
}
