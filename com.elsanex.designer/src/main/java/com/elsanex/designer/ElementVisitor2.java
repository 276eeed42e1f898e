/*
 * Visitor with one visit overload per kind of report element and model, so double dispatch picks
 * the handler by the argument's static type.
 */
package com.elsanex.designer;

/**
 * Element visitor interface
 */

public interface ElementVisitor2 
{
	void visit(BoxedElement element);
	void visit(ChartElement element);
	void visit(AddBandModel add);
	void visit(GroupBand group);
	void visit(VariableModel variable);
	void visit(StaticTextModel text);
	void visit(TableFieldElement field);
	void visit(ReportComponent element);
	void visit(ParameterModel parameter);
	void visit(TextFieldModel field);
	void visit(ImageElement image);
	void visit(TableElement element);
}
