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
		// The list an action is added to decides how it is refreshed. Stack ids follow the command
		// stack, selection ids follow the selection, and property ids follow editor property
		// changes.
		ActionRegistry registry = editor.getEditorActionRegistry();
		IAction action;
		
		action = new UndoAction(editor);
		action.setActionDefinitionId("org.eclipse.ui.edit.undo");
		registry.registerAction(action);
		// Undo and redo depend on the command stack, not the selection.
		editor.getStackActionIds().add(action.getId());

		action = new RedoAction(editor);
		action.setActionDefinitionId("org.eclipse.ui.edit.redo");
		registry.registerAction(action);
		editor.getStackActionIds().add(action.getId());

		action = new DeleteAction(editor);
		action.setActionDefinitionId("org.eclipse.ui.edit.delete");
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		
		action = new SaveAction(editor);
		registry.registerAction(action);
		// Save goes in the property list because its enablement follows the editor's state.
		editor.getPropertyActionIds().add(action.getId());
		
		action = new SelectAllElementsAction(editor);
		action.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
		// Select All is registered without being added to any update list.
		registry.registerAction(action);

		// create alignment actions
		action = new AlignElementsAction((IWorkbenchPart) editor, PositionConstants.LEFT);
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
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignElementsAction((IWorkbenchPart) editor, PositionConstants.MIDDLE);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
			
		// Same six directions as above, but a separate action class, so both sets are registered.
		action = new AlignSelectionAction((IWorkbenchPart) editor, PositionConstants.LEFT);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignSelectionAction((IWorkbenchPart) editor, PositionConstants.RIGHT);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignSelectionAction((IWorkbenchPart) editor, PositionConstants.TOP);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignSelectionAction((IWorkbenchPart) editor, PositionConstants.BOTTOM);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignSelectionAction((IWorkbenchPart) editor, PositionConstants.CENTER);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		action = new AlignSelectionAction((IWorkbenchPart) editor, PositionConstants.MIDDLE);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
			
		// create size actions
		action = new EqualWidthAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		
		action = new EqualHeightAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new EqualSizeAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		
		// create align-containers actions
		registerAlignAction(editor, 0);		
		registerAlignAction(editor, 1);
		registerAlignAction(editor, 2);
		registerAlignAction(editor, 3);
		registerAlignAction(editor, 4);
		registerAlignAction(editor, 5);
		registerAlignAction(editor, 6);
		registerAlignAction(editor, 10);
		registerAlignAction(editor, 7);
		registerAlignAction(editor, 8);
		registerAlignAction(editor, 9);
			
		// create font actions
		action = new AddFontAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new EditFontsAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		
		action = new FontSettingsAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
			
		action = new AddParameterAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
		
		// create style actions
		action = new AddStyleAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new EditStyleAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new RemoveStyleAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new ApplyStyleAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new CopyStyleAction(editor);
		registry.registerAction(action);							
		editor.getSelectionActionIds().add(action.getId());

		action = new PasteStyleAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());

		action = new ResetStyleAction(editor);
		registry.registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
			
		// actions of the styles view, registered without being added to any list
		registry.registerAction(new StylePriorityAction(editor.getStylesView(), 1));		
		registry.registerAction(new StylePriorityAction(editor.getStylesView(), 2));		
		registry.registerAction(new StylePriorityAction(editor.getStylesView(), 4));		
		registry.registerAction(new StylePriorityAction(editor.getStylesView(), 8));		

		// One action per view mode value.
		registry.registerAction(new ViewModeAction(editor.getStylesView(), 1));
		registry.registerAction(new ViewModeAction(editor.getStylesView(), 2));
		registry.registerAction(new ViewModeAction(editor.getStylesView(), 3));
		registry.registerAction(new ViewModeAction(editor.getStylesView(), 4));

		// Direction 2 is registered before direction 1.
		registry.registerAction(new ViewDirectionAction(editor.getStylesView(), 2));
		registry.registerAction(new ViewDirectionAction(editor.getStylesView(), 1));

		// One action per mode 0 to 3, each refreshed with the selection.
		action = new PromoteElementAction(editor, 0);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new PromoteElementAction(editor, 1);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new PromoteElementAction(editor, 2);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new PromoteElementAction(editor, 3);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		// Two grid actions, one constructed with true and one with false.
		action = new GridAction(editor, true);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new GridAction(editor, false);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		
		// Registration order here is 0, 2, 1, for both the horizontal and vertical align actions.
		action = new HorizontalAlignAction(editor, 0);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		action = new HorizontalAlignAction(editor, 2);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		action = new HorizontalAlignAction(editor, 1);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new VerticalAlignAction(editor, 0);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		action = new VerticalAlignAction(editor, 2);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		action = new VerticalAlignAction(editor, 1);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());
		
		action = new GroupAction(editor);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		action = new OptimizeBandsAction(editor);
		registry.registerAction(action);		
		editor.getSelectionActionIds().add(action.getId());

		// this action is not included in any action list, it is global only
		action = new GlobalReportAction(editor);
		// Not in any update list, so its enablement is not refreshed by selection, stack or
		// property changes.
		registry.registerAction(action);		
	}

	private static void registerAlignAction(ReportEditor editor, int mode) {
		// Shared helper so each container-align mode is both registered and refreshed with the
		// selection.
		IAction action = new ContainerAlignAction(editor, mode);
		editor.getEditorActionRegistry().registerAction(action);
		editor.getSelectionActionIds().add(action.getId());
	}
}
