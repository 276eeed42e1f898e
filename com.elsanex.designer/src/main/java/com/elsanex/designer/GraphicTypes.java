package com.elsanex.designer;

/**
 * A graphic element drawn with a pen and a fill; the choices are those of GraphicElementModel.
 */
public interface GraphicTypes {

	/**
	 * Holds the model's own array, so changing an entry changes both.
	 */
	String[] PEN_NAMES = GraphicElementModel.PEN_CHOICES;

	String[] FILL_NAMES = GraphicElementModel.FILL_CHOICES;

	byte getLineWidth();

	byte getLineStyle();
}
