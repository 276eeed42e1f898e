package com.elsanex.designer.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The factory for the Jasper Assistant perspectives.
 */
public class PerspectiveFactory implements IPerspectiveFactory {
/**
 * Creates the initial layout for a page.
 */
public void createInitialLayout(IPageLayout layout) {
	String editorArea = layout.getEditorArea();
	
	// The left folder takes 28% of the width next to the editor area, holding the navigator and
	// the outline.
	IFolderLayout topLeft = layout.createFolder(
		"topLeft", //NON-NLS-1
		IPageLayout.LEFT,
		(float)0.28,
		editorArea);
	
	topLeft.addView(IPageLayout.ID_RES_NAV);
	topLeft.addView(IPageLayout.ID_OUTLINE);

	// Splits the left folder in half vertically, putting the property sheet under the navigator
	// and outline.
	IFolderLayout bottomLeft = layout.createFolder(
		"bottomLeft", //NON-NLS-1
		IPageLayout.BOTTOM,
		(float)0.5,
		"topLeft"); //NON-NLS-1
	bottomLeft.addView(IPageLayout.ID_PROP_SHEET);

	// Bottom folder sized at 0.7 relative to its reference part, holding problems and tasks.
	IFolderLayout bottom = layout.createFolder(
		"bottom", //NON-NLS-1
		IPageLayout.BOTTOM,
		(float)0.7,
		"org.eclipse.ui.editorss"); //NON-NLS-1
	bottom.addView(IPageLayout.ID_PROBLEM_VIEW);
	bottom.addView(IPageLayout.ID_TASK_LIST);

	layout.addShowViewShortcut(IPageLayout.ID_RES_NAV);
	layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
	layout.addShowViewShortcut(IPageLayout.ID_TASK_LIST);
	layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);
	
	layout.addShowViewShortcut("org.eclipse.ui.views.ResourceNavigator"); //NON-NLS-1
	layout.addShowViewShortcut("org.eclipse.gef.ui.palette_view"); //NON-NLS-1
	// The palette only gets a placeholder: it appears on the right, 84% across, once a GEF editor
	// opens it.
	layout.addPlaceholder("org.eclipse.gef.ui.palette_view", IPageLayout.RIGHT, .84f, editorArea); //NON-NLS-1
	layout.addNewWizardShortcut("com.elsanex.designer.wizards.NewReportWizard");
	
	// Action set ids must match those declared by the plug-in, or they are ignored.
	layout.addActionSet("com.elsanex.designer.editActionSet");
	layout.addActionSet("com.elsanex.designer.formatActionSet");
	layout.addActionSet("com.elsanex.designer.alignActionSet");
	layout.addActionSet("com.elsanex.designer.alignBandActionSet");
	layout.addActionSet("com.elsanex.designer.sizeActionSet");
	layout.addActionSet("com.elsanex.designer.arrangeActionSet");
	layout.addActionSet("com.elsanex.designer.viewActionSet");
	layout.addActionSet("com.elsanex.designer.wizardActionSet");
	layout.addActionSet("com.elsanex.designer.spacingActionSet");	
}

}
