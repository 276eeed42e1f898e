package com.elsanex.designer;

/**
 * Visitor of the whole design tree (outline nodes and band elements), handed to every node
 * through ReportElementModel.accept. For the nodes that hold children, the visit returns true
 * when the children are to be visited too.
 */
public interface ReportVisitor {

	boolean visit(ReportDesigner report);

	boolean visit(ParameterSection section);

	void visit(ParameterNode parameter);

	boolean visit(FieldSection section);

	void visit(FieldModel field);

	boolean visit(VariableContainerNode variables);

	void visit(VariableElement variable);

	boolean visit(FontList fonts);

	/**
	 * Fonts, ellipses, rectangles and subreports use named methods instead of visit overloads.
	 */
	void visitFont(FontEditorKeys font);

	boolean visit(GroupsNode groups);

	boolean visit(GroupModel group);

	/**
	 * Element groups return true to have their nested elements visited.
	 */
	boolean visit(ElementGroupNode group);

	void visitEllipse(EllipseElement element);

	void visit(ImageElement element);

	void visit(LineElement element);

	void visitRectangle(RectangleElement element);

	void visit(StaticTextElement element);

	void visit(TextFieldElement element);

	/**
	 * A subreport holds parameters; returning true visits its SubreportParameterElement children.
	 */
	boolean visitSubreport(SubreportElement element);

	void visit(SubreportParameterElement parameter);
}
