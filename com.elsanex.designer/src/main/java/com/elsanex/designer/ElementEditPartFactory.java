/*
 * Maps each model object to the GEF edit part that displays it, testing instanceof in a fixed
 * order and falling back to ElementEditPart3 for any other model, so it never returns null.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class ElementEditPartFactory implements EditPartFactory {

	/**
	 * The first matching branch wins. GraphicElementModel extends ReportElementModel2, so it gets
	 * ElementEditPart4. FontList, ParameterSection, VariableContainerNode and GroupsNode all map
	 * to ChartEditPart.
	 */
	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part = null;
		if (model instanceof ReportDesigner) {
			part = new ContainerEditPart2(model);
		}
		else if (model instanceof ElementGroupNode) {
			part = new ElementEditPart2(model);
		}
		else if (model instanceof SubreportElement) {
			part = new SectionEditPart(model);
		}
		else if (model instanceof ReportElementModel2) {
			part = new ElementEditPart4(model);
		}
		else if (model instanceof FontList) {
			part = new ChartEditPart(model);
		}
		else if (model instanceof FontEditorKeys) {
			part = new ContainerEditPart(model);
		}
		else if (model instanceof ParameterSection) {
			part = new ChartEditPart(model);
		}
		else if (model instanceof ParameterNode) {
			part = new SubreportEditPart(model);
		}
		else if (model instanceof FieldSection) {
			part = new CrosstabEditPart(model);
		}
		else if (model instanceof FieldModel) {
			part = new TextFieldEditPart(model);
		}
		else if (model instanceof VariableContainerNode) {
			part = new ChartEditPart(model);
		}
		else if (model instanceof VariableElement) {
			part = new ComponentEditPart(model);
		}
		else if (model instanceof GroupsNode) {
			part = new ChartEditPart(model);
		}
		else if (model instanceof GroupModel) {
			part = new ComponentEditPart2(model);
		}
		else if (model instanceof SubreportParameterElement) {
			part = new ResizableEditPart(model);
		}
		else {
			part = new ElementEditPart3(model);
		}
		return part;
	}

}
