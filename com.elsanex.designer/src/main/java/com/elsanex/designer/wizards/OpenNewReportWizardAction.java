/*
 * Workbench action that opens the new report wizard in a dialog, seeding it with the active
 * window's current selection and parenting the dialog on that window's shell. The run(IAction)
 * delegate entry point forwards to run(), and the other delegate callbacks do nothing.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class OpenNewReportWizardAction extends Action implements
        IWorkbenchWindowActionDelegate {

    /**
     * Constructor for OpenNewReportWizardAction.
     */
    public OpenNewReportWizardAction() {
        super("New Report");
    }

    public void run() {
        // Stays null when there is no active workbench window, and the wizard accepts a null
        // selection.
        IStructuredSelection initialSelection = null;
        IWorkbenchWindow workbenchWindow = DesignerPlugin.getDefault().getWorkbench()
                .getActiveWorkbenchWindow();
        Shell parent = null;
        if (workbenchWindow != null) {
            ISelection sel = workbenchWindow.getSelectionService()
                    .getSelection();
            // Any selection that is not structured is replaced by an empty StructuredSelection, so
            // the wizard's cast in addPages always succeeds.
            if (sel instanceof IStructuredSelection) {
                initialSelection = (IStructuredSelection) sel;
            } else {
                initialSelection = new StructuredSelection();
            }
            parent = workbenchWindow.getShell();
        } else {
            // With no active workbench window, the display's active shell becomes the dialog
            // parent.
            parent = Display.getCurrent().getActiveShell();
        }

        NewReportWizard wizard = new NewReportWizard();
        // init must come before dialog.create, because create makes the wizard build its pages,
        // and addPages reads the selection stored by init.
        wizard.init(DesignerPlugin.getDefault().getWorkbench(), initialSelection);
        WizardDialog dialog = new WizardDialog(parent, wizard);
        dialog.create();
        dialog.open();
    }

    /**
     * @see IWorkbenchWindowActionDelegate#run
     */
    public void run(IAction action) {
        // The IAction argument is ignored, and the same logic runs as for the plain Action.
        run();
    }

    /**
     * @see IWorkbenchWindowActionDelegate#selectionChanged
     */
    public void selectionChanged(IAction action, ISelection selection) {
    }

    /**
     * @see IWorkbenchWindowActionDelegate#dispose
     */
    public void dispose() {
    }

    /**
     * @see IWorkbenchWindowActionDelegate#init
     */
    public void init(IWorkbenchWindow window) {
    }

}
