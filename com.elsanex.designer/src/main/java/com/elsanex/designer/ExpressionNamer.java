package com.elsanex.designer;

import net.sf.jasperreports.engine.design.JRDesignExpression;

/**
 * Gives new text fields and images their first expression: a string literal holding a name
 * that no earlier call returned ("TextField_1", "TextField_2" ...).
 */
public class ExpressionNamer {

	private UniqueNameGenerator names;

	private String valueClassName;

	public ExpressionNamer(String prefix, String valueClassName) {
		this.names = new UniqueNameGenerator(prefix);
		this.valueClassName = valueClassName;
	}

	public JRDesignExpression nextName() {
		JRDesignExpression expression = new JRDesignExpression();
		expression.setValueClassName(valueClassName);
		// The name is wrapped in double quotes so the expression text is a string literal of that
		// name, not a reference.
		expression.setText('"' + names.nextName() + '"');
		return expression;
	}

	/**
	 * Same as nextName: each call uses up the next name.
	 */
	public JRDesignExpression getDefaultExpression() {
		return nextName();
	}
}
