/*
 * Defines a selection-driven action that brings up the workbench property sheet view. It is
 * enabled whenever the part has at least one selected object.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

public class ShowPropertiesAction extends SelectionAction {

    /**
     * Serves as both the action id and the command definition id.
     */
    public static final String PROPERTIES_ACTION_ID = "com.elsanex.designer.properties";

    public ShowPropertiesAction(IWorkbenchPart part) {
        super(part);
        setId(PROPERTIES_ACTION_ID);
        setActionDefinitionId(PROPERTIES_ACTION_ID);
        setText("Properties");
        setToolTipText("Properties");
        setImageDescriptor(DesignerImages.PROPERTIES_ICON);
        setDisabledImageDescriptor(DesignerImages.PROPERTIES_DISABLED_ICON);
    }

    public void run() {
        try {
            // showView opens the property sheet, or activates it if it is already open. A
            // PartInitException is logged rather than passed on.
            DesignerPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow()
                .getActivePage().showView(IPageLayout.ID_PROP_SHEET);
        } catch (PartInitException e) {
            DesignerPlugin.logError("Failed to popup the property sheet", e);
        }
    }

    public boolean calculateEnabled() {
        List list = getSelectedObjects();
        // A null or empty selection disables the action.
        return list != null && !list.isEmpty(); 
    }

}
