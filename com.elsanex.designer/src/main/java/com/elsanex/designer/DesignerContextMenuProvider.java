/*
 * Builds the right-click menu for a GEF viewer out of actions looked up by id in the
 * ActionRegistry given at construction. buildContextMenu first lays down named separator groups in
 * a fixed order, then fills them: undo/redo, grid and query-wizard actions chosen by the current
 * selection, submenus of align, arrange, size and spacing actions, a band-creation submenu, create
 * actions, clipboard actions, group/ungroup and properties. Most entries are added only when their
 * action reports enabled, and a submenu is attached only if at least one action went into it. The
 * registry must hold an action for every id used, because each returned action is used directly.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The ContextMenuProvider implementation for the Designer application
 */
public class DesignerContextMenuProvider extends ContextMenuProvider {
	/**
	 * Instantiate a new menu context provider for the specified EditPartViewer
	 * and using the specified ActionRegistry.
	 * 
	 * @param viewer
	 *            the EditPartViewer
	 * @param registry
	 *            the ActionRegistry
	 */
	public DesignerContextMenuProvider(final EditPartViewer viewer,
			final ActionRegistry registry) {
		// Binds the provider to the viewer; buildContextMenu later reads the current selection
		// from it through getViewer().
		super(viewer);
		// Stored so that every buildContextMenu call can look up actions by id.
		setActionRegistry(registry);
	}

	/**
	 * Add default menu groups to the IMenuManager.
	 * 
	 * @param manager
	 *            the IMenuManager
	 */
	private static final void addSeparators(final IMenuManager manager) {
		// The order of these adds fixes the order of the groups in the finished menu, whatever
		// order actions are appended in later. JFace appendToGroup rejects a group id that was
		// never added, so every group id used in buildContextMenu must appear here.
		manager.add(new Separator(GEFActionConstants.GROUP_UNDO));
		manager.add(new Separator(GEFActionConstants.GROUP_COPY));
		manager.add(new Separator(GEFActionConstants.GROUP_PRINT));
		manager.add(new Separator(GEFActionConstants.GROUP_EDIT));
		// Custom group that receives the Align, Align in Band, Arrange, Size and both spacing
		// submenus; the string must match those appendToGroup calls exactly.
		manager.add(new Separator("align"));
		manager.add(new Separator(GEFActionConstants.GROUP_VIEW));
		manager.add(new Separator(GEFActionConstants.GROUP_FIND));
		// Custom group for the query wizard, the Add Band submenu and the single create actions;
		// the string must match those appendToGroup calls exactly.
		manager.add(new Separator("group.add"));
		manager.add(new Separator(GEFActionConstants.GROUP_REST));
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		manager.add(new Separator(GEFActionConstants.GROUP_SAVE));
	}

	/**
	 * Build a context menu using the specified menu manager.
	 * 
	 * @param manager
	 *            the menu manager
	 * @see org.eclipse.gef.ContextMenuProvider#buildContextMenu(org.eclipse.jface.action.IMenuManager)
	 */
	@Override
	public void buildContextMenu(final IMenuManager manager) {
		IAction action;
		IMenuManager submenu;

		// Must come first, since every appendToGroup below needs its group to exist already.
		addSeparators(manager);

		// Undo and redo are appended with no isEnabled check, so they are always in the menu,
		// shown disabled when the action is disabled.
		action = getActionRegistry().getAction(ActionFactory.UNDO.getId());
		manager.appendToGroup(GEFActionConstants.GROUP_UNDO, action);
		action = getActionRegistry().getAction(ActionFactory.REDO.getId());
		manager.appendToGroup(GEFActionConstants.GROUP_UNDO, action);

		// The selection is read on every build, so the menu always reflects what is selected at
		// the moment it opens.
		final List selectedParts = getViewer().getSelectedEditParts();

		// An empty selection or a single report/column part shows the view actions
		boolean showViewActions = selectedParts.isEmpty();
		// Starts with the same value as showViewActions: both are true only for an empty selection
		// and are then widened for a single selected part.
		boolean showAddActions = selectedParts.isEmpty();
		// Worked cases: two or more selected parts leave both flags false; one ReportEditPart or
		// ColumnEditPart sets both; one ContainerEditPart2 or CrosstabEditPart sets only
		// showAddActions; any other single part leaves both false.
		if (!showViewActions && selectedParts.size() == 1) {
			final EditPart part = (EditPart) selectedParts.get(0);
			if (part instanceof ReportEditPart || part instanceof ColumnEditPart) {
				showViewActions = true;
				showAddActions = true;
			} else if (part instanceof ContainerEditPart2 || part instanceof CrosstabEditPart) {
				showAddActions = true;
			}
		}

		// The two grid toggles and the grid-size action are appended without an isEnabled check,
		// unlike the entries further down.
		if (showViewActions) {
			action = getActionRegistry().getAction("com.elsanex.designer.toggleGridVisibility");
			manager.appendToGroup(GEFActionConstants.GROUP_VIEW, action);
			action = getActionRegistry().getAction("com.elsanex.designer.toggleSnapToGrid");
			manager.appendToGroup(GEFActionConstants.GROUP_VIEW, action);
			action = getActionRegistry().getAction("com.elsanex.designer.gridSize");
			manager.appendToGroup(GEFActionConstants.GROUP_VIEW, action);
		}

		if (showAddActions) {
			// Even when the selection allows add actions, the query wizard is shown only if the
			// action itself reports enabled.
			action = getActionRegistry().getAction("com.elsanex.designer.queryWizard");
			if (action.isEnabled()) {
				manager.appendToGroup("group.add", action);
			}
		}

		// Pattern shared by every submenu below: create a fresh MenuManager, add only the enabled
		// actions, and attach it only when non-empty. If all six align actions are disabled, the
		// Align entry is left out instead of showing an empty submenu.
		submenu = new MenuManager("A&lign");
		action = getActionRegistry().getAction("com.elsanex.designer.alignLeft");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.alignCenter");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.alignRight");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.alignTop");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.alignMiddle");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.alignBottom");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		if (!submenu.isEmpty()) {
			manager.appendToGroup("align", submenu);
		}

		// Goes into the same "align" group after Align, because appendToGroup adds to the end of
		// the group; the call order here sets the order Align, Align in Band, Arrange, Size, Space
		// Horizontally, Space Vertically.
		submenu = new MenuManager("Align in &Band");
		action = getActionRegistry().getAction("com.elsanex.designer.alignBandLeft");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.alignBandCenter");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.alignBandRight");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.alignBandTop");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.alignBandMiddle");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.alignBandBottom");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		if (!submenu.isEmpty()) {
			manager.appendToGroup("align", submenu);
		}

		// Same enabled-only pattern for the four stacking-order actions.
		submenu = new MenuManager("&Arrange");
		action = getActionRegistry().getAction("com.elsanex.designer.bringToFront");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.bringForward");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.sendBackward");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.sendToBack");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		if (!submenu.isEmpty()) {
			manager.appendToGroup("align", submenu);
		}

		// Same enabled-only pattern for the three size-matching actions.
		submenu = new MenuManager("&Size");
		action = getActionRegistry().getAction("com.elsanex.designer.matchWidth");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.matchHeight");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.matchSize");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		if (!submenu.isEmpty()) {
			manager.appendToGroup("align", submenu);
		}

		// Same enabled-only pattern for the three horizontal spacing actions.
		submenu = new MenuManager("&Space Horizontally");
		action = getActionRegistry().getAction("com.elsanex.designer.hspaceEqual");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.hspaceIncrease");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.hspaceDecrease");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		if (!submenu.isEmpty()) {
			manager.appendToGroup("align", submenu);
		}

		// Same enabled-only pattern for the three vertical spacing actions.
		submenu = new MenuManager("&Space Vertically");
		action = getActionRegistry().getAction("com.elsanex.designer.vspaceEqual");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.vspaceIncrease");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.vspaceDecrease");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		if (!submenu.isEmpty()) {
			manager.appendToGroup("align", submenu);
		}

		// Placed in "group.add" after the query wizard and before the create actions appended
		// below, following the call order.
		submenu = new MenuManager("Add &Band");
		action = getActionRegistry().getAction("com.elsanex.designer.createTitle");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createPageHeader");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createColumnHeader");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createDetail");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createColumnFooter");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createPageFooter");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createLastPageFooter");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createSummary");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createGroupHeader");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createGroupFooter");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createBackground");
		if (action.isEnabled()) {
			submenu.add(action);
		}
		if (!submenu.isEmpty()) {
			manager.appendToGroup("group.add", submenu);
		}

		// These create actions go straight into "group.add" as top-level items, not into a
		// submenu, each only when enabled.
		action = getActionRegistry().getAction("com.elsanex.designer.createFont");
		if (action.isEnabled()) {
			manager.appendToGroup("group.add", action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createField");
		if (action.isEnabled()) {
			manager.appendToGroup("group.add", action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createGroup");
		if (action.isEnabled()) {
			manager.appendToGroup("group.add", action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createParameter");
		if (action.isEnabled()) {
			manager.appendToGroup("group.add", action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createSubreportParameter");
		if (action.isEnabled()) {
			manager.appendToGroup("group.add", action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createVariable");
		if (action.isEnabled()) {
			manager.appendToGroup("group.add", action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.createElementGroup");
		if (action.isEnabled()) {
			manager.appendToGroup("group.add", action);
		}

		// Cut, copy, paste and delete land near the top of the menu, because the copy group
		// separator was added second in addSeparators.
		action = getActionRegistry().getAction(ActionFactory.CUT.getId());
		if (action.isEnabled()) {
			manager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
		}
		action = getActionRegistry().getAction(ActionFactory.COPY.getId());
		if (action.isEnabled()) {
			manager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
		}
		action = getActionRegistry().getAction(ActionFactory.PASTE.getId());
		if (action.isEnabled()) {
			manager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
		}
		action = getActionRegistry().getAction(ActionFactory.DELETE.getId());
		if (action.isEnabled()) {
			manager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
		}
		// Group and ungroup go into the edit group, which sits above the custom "align" group.
		action = getActionRegistry().getAction("com.elsanex.designer.group");
		if (action.isEnabled()) {
			manager.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
		}
		action = getActionRegistry().getAction("com.elsanex.designer.ungroup");
		if (action.isEnabled()) {
			manager.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
		}
		// Properties goes into the rest group, which sits below "group.add" and above the
		// additions and save groups.
		action = getActionRegistry().getAction("com.elsanex.designer.properties");
		if (action.isEnabled()) {
			manager.appendToGroup(GEFActionConstants.GROUP_REST, action);
		}
	}

	private ActionRegistry getActionRegistry() {
		return actionRegistry;
	}

	private void setActionRegistry(final ActionRegistry actionRegistry) {
		this.actionRegistry = actionRegistry;
	}

	/**
	 * Set once by the constructor through the private setter and read on each menu build; nothing
	 * shown here replaces it afterwards.
	 */
	private ActionRegistry actionRegistry;

}
