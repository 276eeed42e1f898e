package com.elsanex.designer;

/**
 * Deletes an element from its band or group: DeleteComponentPolicy under the name the keyed
 * element part uses.
 */
public class ComponentPolicy extends DeleteComponentPolicy {
}
