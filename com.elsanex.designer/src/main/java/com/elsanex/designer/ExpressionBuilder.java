/*
 * Builds JasperReports text-field expressions that refer to a parameter, field or variable by
 * name. Each static factory checks the item's value class name against
 * ExpressionPropertySource.VALUE_CLASS_NAMES. A listed class gives a plain $P{}, $F{} or $V{}
 * reference typed with that class. Any other class gives the same reference with .toString()
 * appended, typed as java.lang.String. buildExpression then wraps the text and class name in a
 * JRDesignExpression on a new TextFieldElement.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.design.JRDesignExpression;

public class ExpressionBuilder implements DragPayload {

	private String expressionText;
	private String valueClassName;
	// Cached String class object
	public static Class stringClass;

	private ExpressionBuilder(ParameterNode parameter)
	{
		// For example, a parameter whose getDescription2 is Total gives the text $P{Total}, typed
		// with the parameter's own value class name.
		this("$P{" + parameter.getDescription2() + "}", parameter.getValueClassName2());
	}

	private ExpressionBuilder(FieldModel field)
	{
		this("$F{" + field.getDescription2() + "}", field.getValueClass2().getName());
	}

	private ExpressionBuilder(VariableElement variable)
	{
		this("$V{" + variable.getDescription2() + "}", variable.getValueClass());
	}

	/**
	 * Every other constructor funnels here, and the text and class name are stored unchecked.
	 */
	private ExpressionBuilder(String text, String valueClassName)
	{
		expressionText = text;
		this.valueClassName = valueClassName;
	}

	/**
	 * Each call creates a new text field and a new expression, so repeated calls never share model
	 * objects.
	 */
	public TextFieldElement buildExpression()
	{
		TextFieldElement textField = new TextFieldElement();
		JRDesignExpression expression = new JRDesignExpression();
		expression.setValueClassName(valueClassName);
		expression.setText(expressionText);
		textField.setExpression6(expression);
		return textField;
	}

	public static ExpressionBuilder forParameter(ParameterNode parameter)
	{
		// For example, a parameter Total whose class is not in the list becomes
		// "$P{Total}.toString()" with class name java.lang.String.
		if(isSupportedType(parameter.getValueClassName2()))
			return new ExpressionBuilder(parameter);
		else
			return new ExpressionBuilder((new StringBuffer()).append("$P{").append(parameter.getDescription2()).append("}.toString()").toString(), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))).getName());
	}

	public static ExpressionBuilder forField(FieldModel field)
	{
		if(isSupportedType(field.getValueClass2().getName()))
			return new ExpressionBuilder(field);
		else
			return new ExpressionBuilder((new StringBuffer()).append("$F{").append(field.getDescription2()).append("}.toString()").toString(), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))).getName());
	}

	public static ExpressionBuilder forVariable(VariableElement variable)
	{
		if(isSupportedType(variable.getValueClass()))
			return new ExpressionBuilder(variable);
		else
			return new ExpressionBuilder((new StringBuffer()).append("$V{").append(variable.getDescription2()).append("}.toString()").toString(), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))).getName());
	}

	private static boolean isSupportedType(String className)
	{
		// A null class name counts as unsupported, which sends the caller to the toString()
		// fallback.
		if(className == null)
			return false;
		String supported[] = ExpressionPropertySource.VALUE_CLASS_NAMES;
		// Exact, case-sensitive comparison against each listed class name in turn.
		for(int i = 0; i < supported.length; i++)
			if(className.equals(supported[i]))
				return true;

		return false;
	}

	public static Class loadClass(String s)
	{
		try
		{
			// Converts the checked ClassNotFoundException into a NoClassDefFoundError, so callers
			// need no try block.
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
