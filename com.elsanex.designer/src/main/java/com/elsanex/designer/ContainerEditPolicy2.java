package com.elsanex.designer;

/**
 * Creates children in the host node: ContainerPolicy under the name the text element part uses.
 */
public class ContainerEditPolicy2 extends ContainerPolicy {
}
