package com.elsanex.designer;

/**
 * What an outline drag of a parameter, variable or field carries: the ExpressionBuilder that
 * builds the text field the drop creates.
 */
public interface DragPayload {

	static DragPayload create(ReportProperty parameter) {
		// The parameter must be a ParameterNode, and below the field must be a FieldModel, or the
		// cast throws.
		return ExpressionBuilder.forParameter((ParameterNode) parameter);
	}

	static DragPayload create(VariableElement variable) {
		return ExpressionBuilder.forVariable(variable);
	}

	static DragPayload create(ReportField field) {
		return ExpressionBuilder.forField((FieldModel) field);
	}
}
