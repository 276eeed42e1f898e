package com.elsanex.designer;

/**
 * Moves a dragged outline node to another parent: MoveToParentPolicy under the name the keyed
 * element part uses.
 */
public class PrimaryDragPolicy extends MoveToParentPolicy {
}
