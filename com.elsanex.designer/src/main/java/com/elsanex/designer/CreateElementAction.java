package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An abstract action that is selection aware and tests the selection
 * for enablement and applies the selection to add a given model element accordig to
 * command provided the selection contains one element that is the given class
 * to the model represented by the first selected element.
 * This class is meant to be used to build the specific Add action for each 
 * model element.
*/
public abstract class CreateElementAction extends SelectionAction {

	/** The factory class that will instantiate the element */
	private SimpleFactory factory;

	/**
	 * Creates an template Add action.
	 */
	public CreateElementAction(IWorkbenchPart part) {
		super(part);
		// getModelClass runs during the superclass construction chain. Overrides must not depend
		// on subclass fields, which are not yet initialised.
		this.factory = new SimpleFactory(getModelClass());
	}

	/**
	 * @see org.eclipse.gef.ui.actions.UpdateAction#calculateEnabled()
	 */
	public boolean calculateEnabled() {
		List selection = getSelectedObjects();
		// Enabled only for exactly one selected object.
		if (selection == null || selection.isEmpty() || selection.size() > 1)
			return false;

		Object object = selection.get(0);
		if (!(object instanceof EditPart))
			return false;

		// The decision is made on the model behind the edit part, not on the edit part itself.
		Object container = ((EditPart) object).getModel();
		// The viewer must also create it there: the design page's report and band parts do not.
		return isEnabledFor(container) && createCommand() != null;
	}

	public abstract boolean isEnabledFor(Object object);

	public abstract Class getModelClass();

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		Command command = createCommand();
		execute(command);
		// Only an AddChildCommand exposes the new element to select. This assumes the
		// workbench part is a ReportEditor.
		if (command instanceof AddChildCommand) {
			ReportElementModel model = ((AddChildCommand) command).getChild();
			((ReportEditor)getWorkbenchPart()).selectModel(model);
		}
	}

	/**
	 * Creates a create command for the first selected object, using the factory
	 * configured with the {@link #getModelClass() model class}.
	 */
	private Command createCommand() {
		// Relies on calculateEnabled having ensured one selected EditPart.
		EditPart target = (EditPart) getSelectedObjects().get(0);
		CreateRequest request = new CreateRequest();
		request.setFactory(this.factory);
		return target.getCommand(request);
	}
}
