/*
 * Edit part that adds deletion, container, tree-container and primary-drag policies on top of
 * whatever its superclass installs.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * Element edit part installing the delete, container, tree container
 * and drag edit policies.
 *
 */
public class ElementEditPart2 extends ElementEditPart3
{


    public ElementEditPart2(Object model)
    {
        super(model);
    }



    public void createEditPolicies()
    {
        // Called first so that the installs below replace any superclass policy registered under
        // the same role.
        super.createEditPolicies();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ElementDeletePolicy());
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerPolicy());
        installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, new TreeContainerPolicy());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new MoveToParentPolicy());
    }
}
