/*
 * Connects the report editor to the workbench menus, toolbars and key bindings. buildActions
 * registers retarget actions under ids, and declareGlobalActionKeys exposes print.
 * contributeToMenu builds a Format menu by looking up the registered actions by id. init lets the
 * inherited setup run, then places a font-name combo, format actions and a zoom combo. These go
 * into named cool bar toolbars when those exist, and into the editor's own toolbar otherwise.
 * dispose removes only the items that were recorded in fields, which are the ones inserted into
 * shared cool bar toolbars.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.MoveBandAction;
import com.elsanex.designer.ArrangeRetargetAction;
import com.elsanex.designer.HorizontalSpaceRetargetAction;
import com.elsanex.designer.FormatActionsContribution;
import com.elsanex.designer.FontNameCombo;
import com.elsanex.designer.AlignRetargetAction;
import com.elsanex.designer.MatchSizeRetargetAction;
import com.elsanex.designer.DistributeRetargetAction;
import com.elsanex.designer.SpaceRetargetAction;
import com.elsanex.designer.VSpaceRetargetAction;
import com.elsanex.designer.AlignBandRetargetAction;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IActionBars2;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.actions.RetargetAction;

public class ReportEditorActionBarContributor extends ActionBarContributor
{
    /**
     * Cool bar toolbar found for the format action set, or null. When it is non-null,
     * populateToolBars has also set the three format fields below, and dispose depends on that.
     */
    private IToolBarManager formatToolBar;

    /**
     * Set only when the combo goes into formatToolBar. It stays null when the combo is added to
     * the editor's own toolbar.
     */
    private FontNameCombo formatContribution;

    private Separator formatSeparator;

    private FormatActionsContribution formatActions;

    /**
     * Cool bar toolbar for the view action set, or null. Even when it is set, zoomCombo may stay
     * null because an existing zoom widget is reused.
     */
    private IToolBarManager viewToolBar;

    private ZoomComboContributionItem zoomCombo;

    /**
     * <b>Description:</b>
     * Create the ActionBarContributor and add supported Actions.
     *
     * @see org.eclipse.gef.ui.actions.ActionBarContributor#buildActions()
     */
    public void buildActions()
    {
        // Standard Actions
        RetargetAction cutAction = new LabelRetargetAction(ActionFactory.CUT.getId(), "Cut");
        // The definition id links the retarget action to the workbench cut command, so the
        // standard key binding reaches it.
        cutAction.setActionDefinitionId("org.eclipse.ui.edit.cut");
        // Registering lets the action follow the active part and run whichever handler that part
        // supplies under the same id. It also puts the action in the registry, where getAction can
        // find it later.
        addRetargetAction(cutAction);

        RetargetAction copyAction = new LabelRetargetAction(ActionFactory.COPY.getId(), "Copy");
        copyAction.setActionDefinitionId("org.eclipse.ui.edit.copy");
        addRetargetAction(copyAction);

        RetargetAction pasteAction = new LabelRetargetAction(ActionFactory.PASTE.getId(), "Paste");
        pasteAction.setActionDefinitionId("org.eclipse.ui.edit.paste");
        addRetargetAction(pasteAction);

        RetargetAction undoAction = new UndoRetargetAction();
        undoAction.setActionDefinitionId("org.eclipse.ui.edit.undo");
        addRetargetAction(undoAction);

        RetargetAction redoAction = new RedoRetargetAction();
        redoAction.setActionDefinitionId("org.eclipse.ui.edit.redo");
        addRetargetAction(redoAction);

        RetargetAction deleteRetargetAction = new DeleteRetargetAction();
        deleteRetargetAction.setActionDefinitionId("org.eclipse.ui.edit.delete");
        addRetargetAction(deleteRetargetAction);

        // A plain RetargetAction keeps its own text. The LabelRetargetAction used for cut, copy
        // and paste takes its label from the active handler instead.
        RetargetAction selectAllRetargetAction = new RetargetAction(ActionFactory.SELECT_ALL.getId(), "Select &All");
        selectAllRetargetAction.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
        addRetargetAction(selectAllRetargetAction);

        // Now align
        addRetargetAction(new AlignRetargetAction(PositionConstants.LEFT));
        // Each direction constant produces a separate action, so all six alignments are registered
        // and can be looked up individually by id.
        addRetargetAction(new AlignRetargetAction(PositionConstants.CENTER));
        addRetargetAction(new AlignRetargetAction(PositionConstants.RIGHT));
        addRetargetAction(new AlignRetargetAction(PositionConstants.TOP));
        addRetargetAction(new AlignRetargetAction(PositionConstants.MIDDLE));
        addRetargetAction(new AlignRetargetAction(PositionConstants.BOTTOM));

        // Align in band
        addRetargetAction(new AlignBandRetargetAction(PositionConstants.LEFT));
        addRetargetAction(new AlignBandRetargetAction(PositionConstants.CENTER));
        addRetargetAction(new AlignBandRetargetAction(PositionConstants.RIGHT));
        addRetargetAction(new AlignBandRetargetAction(PositionConstants.TOP));
        addRetargetAction(new AlignBandRetargetAction(PositionConstants.MIDDLE));
        addRetargetAction(new AlignBandRetargetAction(PositionConstants.BOTTOM));

        // Zoom
        addRetargetAction(new ZoomInRetargetAction());
        // These zoom actions sit alongside the zoom combo that populateToolBars adds to a toolbar.
        addRetargetAction(new ZoomOutRetargetAction());

        // Format controls
        addRetargetAction(new ArrangeRetargetAction(1));
        // The integer arguments choose a variant inside each action class and are interpreted
        // there. Keep them in step with the ids that contributeToMenu asks for.
        addRetargetAction(new ArrangeRetargetAction(2));
        addRetargetAction(new ArrangeRetargetAction(4));
        addRetargetAction(new ArrangeRetargetAction(8));

        addRetargetAction(new SpaceRetargetAction(1));
        addRetargetAction(new SpaceRetargetAction(2));
        addRetargetAction(new SpaceRetargetAction(3));
        addRetargetAction(new SpaceRetargetAction(4));

        addRetargetAction(new MatchSizeRetargetAction(2));
        addRetargetAction(new MatchSizeRetargetAction(1));

        addRetargetAction(new DistributeRetargetAction(3));
        addRetargetAction(new DistributeRetargetAction(2));
        addRetargetAction(new DistributeRetargetAction(1));
        addRetargetAction(new DistributeRetargetAction(0));

        // The true and false arguments give two separate registered actions from the same class.
        addRetargetAction(new MoveBandAction(true));
        addRetargetAction(new MoveBandAction(false));

        addRetargetAction(new HorizontalSpaceRetargetAction(0));
        addRetargetAction(new HorizontalSpaceRetargetAction(1));
        addRetargetAction(new HorizontalSpaceRetargetAction(2));

        addRetargetAction(new VSpaceRetargetAction(0));
        addRetargetAction(new VSpaceRetargetAction(1));
        addRetargetAction(new VSpaceRetargetAction(2));

        // Size Match
        RetargetAction matchWidthRetargetAction = new LabelRetargetAction("com.elsanex.designer.matchWidth", "Same Width");
        // matchWidth, matchHeight and matchSize are the ids that the Size submenu in
        // contributeToMenu requests through getAction. Renaming one here leaves that menu entry
        // without an action.
        matchWidthRetargetAction.setActionDefinitionId("com.elsanex.designer.matchWidth");
        addRetargetAction(matchWidthRetargetAction);

        RetargetAction matchHeightRetargetAction = new LabelRetargetAction("com.elsanex.designer.matchHeight", "Same Height");
        matchHeightRetargetAction.setActionDefinitionId("com.elsanex.designer.matchHeight");
        addRetargetAction(matchHeightRetargetAction);

        RetargetAction matchSizeRetargetAction = new LabelRetargetAction("com.elsanex.designer.matchSize", "Same Size");
        matchSizeRetargetAction.setActionDefinitionId("com.elsanex.designer.matchSize");
        addRetargetAction(matchSizeRetargetAction);

        // Layout Visibility
        RetargetAction marginsRetargetAction = new RetargetAction("com.elsanex.designer.toggleMarginsVisibility",
            "Show Margins",
            IAction.AS_CHECK_BOX);
        // AS_CHECK_BOX makes the retarget action show a checked state. A RetargetAction mirrors
        // the checked state of the active part's handler, so the menu reflects the current toggle.
        marginsRetargetAction.setActionDefinitionId("com.elsanex.designer.toggleMarginsVisibility");
        addRetargetAction(marginsRetargetAction);

        RetargetAction rulersRetargetAction = new RetargetAction("com.elsanex.designer.toggleRulersVisibility",
            "Show Rulers",
            IAction.AS_CHECK_BOX);
        rulersRetargetAction.setActionDefinitionId("com.elsanex.designer.toggleRulersVisibility");
        addRetargetAction(rulersRetargetAction);

        RetargetAction guidesRetargetAction = new RetargetAction("com.elsanex.designer.toggleSnapToGuides",
            "Snap To Guides",
            IAction.AS_CHECK_BOX);
        guidesRetargetAction.setActionDefinitionId("com.elsanex.designer.toggleSnapToGuides");
        addRetargetAction(guidesRetargetAction);

        RetargetAction gridVisibilityRetargetAction = new RetargetAction("com.elsanex.designer.toggleGridVisibility",
            "Show Grid",
            IAction.AS_CHECK_BOX);
        gridVisibilityRetargetAction.setActionDefinitionId("com.elsanex.designer.toggleGridVisibility");
        addRetargetAction(gridVisibilityRetargetAction);

        RetargetAction snapToGridRetargetAction = new RetargetAction("com.elsanex.designer.toggleSnapToGrid",
            "Snap To Grid",
            IAction.AS_CHECK_BOX);
        snapToGridRetargetAction.setActionDefinitionId("com.elsanex.designer.toggleSnapToGrid");
        addRetargetAction(snapToGridRetargetAction);

        // No style argument is given, so this is a push action, unlike the check-box toggles
        // registered just above it.
        RetargetAction gridSizeRetargetAction = new RetargetAction("com.elsanex.designer.gridSize", "Grid Size...");
        gridSizeRetargetAction.setActionDefinitionId("com.elsanex.designer.gridSize");
        addRetargetAction(gridSizeRetargetAction);

        // Query wizard
        RetargetAction queryWizardRetargetAction = new LabelRetargetAction("com.elsanex.designer.queryWizard", "Field Wizard...");
        // Like the other custom ids, this one is used both as the retarget id and as the command
        // definition id.
        queryWizardRetargetAction.setActionDefinitionId("com.elsanex.designer.queryWizard");
        addRetargetAction(queryWizardRetargetAction);

        // Properties
        RetargetAction propertiesRetargetAction = new LabelRetargetAction("com.elsanex.designer.properties", "Properties");
        propertiesRetargetAction.setActionDefinitionId("com.elsanex.designer.properties");
        addRetargetAction(propertiesRetargetAction);

        // Group Actions
        RetargetAction groupRetargetAction = new LabelRetargetAction("com.elsanex.designer.group", "Group");
        // Group and ungroup are registered here, but the Format menu in contributeToMenu does not
        // list them.
        groupRetargetAction.setActionDefinitionId("com.elsanex.designer.group");
        addRetargetAction(groupRetargetAction);

        RetargetAction ungroupRetargetAction = new LabelRetargetAction("com.elsanex.designer.ungroup", "Ungroup");
        ungroupRetargetAction.setActionDefinitionId("com.elsanex.designer.ungroup");
        addRetargetAction(ungroupRetargetAction);

    }

    /**
     * <b>Description:</b>
     * Adds globally-available actions to the key bindings
     *
     * @see org.eclipse.gef.ui.actions.ActionBarContributor#declareGlobalActionKeys()
     */
    public void declareGlobalActionKeys()
    {
        // standard global actions
        addGlobalActionKey(ActionFactory.PRINT.getId());
    }

    /**
     * <b>Description:</b>
     * Initializes the action bars and contributes the toolbar items.
     *
     * @param bars the action bars of the editor
     * @see org.eclipse.gef.ui.actions.ActionBarContributor#init(org.eclipse.ui.IActionBars)
     */
    public void init(IActionBars bars)
    {
        // super.init stores the bars and runs the inherited contribution steps, including
        // contributeToMenu. The toolbar placement below comes after that.
        super.init(bars);

        IToolBarManager toolBarManager = bars.getToolBarManager();

        ICoolBarManager coolBarManager = null;
        // Only IActionBars2 exposes the cool bar. For other bars, coolBarManager stays null and is
        // passed on unchanged.
        if (bars instanceof IActionBars2)
        {
            coolBarManager = ((IActionBars2) bars).getCoolBarManager();
        }
        populateToolBars(toolBarManager, coolBarManager);
    }

    /**
     * Each toolbar group goes to its cool bar toolbar when one exists, and to the editor's own
     * toolbar otherwise. Only the cool bar branch stores the created items in fields, so dispose
     * can later remove exactly those.
     */
    private void populateToolBars(IToolBarManager manager, ICoolBarManager coolBarManager)
    {
        // Format Toolbar
        formatToolBar = findToolBarManager(coolBarManager, "com.elsanex.designer.formatActionSet");
        if (formatToolBar != null)
        {
            // Format1 acts as an anchor. When it is present, the combo, separator and format
            // actions are each inserted directly before it. Because of that, they keep their order
            // and all end up ahead of Format1.
            final IContributionItem item = formatToolBar.find("Format1");
            if (item != null)
            {
                formatToolBar.insertBefore("Format1",
                    formatContribution = new FontNameCombo(getPage()));
                formatToolBar.insertBefore("Format1",
                    formatSeparator = new Separator());
                formatToolBar.insertBefore("Format1",
                    formatActions = new FormatActionsContribution(getPage()));
            }
            else
            {
                // Without the anchor, the same three items are appended at the end of the cool bar
                // toolbar in the same order.
                formatToolBar.add(formatContribution = new FontNameCombo(getPage()));
                formatToolBar.add(formatSeparator = new Separator());
                formatToolBar.add(formatActions = new FormatActionsContribution(getPage()));
            }
        }
        else
        {
            // The fallback items are not stored in fields. dispose therefore never removes them;
            // they belong to the editor's own toolbar manager.
            manager.add(new FontNameCombo(getPage()));
            manager.add(new Separator());
            manager.add(new FormatActionsContribution(getPage()));
        }

        // View Toolbar
        viewToolBar = findToolBarManager(coolBarManager, "com.elsanex.designer.viewActionSet");
        if (viewToolBar != null)
        {
            // If a zoom widget is already in the view toolbar, it is reused. Nothing is added, and
            // zoomCombo stays null.
            final IContributionItem item = viewToolBar.find("org.eclipse.gef.zoom_widget");
            if (item == null)
            {
                final IContributionItem viewItem = viewToolBar.find("View1");
                if (viewItem != null)
                {
                    // View1 serves as the anchor here, just as Format1 does for the format
                    // toolbar.
                    viewToolBar.insertBefore("View1",
                        zoomCombo = new ZoomComboContributionItem(getPage()));
                }
                else
                {
                    viewToolBar.add(zoomCombo = new ZoomComboContributionItem(getPage()));
                }
            }
        }
        else
        {
            // The separator keeps the zoom combo apart from the format items that the format
            // fallback above added to the same manager.
            manager.add(new Separator());
            manager.add(new ZoomComboContributionItem(getPage()));
        }
    }

    /**
     * <b>Description:</b>
     * Returns the tool bar manager of the cool bar item with the given id, or null if there is none.
     */
    private IToolBarManager findToolBarManager(ICoolBarManager coolBarManager, String toolBarId)
    {
        // The cool bar item with this id is cast to a ToolBarContributionItem, and its inner
        // toolbar manager is returned.
        final IContributionItem item = coolBarManager.find(toolBarId);
        IToolBarManager toolBarManager = null;

        if (item != null)
        {
            toolBarManager = ((ToolBarContributionItem) item).getToolBarManager();
        }

        return toolBarManager;
    }

    /**
     * <b>Description:</b>
     * Remove the toolbar contributions.
     *
     * @see org.eclipse.gef.ui.actions.ActionBarContributor#dispose()
     */
    public void dispose()
    {
        // The inherited cleanup runs first. After it, the items inserted into shared cool bar
        // toolbars are taken out, because those toolbars outlive this contributor.
        super.dispose();

        // The three format fields are always set together with formatToolBar, so all three are
        // removed. Clearing them drops the references to items that are no longer in the toolbar.
        if (formatToolBar != null)
        {
            formatToolBar.remove(formatContribution);
            formatContribution = null;
            formatToolBar.remove(formatSeparator);
            formatSeparator = null;
            formatToolBar.remove(formatActions);
            formatActions = null;
        }

        // zoomCombo is also checked because it stays null when an existing zoom widget was reused.
        // That way, a widget this contributor did not add is left in place.
        if (viewToolBar != null && zoomCombo != null)
        {
            viewToolBar.remove(zoomCombo);
            zoomCombo = null;
        }
    }

    /**
     * <b>Description:</b>
     * Adds the Format menu with its cascading submenus after the Edit menu.
     *
     * @see org.eclipse.gef.ui.actions.ActionBarContributor#contributeToMenu(org.eclipse.jface.action.IMenuManager)
     */
    public void contributeToMenu(IMenuManager menubar)
    {
        super.contributeToMenu(menubar);

        // The submenus take their entries from actions registered in buildActions. getAction looks
        // each one up by id in the action registry.
        MenuManager formatMenu = new MenuManager("&Format");
        {
            MenuManager menu = new MenuManager("A&lign");
            menu.add(getAction("com.elsanex.designer.alignLeft"));
            menu.add(getAction("com.elsanex.designer.alignCenter"));
            menu.add(getAction("com.elsanex.designer.alignRight"));
            // A separator splits the horizontal alignments from the vertical ones. The same split
            // is used in the Align in Band submenu.
            menu.add(new Separator());
            menu.add(getAction("com.elsanex.designer.alignTop"));
            menu.add(getAction("com.elsanex.designer.alignMiddle"));
            menu.add(getAction("com.elsanex.designer.alignBottom"));
            formatMenu.add(menu);

            menu = new MenuManager("Align in &Band");
            menu.add(getAction("com.elsanex.designer.alignBandLeft"));
            menu.add(getAction("com.elsanex.designer.alignBandCenter"));
            menu.add(getAction("com.elsanex.designer.alignBandRight"));
            menu.add(new Separator());
            menu.add(getAction("com.elsanex.designer.alignBandTop"));
            menu.add(getAction("com.elsanex.designer.alignBandMiddle"));
            menu.add(getAction("com.elsanex.designer.alignBandBottom"));
            formatMenu.add(menu);

            menu = new MenuManager("&Arrange");
            // The four arrange entries follow front-to-back order, from bringing an element to the
            // front down to sending it to the back.
            menu.add(getAction("com.elsanex.designer.bringToFront"));
            menu.add(getAction("com.elsanex.designer.bringForward"));
            menu.add(getAction("com.elsanex.designer.sendBackward"));
            menu.add(getAction("com.elsanex.designer.sendToBack"));
            formatMenu.add(menu);

            menu = new MenuManager("&Size");
            menu.add(getAction("com.elsanex.designer.matchWidth"));
            menu.add(getAction("com.elsanex.designer.matchHeight"));
            menu.add(getAction("com.elsanex.designer.matchSize"));
            formatMenu.add(menu);

            menu = new MenuManager("&Space Horizontally");
            // Each spacing submenu offers an equal-spacing entry followed by increase and decrease
            // entries.
            menu.add(getAction("com.elsanex.designer.hspaceEqual"));
            menu.add(getAction("com.elsanex.designer.hspaceIncrease"));
            menu.add(getAction("com.elsanex.designer.hspaceDecrease"));
            formatMenu.add(menu);

            menu = new MenuManager("&Space Vertically");
            menu.add(getAction("com.elsanex.designer.vspaceEqual"));
            menu.add(getAction("com.elsanex.designer.vspaceIncrease"));
            menu.add(getAction("com.elsanex.designer.vspaceDecrease"));
            formatMenu.add(menu);
        }
        // insertAfter places the Format menu immediately after the item with id edit. JFace throws
        // IllegalArgumentException if the menu bar has no item with that id.
        menubar.insertAfter("edit", formatMenu);
    }

}
