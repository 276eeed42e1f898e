/*
 * Selection action that ungroups one element group. It is enabled only when exactly one edit part
 * is selected and its model is an ElementGroupNode that is not a BandArea. Running it builds a
 * MoveChildrenCommand from that group and its parent, executes it, then has the ReportEditor
 * select the moved children.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The Class UngroupAction.
 */
public class UngroupAction extends SelectionAction
{
    /** The Constant UNGROUP_ID. */
    public static final String UNGROUP_ID = "com.elsanex.designer.ungroup";

    /**
     * Instantiates a new ungroup action.
     *
     * @param part
     *                 the part
     */
    public UngroupAction(IWorkbenchPart part)
    {
        super(part);
        initialize();
        refresh();
    }

    /**
     * Initialize.
     */
    public void initialize()
    {
        setId(UNGROUP_ID);
        setActionDefinitionId(UNGROUP_ID);
        setToolTipText("Ungroup");
        setText("Ungroup");
        setImageDescriptor(DesignerImages.TOOL_UNGROUP_ICON);
    }

    /**
     * Calculate enabled.
     *
     * @return true, if a single group is selected
     * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#calculateEnabled()
     */
    @Override
    public boolean calculateEnabled()
    {
        List selection = getSelectedObjects();
        // Null, empty and multi-item selections all disable the action.
        if (selection == null || selection.isEmpty() || selection.size() > 1)
        {
            return false;
        }
        Object obj = selection.get(0);
        if (!(obj instanceof EditPart))
        {
            return false;
        }
        Object model = ((EditPart) obj).getModel();
        // A BandArea model disables the action even if it is also an ElementGroupNode.
        if (!(model instanceof ElementGroupNode) || model instanceof BandArea)
        {
            return false;
        }
        return true;
    }

    /**
     * Run.
     *
     * @see org.eclipse.jface.action.Action#run()
     */
    @Override
    public void run()
    {
        Object obj = getSelectedObjects().get(0);
        ElementGroupNode group = (ElementGroupNode) ((EditPart) obj).getModel();
        MoveChildrenCommand cmd = new MoveChildrenCommand();
        cmd.setGroup(group);
        // The group's parent must itself be an ElementGroupNode, or this cast throws.
        cmd.setParent((ElementGroupNode) group.getParent());
        execute(cmd);
        // The workbench part must be a ReportEditor; the moved children are read only after the
        // command has run.
        ReportEditor editor = (ReportEditor) getWorkbenchPart();
        editor.selectModels(cmd.getMovedChildren());
    }
}
