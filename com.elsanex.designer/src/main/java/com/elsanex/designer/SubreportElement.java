/*
 * Designer model for a JasperReports subreport. It shows the cache flag and the parameters map,
 * connection, data source and main expressions as property-sheet entries. Its parameters are
 * SubreportParameterElement children, and each add or remove is mirrored into the wrapped
 * JRDesignSubreport. Property edits pass through getPropertyValue and setPropertyValue into
 * setters that read the old value, write the new one and fire a change event under the matching
 * key; the main expression is edited through an ExpressionHolder2.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Subreport element.
 *
 */
public class SubreportElement extends ReportElementModel2 implements NameFilter
{
    /**
     * This element is the generator's filter, so through accept every name already in the
     * parameter map counts as taken; insertChild and attachTo draw names from it.
     */
    private UniqueNameGenerator parameterNameGenerator = new UniqueNameGenerator("Parameter_", this);
    /**
     * Shared by all subreport elements; it shows an expression's text in brackets, e.g.
     * "[amount]", and null as "[]".
     */
    private static LabelProvider expressionLabelProvider = new LabelProvider()
        {
            public String getText(Object element)
            {
                JRExpression expression = (JRExpression)element;
                if (expression == null)
                    return "[]";
                else
                    return "[" + expression.getText() + "]";
            }
        };
    
    /**
     * Per-element holder handed to the property sheet for EXPRESSION_KEY; getPropertyValue fills
     * it lazily, and the constructor's listener copies its expression into the subreport.
     */
    private ExpressionHolder2 expressionHolder = new ExpressionHolder2();
    private static final String CATEGORY = "Subreport";
    /**
     * Static cache shared by every subreport element, built on the first getPropertyDescriptors
     * call and reused afterwards.
     */
    private static IPropertyDescriptor[] descriptors;
    public static final String USING_CACHE_KEY = "usingCache";
    public static final String PARAMETERS_MAP_KEY = "parametersMapExpression";
    public static final String CONNECTION_KEY = "connectionExpression";
    public static final String DATA_SOURCE_KEY = "dataSourceExpression";
    public static final String EXPRESSION_KEY = "expression";


    
    public SubreportElement()
    {
        // The default form has no parent and wraps a new JRDesignSubreport.
        this(null, new JRDesignSubreport(null));
    }
    
    public SubreportElement(ReportElementModel parent, JRSubreport subreport)
    {
        super(parent, subreport);
        refreshChildren();
        // Each change in the holder is written through setExpression4, which fires its own
        // EXPRESSION_KEY event, and then a second event is fired.
        expressionHolder.addChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    setExpression4(expressionHolder.getExpression());
                    // The literal equals EXPRESSION_KEY; with a null old value
                    // PropertyChangeSupport always delivers it, carrying the holder's expression
                    // even when setExpression4 stored null for an empty one.
                    propertyChangeSupport.firePropertyChange("expression",
                                    null, expressionHolder.getExpression());
                }
            });
    }

    public String getTypeName()
    {
        return "SUBREPORT";
    }
    
    public String getLabel()
    {
        return "Subreport";
    }
    
    /**
     * Unlike resetName, which uses this element's own report designer, this takes the subreport
     * namer from the root passed in, after the inherited handling.
     */
    public void clearInvalidPrintWhenGroup(ReportDesigner root)
    {
        super.clearInvalidPrintWhenGroup(root);
        // set the new name of this element
        setLabel(root.getSubreportNamer().nextName());
    }
    
    public void resetName()
    {
        setLabel(getReportDesigner().getSubreportNamer().nextName());
    }
    
    /**
     * One SubreportParameterElement per declared parameter, in array order; a null array yields an
     * empty, modifiable list.
     */
    public List createChildren()
    {
        JRSubreportParameter[] params = ((JRSubreport)getValue()).getParameters();
        if (params != null)
        {
            List descList = new ArrayList(params.length);
            for (int i = 0; i < params.length; i++)
            {
                JRSubreportParameter param = params[i];
                descList.add(new SubreportParameterElement(this, param));
            }
            return descList;
        }
        else
        {
            return new ArrayList();
        }
    }
    
    /**
     * Only parameter elements may be children; any other model type gives false.
     */
    public boolean containsChild(ReportElementModel child)
    {
        return (child instanceof SubreportParameterElement);
    }
    

    /**
     * Inserts at the given list index, e.g. index 0 puts the parameter first; the child's value
     * must be a JRDesignSubreportParameter.
     */
    public void insertChild(int index, ReportElementModel child)
    {
        child.setParent(this);
        JRDesignSubreportParameter param = (JRDesignSubreportParameter)child.getValue();
        if (param.getName() == null)
        {
            // A parameter with no name gets a generated one before addParameter, so it is
            // registered under a name no declared parameter uses.
            param.setName(parameterNameGenerator.nextName());
        }
        
        // addParameter runs before the list insert, so if it throws, the list is left without the
        // child; the checked JRException is rethrown as DesignerRuntimeException.
        try
        {
            ((JRDesignSubreport)getValue()).addParameter(param);
            getChildren2().add(index, child);
        }
        catch (JRException e)
        {
            throw new DesignerRuntimeException(e);
        }
        
        // A null old value plus the live list means listeners are notified after every insert.
        propertyChangeSupport.firePropertyChange("children", null, getChildren2());
    }



    // appends the child at the end
    public void addChild(ReportElementModel child)
    {
        // Passing the current size appends: with three children the new one goes to index 3.
        insertChild(getChildren2().size(), child);
    }


    

    /**
     * The argument is the parameter element being attached; it is renamed through nextCopyName
     * before addChild, so insertChild finds a name already set and keeps it.
     */
    public void attachTo(ReportElementModel newOwner)
    {
        JRDesignSubreportParameter param = (JRDesignSubreportParameter)newOwner.getValue();
        // give the parameter a name that is not used yet
        String oldName = param.getName();
        param.setName(parameterNameGenerator.nextCopyName(oldName));
        
        addChild(newOwner);
    }

    // detaches the parameter from this subreport
    public void removeChild(ReportElementModel parameter)
    {
        // Removes the parameter from both the list and the subreport.
        parameter.setParent(null);
        // Removed from the list first, then from the subreport by the element's getDescription2
        // value; the argument must be a SubreportParameterElement or the cast fails.
        getChildren2().remove(parameter);
        ((JRDesignSubreport)getValue()).removeParameter(
            ((SubreportParameterElement)parameter).getDescription2());
        propertyChangeSupport.firePropertyChange("children", null, getChildren2());
    }



    /**
     * Gives -1 when the element is not a child, as List.indexOf does.
     */
    public int indexOf2(ReportElementModel child)
    {
        return getChildren2().indexOf(child);
    }



    public void acceptVisitor(ElementVisitor visitor)
    {
        visitor.visit(this);
    }

    public ReportElementModel copy()
    {
        // The copy shares this element's parent and wraps the subreport from
        // ElementFactory.convertSubreport; its constructor runs refreshChildren and attaches its
        // own expression holder.
        return new SubreportElement(getParent(), ElementFactory.convertSubreport((JRSubreport)getValue()));
    }

    
    /**
     * Each expression is checked only when set: verifyExpression runs first, then a missing or
     * unsupported value class adds a problem.
     */
    public void verifySelf(ProblemCollector problemCollector)
    {
        super.verifySelf(problemCollector);
        // verify expression is of a supported type
        JRExpression expression = getExpression4();
        if (expression != null)
        {
            verifyExpression(problemCollector, expression, "Expression");
            
            // The main expression's class must be exactly one of the five listed; equals rejects
            // subclasses, so a subclass of File is reported.
            Class expClass = expression.getValueClass();
            if(expClass == null)
            {
        		problemCollector.addProblem(this, "Class not set for subreport expression.");
        	}
            else if(!expClass.equals(String.class)
            		&& !expClass.equals(File.class)
            		&& !expClass.equals(URL.class)
            		&& !expClass.equals(InputStream.class)
            		&& !expClass.equals(JasperReport.class))
            {
            	problemCollector.addProblem(this, "Class " + expClass + " not supported for subreport expression.");
        	}
        }

        // verify parameters map expression is of proper type
        JRExpression parametersMapExpression = getParametersMapExpression2();
        if (parametersMapExpression != null)
        {
            verifyExpression(problemCollector, parametersMapExpression, "Parameters Map Expression");
            
            // This and the later checks use isAssignableFrom, so subtypes pass: a HashMap value
            // class is accepted here.
            Class expClass = parametersMapExpression.getValueClass();
            if(expClass == null)
            {
        		problemCollector.addProblem(this, "Class not set for subreport parameters map expression.");
        	}
            else if (!Map.class.isAssignableFrom(expClass))
            {
            	problemCollector.addProblem(this, "Class " + expClass + " not supported for subreport parameters map expression. Use java.util.Map instead.");
        	}
        }
        
        // verify either connection expression or data source expression is used, but not both
        if (getConnectionExpression2() != null && getDataSourceExpression2() != null)
        {
            // Having both adds this single problem; each expression is still type-checked on its
            // own below.
            problemCollector.addProblem(this, "Subreport cannot have both connection expresion and data source expression.");
        }
        
        // verify connection expression is of proper type
        JRExpression connectionExpression = getConnectionExpression2();
        if (connectionExpression != null)
        {
            verifyExpression(problemCollector, connectionExpression, "Connection Expression");
            
            Class expClass = connectionExpression.getValueClass();
            if(expClass == null)
            {
        		problemCollector.addProblem(this, "Class not set for subreport connection expression.");
        	}
            else if (!Connection.class.isAssignableFrom(expClass))
            {
            	problemCollector.addProblem(this, "Class " + expClass + " not supported for subreport connection expression. Use java.sql.Connection instead.");
        	}
        }
        
        // verify data source expression is of proper type
        JRExpression dataSourceExpression = getDataSourceExpression2();
        if (dataSourceExpression != null)
        {
            verifyExpression(problemCollector, dataSourceExpression, "Data Source Expression");
            
            Class expClass = dataSourceExpression.getValueClass();
            if(expClass == null)
            {
        		problemCollector.addProblem(this, "Class not set for subreport data source expression.");
        	}
            else if (!JRDataSource.class.isAssignableFrom(expClass))
            {
            	problemCollector.addProblem(this, "Class " + expClass + " not supported for subreport data source expression. Use net.sf.jasperreports.engine.JRDataSource instead.");
        	}
        }
    }


    
    public int getTypeId()
    {
        // KIND_19 is this element's id, distinct from the rectangle's KIND_16.
        return ElementKinds.KIND_19;
    }
    
    public void accept(ReportVisitor visitor)
    {
        // Children are visited only when visitSubreport returns true, each in list order; false
        // skips the parameters.
        if (visitor.visitSubreport(this))
        {
            List children = getChildren2();
            for (int i = 0 ; i < children.size(); i++)
            {
                ReportElementModel model = (ReportElementModel)children.get(i);
                model.accept(visitor);
            }
        }
    }


    
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        if (descriptors == null)
        {
            descriptors = createPropertyDescriptors();
        }
        return descriptors;
    }


    
    public void populatePropertyDescriptors(List descList)
    {
        // The five subreport entries follow the inherited descriptors, all under the Subreport
        // category.
        super.populatePropertyDescriptors(descList);
        
        PropertyDescriptor descriptor;
        
        // Backed by isUsingCache and setUsingCache2, with the value passed through
        // PropertyValueConverter as an Integer.
        descriptor = new BooleanChoiceDescriptor2(USING_CACHE_KEY, "Using cache");
        descriptor.setDescription("If true, tells the report engine to cache the report definition objects that are loaded from the same location");
        descriptor.setCategory(CATEGORY);
        descList.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(PARAMETERS_MAP_KEY, "Parameters Map Expression");
        descriptor.setDescription("Allows bulk passing the parameters to the subreport into a java.lang.Map object");
        descriptor.setCategory(CATEGORY);
        descList.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(CONNECTION_KEY, "Connection Expression");
        descriptor.setDescription("If present, it is used to pass the java.sql.Connection object to the subreport filling routines");
        descriptor.setCategory(CATEGORY);
        descList.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(DATA_SOURCE_KEY, "Data Source Expression");
        descriptor.setDescription("If present, it is used to pass the net.sf.jasperreports.engine.JRDataSource object to the subreport filling routines");
        descriptor.setCategory(CATEGORY);
        descList.add(descriptor);
        
        // A plain PropertyDescriptor, which supplies no cell editor; its displayed text comes from
        // expressionLabelProvider.
        descriptor = new PropertyDescriptor(EXPRESSION_KEY, "Expression");
        descriptor.setDescription("Definition of the expression that will be used to determine the report object that will be loaded as a subreport");
        descriptor.setCategory(CATEGORY);
        descriptor.setLabelProvider(expressionLabelProvider);
        descList.add(descriptor);
    }


    
    public Object getPropertyValue(Object id)
    {
        if (USING_CACHE_KEY.equals(id))
        {
            // setPropertyValue casts the same key's value back from Integer to boolean.
            return PropertyValueConverter.booleanToValue(isUsingCache());
        }
        else if (PARAMETERS_MAP_KEY.equals(id))
        {
            return PropertyValueConverter.expressionToText(getParametersMapExpression2());
        }
        else if (CONNECTION_KEY.equals(id))
        {
            return PropertyValueConverter.expressionToText(getConnectionExpression2());
        }
        else if (DATA_SOURCE_KEY.equals(id))
        {
            return PropertyValueConverter.expressionToText(getDataSourceExpression2());
        }
        else if (EXPRESSION_KEY.equals(id))
        {
            // The holder is filled only while empty; later calls return the same holder without
            // rereading the subreport.
            if (expressionHolder.getExpression() == null)
            {
                expressionHolder.setExpression(getExpression4());
                if (expressionHolder.getExpression() == null)
                {
                    // With no stored expression, a new String-valued one goes into the holder;
                    // setExpression4 stores a String expression without chunks as null.
                    JRDesignExpression jdexp = new JRDesignExpression();
                    jdexp.setValueClass(String.class);
                    expressionHolder.setExpression(jdexp);
                }
            }
            // Returns the holder itself, not text, unlike the other expression keys.
            return expressionHolder;
        }
        else
        {        
            return super.getPropertyValue(id);
        }
    }


    
    public void setPropertyValue(Object id, Object value)
    {
        if (USING_CACHE_KEY.equals(id))
        {
            // Each branch casts value to the type its getter returned: Integer for the cache flag,
            // String for the expression texts.
            setUsingCache2(PropertyValueConverter.valueToBoolean((Integer)value));
        }
        else if (PARAMETERS_MAP_KEY.equals(id))
        {
            // The class name sets the new expression's value class, here java.util.Map, which
            // verifySelf accepts.
            setParametersMapExpression2(PropertyValueConverter.textToExpression((String)value, Map.class.getName()));
        }
        else if (CONNECTION_KEY.equals(id))
        {
            setConnectionExpression2(PropertyValueConverter.textToExpression((String)value, Connection.class.getName()));
        }
        else if (DATA_SOURCE_KEY.equals(id))
        {
            setDataSourceExpression2(PropertyValueConverter.textToExpression((String)value, JRDataSource.class.getName()));
        }
        else if (EXPRESSION_KEY.equals(id))
        {
        	// The passed value is ignored; the holder's current expression is what gets written.
        	setExpression4(expressionHolder.getExpression());
        }
        else
        {
            super.setPropertyValue(id, value);
        }
    }
    
    
    private void setUsingCache2(boolean value)
    {
        // Reading first lets the event carry both values; the boolean overload fires nothing when
        // they are equal.
        boolean usingCache = isUsingCache();
        ((JRDesignSubreport)getValue()).setUsingCache(value);
        propertyChangeSupport.firePropertyChange(USING_CACHE_KEY, usingCache, value);
    }


    private boolean isUsingCache()
    {
        return ((JRSubreport)getValue()).isUsingCache();
    }


    public void setParametersMapExpression2(JRExpression expression)
    {
        // Same read, write, fire order as the other setters; null stores no expression.
        JRExpression oldExpression = getParametersMapExpression2(); 
        ((JRDesignSubreport)getValue()).setParametersMapExpression(expression);
        propertyChangeSupport.firePropertyChange(PARAMETERS_MAP_KEY, oldExpression, expression);
    }


    public JRExpression getParametersMapExpression2()
    {
        return ((JRSubreport)getValue()).getParametersMapExpression();
    }


    public void setConnectionExpression2(JRExpression expression)
    {
        JRExpression oldExpression = getConnectionExpression2(); 
        ((JRDesignSubreport)getValue()).setConnectionExpression(expression);
        propertyChangeSupport.firePropertyChange(CONNECTION_KEY, oldExpression, expression);
    }


    public JRExpression getConnectionExpression2()
    {
        return ((JRSubreport)getValue()).getConnectionExpression();
    }


    public void setDataSourceExpression2(JRExpression expression)
    {
        JRExpression oldExpression = getDataSourceExpression2(); 
        ((JRDesignSubreport)getValue()).setDataSourceExpression(expression);
        propertyChangeSupport.firePropertyChange(DATA_SOURCE_KEY, oldExpression, expression);
    }


    public JRExpression getDataSourceExpression2()
    {
        return ((JRSubreport)getValue()).getDataSourceExpression();
    }


    public void setExpression4(JRExpression expression)
    {
        JRExpression oldExpression = getExpression4();
        
        // an empty String expression is stored as no expression
        if (expression != null && isEmptyExpression(expression))
        {
            // Example: a String expression with no chunks becomes null, while an Integer
            // expression with no chunks is kept.
            expression = null;
        }
        
        ((JRDesignSubreport)getValue()).setExpression(expression);
        // The event carries the value actually stored, so it is null after that substitution.
        propertyChangeSupport.firePropertyChange(EXPRESSION_KEY, oldExpression, expression);
    }


    public JRExpression getExpression4()
    {
        return ((JRSubreport)getValue()).getExpression();
    }

    /**
     * Indicates if this expression is a String expression without chunks.
     */
    private boolean isEmptyExpression(JRExpression expression)
    {
        JRExpressionChunk[] chunks = expression.getChunks();
        // Compares the Class object by identity; a null chunk array and a zero-length one both
        // count as empty.
        return (expression.getValueClass() == String.class && (chunks == null || chunks.length == 0));
    }
    
    
    public boolean isNameAvailable(SubreportParameterElement element, String name)
    {
        // Looks the name up in the parameter map; e.g. an element checking its own current name
        // gets true, because that entry is its own value.
        JRDesignSubreportParameter desc = (JRDesignSubreportParameter)
                ((JRDesignSubreport)getValue()).getParametersMap().get(name);
        
        if (desc == null)
        {
            // no parameter declared with this name
            return true;
        }
        else if (element == null)
        {
            // no element yet to compare to - thus, not available
            return false;
        }
        else
        {
            // available only if declared by this element, itself
            return element.getValue() == desc;
        }
    }

    
    /**
     * Passing no element makes every declared name unavailable, even one held by an existing
     * parameter, which is what the name generator needs.
     */
    public boolean accept(String name)
    {
        // implements NameFilter
        return isNameAvailable(null, name);
    }

    
    public boolean isSelectable()
    {
        return true;
    }
}
