package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Maps each model object to its edit part. The instanceof tests run in order, so a model matching
 * several types gets the first matching branch; keep a subtype's branch above its supertype's.
 */
public class DesignerEditPartFactory implements EditPartFactory {

    /**
     * @see org.eclipse.gef.EditPartFactory#createEditPart(EditPart, Object)
     */
    public EditPart createEditPart(EditPart context, Object model) {
        // Never stays null: any model that no branch matches, null included, falls through to a
        // plain AbstractEditPart.
        AbstractEditPart part = null;
        if (model instanceof RenderContext) {
            part = new RenderContextEditPart(model);
        } else if (model instanceof ElementContainer) {
            part = new ElementContainerEditPart(model);
        } else if (model instanceof ElementGroup) {
            part = new ElementGroupEditPart(model);
        } else if (model instanceof DesignElement) {
            part = new KeyedElementEditPart(model);
        } else if (model instanceof ContainerElement) {
            part = new ContainerEditPart(model);
        } else if (model instanceof ChartElement) {
            part = new ChartEditPart(model);
        } else if (model instanceof ParameterNode) {
            part = new ParameterEditPart(model);
        } else if (model instanceof ReportProperty) {
            part = new ReportPropertyEditPart(model);
        } else if (model instanceof Band) {
            part = new BandEditPart(model);
        } else if (model instanceof ReportField) {
            part = new ReportFieldEditPart(model);
        } else if (model instanceof ReportModel) {
            part = new ReportModelEditPart(model);
        } else if (model instanceof VariableElement) {
            part = new VariableEditPart(model);
        } else if (model instanceof SubreportElement) {
            part = new SubreportEditPart(model);
        } else if (model instanceof ReportTextElement) {
            part = new TextElementEditPart(model);
        } else if (model instanceof ReportElementModel) {
            part = new ReportElementEditPart(model);
        } else {
            // Fallback so that a viewer still gets a part for an unrecognised model type.
            part = new AbstractEditPart(model);
        }

        return part;
    }

}
