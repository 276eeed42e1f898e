/*
 * Checkable viewer action for the margins-visible property. It uses one constant as both its id
 * and its command definition id, and starts checked if the property is set.
 */
package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

public class ToggleMarginsAction extends ViewerPropertyAction {

	public static final String TOGGLE_MARGINS_ID = "com.elsanex.designer.toggleMarginsVisibility";

	public ToggleMarginsAction(GraphicalViewer viewer) {
		super(viewer, "Show Page Margins", "com.elsanex.designer.marginsVisible");
		setToolTipText("Show/Hide Page Margins");
		setId(TOGGLE_MARGINS_ID);
		setActionDefinitionId(TOGGLE_MARGINS_ID);
		setChecked(isPropertySet());
	}
}
