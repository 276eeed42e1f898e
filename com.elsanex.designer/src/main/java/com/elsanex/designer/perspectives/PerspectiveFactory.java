/*
 * Builds the report designer's first workbench layout: the editor area in the middle, a left
 * column split into two folders, and a folder under the editor. It then adds Show View shortcuts,
 * a placeholder for the palette, a New wizard shortcut and the designer's action sets. Folders are
 * placed relative to parts by id, so "topLeft" has to be created before "bottomLeft" can name it.
 */
package com.elsanex.designer.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Perspective factory for the report designer.
 */
public class PerspectiveFactory implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();

		// The ratio gives the left part of the split 28% of the editor area's width, so the editor
		// keeps about 72%.
		IFolderLayout topLeft = layout.createFolder(
				"topLeft", IPageLayout.LEFT, 0.28f, editorArea);
		topLeft.addView(IPageLayout.ID_PROJECT_EXPLORER);
		topLeft.addView(IPageLayout.ID_OUTLINE);

		// This splits "topLeft" in half, with the property sheet taking the lower 50% of the left
		// column.
		IFolderLayout bottomLeft = layout.createFolder(
				"bottomLeft", IPageLayout.BOTTOM, 0.5f, "topLeft");
		bottomLeft.addView(IPageLayout.ID_PROP_SHEET);

		// The editor area has already been narrowed by the left column, so this folder sits under
		// the editor only. A ratio of 0.7 keeps 70% of the height above it for the editor.
		IFolderLayout bottomArea = layout.createFolder(
				"bottom", IPageLayout.BOTTOM, 0.7f, IPageLayout.ID_EDITOR_AREA);
		bottomArea.addView(IPageLayout.ID_PROBLEM_VIEW);
		bottomArea.addView(IPageLayout.ID_TASK_LIST);

		// These ids appear in the Window > Show View menu for this perspective.
		layout.addShowViewShortcut(IPageLayout.ID_PROJECT_EXPLORER);
		layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
		layout.addShowViewShortcut(IPageLayout.ID_TASK_LIST);
		layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);
		layout.addShowViewShortcut(IPageLayout.ID_PROJECT_EXPLORER);
		layout.addShowViewShortcut("org.eclipse.gef.ui.palette_view");
		layout.addShowViewShortcut("org.eclipse.ui.console.ConsoleView");
		layout.addShowViewShortcut("org.eclipse.pde.runtime.LogView");

		// Nothing is shown here until the palette view is opened. It then takes the right side of
		// the editor area, and the editor keeps 84% of the width.
		layout.addPlaceholder("org.eclipse.gef.ui.palette_view", IPageLayout.RIGHT, .84f, editorArea);

		// This wizard appears in the File > New menu while this perspective is active.
		layout.addNewWizardShortcut("com.elsanex.designer.wizards.NewReportWizard");
		
		// Action sets are listed by id and are turned on when the perspective opens.
		layout.addActionSet("com.elsanex.designer.editActionSet");
		layout.addActionSet("com.elsanex.designer.formatActionSet");
		layout.addActionSet("com.elsanex.designer.alignActionSet");
		layout.addActionSet("com.elsanex.designer.alignBandActionSet");
		layout.addActionSet("com.elsanex.designer.sizeActionSet");
		layout.addActionSet("com.elsanex.designer.arrangeActionSet");
		layout.addActionSet("com.elsanex.designer.viewActionSet");
		layout.addActionSet("com.elsanex.designer.wizardActionSet");
		layout.addActionSet("com.elsanex.designer.spacingActionSet");
		layout.addActionSet("com.elsanex.designer.borderActionSet");
	}
}
