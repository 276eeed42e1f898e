package com.elsanex.designer;

import org.eclipse.gef.requests.CreationFactory;

/**
 * A factory to create report element nodes.
 */
public class ElementCreationFactory implements CreationFactory {
	
	private int elementType;

	/**
	 * Creates a new factory for the specified element type.
	 *
	 * @param elementType the element type
	 */
	public ElementCreationFactory(int elementType) {
		this.elementType = elementType;
	}

	public Object getNewObject() {
		// Each call returns a new element, so every drop or creation gets its own instance of the
		// same type.
		return new BandArea(elementType);
	}

	public Object getObjectType() {
		return BandArea.class;
	}
}
