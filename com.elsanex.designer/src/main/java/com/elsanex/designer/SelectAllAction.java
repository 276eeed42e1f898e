/*
 * Action that selects all report elements in the part's graphical viewer. It selects the children
 * of each top-level edit part under the viewer's contents, one level below those parts, rather
 * than the top-level parts themselves.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public class SelectAllAction extends Action {

	private IWorkbenchPart workbenchPart;

	public SelectAllAction(IWorkbenchPart part) {
		this.workbenchPart = part;
		this.setText("Select All");
		this.setToolTipText("Selects all report elements");
		setId(ActionFactory.SELECT_ALL.getId());
		setActionDefinitionId("org.eclipse.ui.edit.selectAll");
	}

	public static Class graphicalViewerClass;
	public void run() {
		// The Class object for GraphicalViewer is loaded on first use and cached in the static
		// field for later runs.
		GraphicalViewer viewer = (GraphicalViewer) workbenchPart.getAdapter(graphicalViewerClass == null ? (graphicalViewerClass = loadClass("org.eclipse.gef.GraphicalViewer")) : graphicalViewerClass);
		// If the part has no graphical viewer, the action does nothing.
		if ( viewer != null ) {
			List bands = viewer.getContents().getChildren();
			// The capacity of ten per band only sizes the list at the start; it grows as needed.
			List selection = new ArrayList( bands.size()*10 );

			for ( int i = 0; i < bands.size(); i++ )
				selection.addAll( ((EditPart) bands.get(i)).getChildren() );

			// Replaces the viewer's selection with the collected parts; if no band has children,
			// the selection becomes empty.
			viewer.setSelection( new StructuredSelection(selection) );
		}
	}

	public static Class loadClass(String v) {
		try {
			return Class.forName(v);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
