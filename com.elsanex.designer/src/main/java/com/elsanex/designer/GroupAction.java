/*
 * Workbench action that wraps the selected design elements in a new element group. It is enabled
 * only when every selected object is an edit part whose model is a design node other than a band
 * area, and all of them share the first one's parent. run then builds a GroupCommand with that
 * parent as container, executes it, and selects the resulting group in the report editor.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class GroupAction extends SelectionAction {
	
	public static final String GROUP_ACTION_ID = "com.elsanex.designer.group";

	public GroupAction(IWorkbenchPart part) {
		super(part);
		configure();
		refresh();
	}

	public void configure() {
		setId(GROUP_ACTION_ID);
		setActionDefinitionId(GROUP_ACTION_ID);
		
		setToolTipText("Group");
		setText("Group");
		setImageDescriptor(DesignerImages.TOOL_GROUP_ICON);
	}

	public boolean calculateEnabled() {
		List selected = getSelectedObjects();
		if (selected == null || selected.isEmpty()) {
			return false;
		}
		
		Object firstObj = selected.get(0);
		if (!(firstObj instanceof EditPart)) {
			return false;
		}
		Object firstModel = ((EditPart)firstObj).getModel();
		
		if (!(firstModel instanceof DesignNode) || firstModel instanceof BandArea) {
			return false;
		}
		
		// The first node's parent is cast to a group, and each later selection is compared with it
		// by identity.
		ElementGroupNode parentNode = (ElementGroupNode)((DesignNode)firstModel).getParent();
		
		for (int i = 1; i < selected.size(); i++) {
			Object obj = selected.get(i);
			if (!(obj instanceof EditPart)) {
				return false;
			}
			Object model = ((EditPart)obj).getModel();
			if (!(model instanceof DesignNode) || model instanceof BandArea) {
				return false;
			}
			if (((DesignNode)model).getParent() != parentNode) {
				return false;
			}
		}
		return true;
	}

	public void run() {
		List l = getSelectedObjects();
		DesignNode[] elements = new DesignNode[l.size()];
		for (int i = 0; i < l.size(); i++) {
			// The selection is cast without checks because calculateEnabled has already vetted it.
			Object model = ((EditPart)l.get(i)).getModel();
			elements[i] = (DesignNode)model;
		}
		
		GroupCommand c = new GroupCommand();
		c.setContainer((ElementGroupNode)elements[0].getParent());
		c.setElements(elements);
		execute(c);
		((ReportEditor)getWorkbenchPart()).selectModel(c.getResultGroup());
	}

}
