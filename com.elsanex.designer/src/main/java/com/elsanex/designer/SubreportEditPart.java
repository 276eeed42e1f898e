/*
 * Gives subreport figures the base element edit policies, then installs delete and move-to-parent
 * policies in the component and primary drag roles.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * An edit part for subreports.
 *
 */
public class SubreportEditPart extends ElementEditPart3 {

    public SubreportEditPart(Object model) {
        super(model);
    }

    public void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteEditPolicy());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new MoveToParentPolicy());
    }

}
