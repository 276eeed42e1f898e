package com.elsanex.designer.perspectives;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.WorkbenchException;

/**
 * An action which opens the ElsaNex perspective.
 */
public class OpenPerspectiveAction extends Action implements
		IWorkbenchWindowActionDelegate {

	/**
	 * Sets up the action.
	 */
	public OpenPerspectiveAction() {
		super("Open ElsaNex Perspective");
	}


	/**
	 * Opens the ElsaNex perspective in the active workbench window.
	 */
	public void run() {
		// Assumes an active workbench window exists; the page may still be null when the window
		// has no page open.
		IWorkbench wb = DesignerPlugin.getDefault().getWorkbench();
		IWorkbenchWindow wbw = wb.getActiveWorkbenchWindow();
		IWorkbenchPage curPage = wbw.getActivePage();
		
		// With no open page, the workspace root serves as the input for the new perspective's
		// page.
		Object pageInput;
		if(curPage != null)
			pageInput = curPage.getInput();
		else
			pageInput = ResourcesPlugin.getWorkspace().getRoot();
			
		try {
			// The input is cast to IAdaptable, so whatever getInput returns must implement it.
			wb.showPerspective("com.elsanex.designer.perspective", wbw, (IAdaptable)pageInput);
		} catch(WorkbenchException e) {
			// Failure is only logged; the user stays in the current perspective.
			DesignerPlugin.logError("Failed to open perspective", e);	
		}
		
	}
	
	/**
	 * Nothing to dispose.
	 */
	public void dispose() {
	}
	
	/**
	 * Nothing to initialize.
	 */
	public void init(IWorkbenchWindow window) {
	}
	
	/**
	 * The <code>Action</code> implementation of this
	 * <code>IWorkbenchWindowActionDelegate</code> method runs the action.
	 */
	public void run(IAction action) {
		// Delegates so the menu contribution and the direct action share one code path.
		run();
	}
	
	/**
	 * The <code>Action</code> implementation of this
	 * <code>IWorkbenchWindowActionDelegate</code> method does nothing.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}
}
