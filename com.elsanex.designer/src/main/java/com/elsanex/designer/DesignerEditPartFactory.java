/*
 * Chooses the GEF edit part for each model object by testing its type in a fixed order; the
 * context part is ignored. The first matching test wins, so a model that is an instance of several
 * listed types gets the part of the earliest one. Reordering the tests can therefore change which
 * part a model receives.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class DesignerEditPartFactory implements EditPartFactory {

    /**
     * @see org.eclipse.gef.EditPartFactory#createEditPart(EditPart, Object)
     */
    public EditPart createEditPart(EditPart context, Object model) {
        EditPart part = null;
        if (model instanceof RenderContext) {
            part = new ContainerEditPart2(model);
        } else if (model instanceof FieldSection) {
            part = new CrosstabEditPart(model);
        } else if (model instanceof ElementGroup) {
            part = new ElementEditPart2(model);
        } else if (model instanceof ElementModel) {
            part = new KeyedElementEditPart(model);
        } else if (model instanceof FontEditorKeys) {
            part = new ContainerEditPart(model);
        } else if (model instanceof ChartElement) {
            // ChartElement here and ReportElementModel2 further down both map to ElementEditPart4.
            part = new ElementEditPart4(model);
        } else if (model instanceof ParameterNode) {
            part = new SubreportEditPart(model);
        } else if (model instanceof ReportProperty) {
            part = new ReportPropertyEditPart(model);
        } else if (model instanceof GroupModel) {
            part = new ComponentEditPart2(model);
        } else if (model instanceof FieldModel) {
            part = new ReportFieldEditPart(model);
        } else if (model instanceof SubreportParameterElement) {
            part = new ResizableEditPart(model);
        } else if (model instanceof VariableElement) {
            part = new VariableEditPart(model);
        } else if (model instanceof SubreportElement) {
            part = new SectionEditPart(model);
        } else if (model instanceof NameFilter) {
            part = new ChartEditPart(model);
        } else if (model instanceof ReportElementModel2) {
            part = new ElementEditPart4(model);
        } else {
            // Every unmatched model, null included since instanceof is false for null, falls back
            // to AbstractEditPart, so the method never returns null.
            part = new AbstractEditPart(model);
        }

        return part;
    }

}
