/*
 * Gives each of the eight visit overloads an empty body, so a subclass overrides only the element
 * types it needs and silently skips the rest.
 */
package com.elsanex.designer;

/**
 * Base class for a visitor that doesn't do anything
 */
public abstract class NoOpDesignVisitor implements ElementVisitor {

	public void visit(ElementGroupNode group) {
	}

	public void visit(EllipseElement element) {
	}

	public void visit(ImageElement element) {
	}

	public void visit(LineElement element) {
	}

	public void visit(RectangleElement element) {
	}

	public void visit(StaticTextElement element) {
	}

	public void visit(TextFieldElement element) {
	}

	public void visit(SubreportElement element) {
	}
}
