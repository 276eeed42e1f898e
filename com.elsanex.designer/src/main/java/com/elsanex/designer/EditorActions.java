/*
 * Creates the report editor's actions and registers each one in the editor's action registry. Most
 * are also added to one of three id lists on the editor: the stack list for undo and redo, the
 * property list for save, and the selection list for the rest. Select all, the font style, text
 * alignment and font size actions, and the field wizard go only into the registry. Several action
 * classes are built more than once with a different direction, mode or flag, giving one registered
 * action per value. registerAlignAction does this for the band actions.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SaveAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Utility class for registering actions to a report editor.
 */
public class EditorActions {
	
	/**
	 * Create and register the actions actions.
	 */
	public static void registerActions(ReportEditor editor) {
		// Fetched once for the whole method; the helper below fetches the same registry again from
		// the editor.
		ActionRegistry registry = editor.getActionRegistry();
		IAction action;
		
		action = new UndoAction(editor);
		// Binding to the workbench's standard undo command id lets the platform's Undo key binding
		// and Edit menu entry run this action while the editor is active.
		action.setActionDefinitionId("org.eclipse.ui.edit.undo");
		registry.registerAction(action);
		// Undo and redo go in the stack list, not the selection list, because GEF enables them
		// from the command stack rather than from what is selected.
		editor.getStackActionIds().add(action.getId());

		action = new RedoAction(editor);
		action.setActionDefinitionId("org.eclipse.ui.edit.redo");
		// Redo gets the same treatment as undo, bound to the standard redo command id.
		registry.registerAction(action);
		editor.getStackActionIds().add(action.getId());

		action = new DeleteAction(editor);
		action.setActionDefinitionId("org.eclipse.ui.edit.delete");
		registry.registerAction(action);
		// Delete acts on the selected parts, so its id joins the selection list.
		editor.getSelectionActionIds().add(action.getId());
		
		action = new SaveAction(editor);
		registry.registerAction(action);
		// Save is the only action put in the property list; GEF's SaveAction enables itself from
		// the editor's dirty state.
		editor.getPropertyActionIds().add(action.getId());
		
		action = new SelectAllAction(editor);
		action.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
		// Select all gets a definition id but is added to no id list.
		registry.registerAction(action);

		// create alignment actions
		action = new AlignElementsAction((IWorkbenchPart) editor, PositionConstants.LEFT);
		// Each direction constant yields its own action. Like every listed action here, it is
		// registered first and then its id is added to the list.
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignElementsAction((IWorkbenchPart) editor, PositionConstants.RIGHT);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignElementsAction((IWorkbenchPart) editor, PositionConstants.TOP);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignElementsAction((IWorkbenchPart) editor, PositionConstants.BOTTOM);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignElementsAction((IWorkbenchPart) editor, PositionConstants.CENTER);
		registry.registerAction(action);
		// CENTER and MIDDLE are distinct draw2d constants, for horizontal and vertical centring,
		// so they give two separate actions.
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignElementsAction((IWorkbenchPart) editor, PositionConstants.MIDDLE);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
			
		// Same six directions as above, aligned to the band instead of the primary selection.
		action = new AlignBandAction((IWorkbenchPart) editor, PositionConstants.LEFT);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignBandAction((IWorkbenchPart) editor, PositionConstants.RIGHT);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignBandAction((IWorkbenchPart) editor, PositionConstants.TOP);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignBandAction((IWorkbenchPart) editor, PositionConstants.BOTTOM);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignBandAction((IWorkbenchPart) editor, PositionConstants.CENTER);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignBandAction((IWorkbenchPart) editor, PositionConstants.MIDDLE);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
			
		// create size actions
		action = new MatchWidthAction(editor);
		registry.registerAction(action);
		// Width, height and size matching are registered in that order, and all three are listed
		// for selection.
		editor.getSelectionActionIds().add(action.getId());
		
		action = new MatchHeightAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new MatchSizeAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		
		// create add-band actions
		registerAlignAction(editor, 0);		
		registerAlignAction(editor, 1);
		registerAlignAction(editor, 2);
		registerAlignAction(editor, 3);
		registerAlignAction(editor, 4);
		registerAlignAction(editor, 5);
		registerAlignAction(editor, 6);
		// Mode 10 is registered between modes 6 and 7, so registration order differs from numeric
		// order; every value from 0 to 10 is used exactly once.
		registerAlignAction(editor, 10);
		registerAlignAction(editor, 7);
		registerAlignAction(editor, 8);
		registerAlignAction(editor, 9);
			
		// create add actions (font, field, group, parameter)
		action = new AddFontAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new CreateFieldAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		
		action = new AddGroupAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
			
		action = new AddParameterAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		
		// create the other add actions, then cut, copy, paste and properties
		action = new CreateParameterAction(editor);
		// This is a different class from AddParameterAction above; both are registered and listed.
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new CreateVariableAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new AddElementGroupAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new CutAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new CopyAction(editor);
		registry.registerAction(action);							
		editor.getSelectionActionIds().add(action.getId());

		action = new PasteAction(editor);
		// Cut, copy and paste all join the selection list, as do show properties and the add
		// actions.
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new ShowPropertiesAction(editor);
		registry.registerAction(action);
		// Show properties is the last listed action before the registry-only style, alignment and
		// size actions.
		editor.getSelectionActionIds().add(action.getId());
			
		// font style actions, refreshed by the font style tracker and not added to any list
		registry.registerAction(new FontStyleAction(editor.getOverviewPage(), 1));		
		// The four style actions take the values 1, 2, 4 and 8. Like the alignment and size
		// actions below, they are built on the overview page rather than on the editor.
		registry.registerAction(new FontStyleAction(editor.getOverviewPage(), 2));		
		registry.registerAction(new FontStyleAction(editor.getOverviewPage(), 4));		
		registry.registerAction(new FontStyleAction(editor.getOverviewPage(), 8));		

		// One action per text alignment value.
		registry.registerAction(new TextAlignmentAction(editor.getOverviewPage(), 1));
		registry.registerAction(new TextAlignmentAction(editor.getOverviewPage(), 2));
		registry.registerAction(new TextAlignmentAction(editor.getOverviewPage(), 3));
		registry.registerAction(new TextAlignmentAction(editor.getOverviewPage(), 4));

		// Font size: direction 2 (decrease) is registered before direction 1 (increase).
		registry.registerAction(new FontSizeAction(editor.getOverviewPage(), 2));
		registry.registerAction(new FontSizeAction(editor.getOverviewPage(), 1));

		// z-order: one action per mode 0 to 3, each refreshed with the selection.
		action = new ZOrderAction(editor, 0);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new ZOrderAction(editor, 1);
		// Modes 0 to 3 are registered in numeric order, unlike the band and spacing actions.
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new ZOrderAction(editor, 2);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new ZOrderAction(editor, 3);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		// Move up and move down, one constructed with true and one with false.
		action = new MoveUpDownAction(editor, true);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new MoveUpDownAction(editor, false);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		
		// Registration order here is 0, 2, 1, for both the horizontal and vertical spacing actions.
		action = new HorizontalSpaceAction(editor, 0);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		action = new HorizontalSpaceAction(editor, 2);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		action = new HorizontalSpaceAction(editor, 1);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new VerticalSpaceAction(editor, 0);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		action = new VerticalSpaceAction(editor, 2);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		action = new VerticalSpaceAction(editor, 1);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		
		action = new GroupAction(editor);
		// Group and ungroup are registered as a pair, and both are listed for selection updates.
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new UngroupAction(editor);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		// this action is not included in any action list, it is global only
		action = new FieldWizardAction(editor);
		registry.registerAction(action);		
	}

	/**
	 * Takes any int and passes it unchecked to CreateBandAction; registerActions calls it for the
	 * eleven values 0 to 10.
	 */
	private static void registerAlignAction(ReportEditor editor, int mode) {
		// Shared helper so each add-band action is both registered and refreshed with the
		// selection.
		IAction action = new CreateBandAction(editor, mode);
		// The registry is read from the editor here because only the editor is passed in.
		editor.getActionRegistry().registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
	}
}
