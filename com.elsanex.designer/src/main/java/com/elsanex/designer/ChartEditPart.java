/*
 * Edit part that keeps the inherited policies, then adds a ShapeElement container policy and a
 * NonCreatableEditPolicy for the tree container role.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ChartEditPart extends ElementEditPart3
{

    public ChartEditPart(Object model)
    {
        super(model);
    }

    public void createEditPolicies()
    {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new ShapeElement());
        installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, new NonCreatableEditPolicy());
    }

}
