package com.elsanex.designer;

/**
 * Deletes a band element from its container: DeleteElementCommand under the names the component
 * delete policy uses. The container is an element group node.
 */
public class DeleteCommand extends DeleteElementCommand {

	/**
	 * Routes the container through the inherited setter; the cast throws unless it is an
	 * ElementGroupNode.
	 */
	public void setContainer(ContainerModel container) {
		setContainer((ElementGroupNode) container);
	}
}
