package com.elsanex.designer;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;

/**
 * A page of a {@link TabbedEditorPart}. A page is a viewer: the editor shows its control in a
 * tab, listens to its selection and hands the focus to it when the tab is selected.
 */
public abstract class EditorPage extends Viewer implements IAdaptable {

    public EditorPage() {
        super();
    }

    /**
     * Gives the focus to the page's control, if it has been created.
     */
    public void setFocus() {
        Control control = getControl();
        // A control not created yet, or already disposed, is skipped. SWT throws when setFocus is
        // called on a disposed widget.
        if (control != null && !control.isDisposed()) {
            control.setFocus();
        }
    }

    /**
     * Pages without adapters of their own ask the platform adapter manager.
     */
    public Object getAdapter(Class adapter) {
        // Whatever the adapter manager returns, null included, is passed on unchanged.
        return Platform.getAdapterManager().getAdapter(this, adapter);
    }
}
