package com.elsanex.designer;

/**
 * Outline tree part of a design node, labelled by the node's description: ElementEditPart3 under
 * the name the keyed element part uses.
 */
public class AbstractEditPart extends ElementEditPart3 {

	public AbstractEditPart(Object model) {
		// The model is passed on unchanged; this part adds no behaviour of its own.
		super(model);
	}
}
