package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchImages;

/**
 * Action that, when run, copies the selected Models to the clipboard.
 */
public class CopyAction extends SelectionAction {
	
	/**
	 * Creates a new CopyAction for the specified part.
	 * 
	 * @param part the workbench part
	 */
	public CopyAction(IWorkbenchPart part) {
		super(part);
		// Configure before refresh so the action carries its id and icons by the time its enabled
		// state is first computed.
		configure();
		refresh();
	}

	/**
	 * Sets id, label and icons for this action.
	 */
	public void configure() {
		setId(ActionFactory.COPY.getId());
		setToolTipText("Copy");
		setText("Copy");
		setImageDescriptor(WorkbenchImages
				.getImageDescriptor("IMG_TOOL_COPY"));
		setDisabledImageDescriptor(WorkbenchImages
				.getImageDescriptor("IMG_TOOL_COPY_DISABLED"));
		// Binding to the standard copy command lets the workbench key binding trigger this action.
		setActionDefinitionId("org.eclipse.ui.edit.copy");		
	}
	
	/**
	 * Returns <code>true</code> if every selected object is an EditPart whose
	 * Model is selectable.
	 * 
	 * @see org.eclipse.ui.actions.WorkbenchPartAction#calculateEnabled()
	 */
	public boolean calculateEnabled() {
		List selection = getSelectedObjects();
		if (selection == null || selection.isEmpty()) {
			return false; // selection is empty; can't copy
		}
		// One selected object that fails any check disables copying of the whole selection.
		boolean copyable = true;
		for (int index = 0; index < selection.size(); index++) {
			Object object = selection.get(index);
			if (!(object instanceof EditPart)) {
				// an unknown object is selected; can't copy
				copyable = false;
				break;
			}
			Object model = ((EditPart)object).getModel();
			if (!(model instanceof ReportElementModel)) {
				// a non-ReportElementModel Object; can't copy into a Clipboard 
				copyable = false;
				break;
			}
			if (!((ReportElementModel)model).isVisible()) {
				// a section, not an item of the design (its isSelectable() tells a container); can't copy
				copyable = false;
				break;
			}
		}
		return copyable;
	}

	/**
	 * @see org.eclipse.ui.actions.WorkbenchPartAction#run()
	 */
	public void run() {
		List selection = getSelectedObjects();
		// run relies on calculateEnabled having accepted every selected object; the casts below
		// assume each is an EditPart with a ReportElementModel.
		ReportElementModel[] models = new ReportElementModel[selection.size()];
		for (int index = 0; index < selection.size(); index++) {
			EditPart part = (EditPart)selection.get(index);
			ReportElementModel model = (ReportElementModel)part.getModel();
			// Copies are placed on the clipboard, so later edits to the originals do not change
			// what gets pasted.
			models[index] = model.copy();
		}
		Clipboard.getDefault().setContents(models);
	}
}
