package com.elsanex.designer;

/**
 * Visitor of the band elements of the design tree. ReportDesigner.applyVisitor and
 * BandArea.applyToChildren hand it to every element through DesignNode.acceptVisitor; an element
 * group is visited before its children. NoOpDesignVisitor ignores every element type.
 */
public interface ElementVisitor {

	void visit(ElementGroupNode group);

	void visit(EllipseElement element);

	void visit(ImageElement element);

	void visit(LineElement element);

	void visit(RectangleElement element);

	void visit(StaticTextElement element);

	void visit(TextFieldElement element);

	void visit(SubreportElement element);
}
