package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Used by the GEF framework to create edit parts for the elements in the
 * designer.
 * 
 */
public class ReportEditPartFactory implements EditPartFactory {

	/**
	 * Creates an edit part for the specified model.
	 *
	 * @param	context	the parent part of the edit part to be created
	 * @param	model	the model object for which to create a part
	 *
	 * @return	EditPart the newly created edit part
	 */
	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part = null;

		// The first matching instanceof wins, so a subclass test must come before the test for its
		// superclass.
		if (model instanceof ReportDesigner) {
			part = new ReportEditPart();
		} else if (model instanceof BandArea) {
			part = new ColumnEditPart();
		} else if (model instanceof RectangleElement) {
			part = new ElementEditPart5();
		} else if (model instanceof EllipseElement) {
			part = new ElementEditPart();
		} else if (model instanceof LineElement) {
			part = new LabelEditPart();
		} else if (model instanceof ImageElement) {
			part = new ShapeEditPart();
		} else if (model instanceof TextFieldElement) {
			part = new ChartEditPart2();
		} else if (model instanceof StaticTextElement) {
			part = new StaticTextEditPart();
		} else if (model instanceof SubreportElement) {
			part = new TableEditPart();
		} else if (model instanceof ChartElement) {
			part = new ChartFigureEditPart();
		}

		// A null model yields a null part without error; an unmatched non-null model throws.
		if (part != null) {
			part.setModel(model);

		} else if (model != null) {
			throw new RuntimeException(
					"Unhandled model child: " + model.getClass().getName());
		}

		return part;
	}
}
