package com.elsanex.designer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;

/**
 * This class delegates work to the viewer of the active page of the designer
 * editor.
 */
public class DesignerSelectionProvider implements ISelectionProvider
{
	/**
	 * The list of selection changed listeners
	 */
	private ListenerList listeners = new ListenerList();
	
	/**
	 * The editor instance to which we belong
	 */
	private TabbedEditorPart editor;
	
	/**
	 * Constructs a new DesignerSelectionProvider instance.
	 */
	public DesignerSelectionProvider(TabbedEditorPart editor)
	{
		// Fails fast on a null editor, since every selection call goes through it.
		Assert.isNotNull(editor);
		this.editor = editor;
	}
	
	/**
	 * Adds a new selection changed listener.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.add(listener);
	}
	
	/**
	 * Fire the selection changed event to all listeners.
	 */
	public void fireSelectionChanged(final SelectionChangedEvent event)
	{
		// Iterates over a snapshot, so a listener removed during notification does not disturb the
		// loop.
		Object[] array = listeners.getListeners();
		for (int i = 0; i < array.length; i++)
		{
			final ISelectionChangedListener l = (ISelectionChangedListener) array[i];
			// Each listener runs in its own SafeRunnable, so one failing listener does not stop
			// the others.
			Platform.run(new SafeRunnable()
			{
				public void run()
				{
					l.selectionChanged(event);
				}
				
				public void handleException(Throwable e)
				{
					super.handleException(e);
					// A listener that throws is removed and will not be notified again.
					removeSelectionChangedListener(l);
				}
			});
		}
	}
	
	/**
	 * Returns the editor instance to which we belong
	 */
	public TabbedEditorPart getEditor()
	{
		return editor;
	}
	
	/**
	 * Returns the selection of the active viewer.
	 * 
	 * @return the current selection
	 */
	public ISelection getSelection()
	{
		Viewer viewer = editor.getActivePage2();
		if (viewer != null)
		{
			return viewer.getSelection();
		}
		// Null when the editor has no active page viewer.
		return null;
	}
	
	/**
	 * Removes the given selection change listener.
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.remove(listener);
	}
	
	/**
	 * Sets the selection on the active viewer
	 * 
	 * @param selection
	 *            the new selection
	 */
	public void setSelection(ISelection selection)
	{
		Viewer viewer = editor.getActivePage2();
		if (viewer != null)
		{
			// Has no effect when no page viewer is active.
			viewer.setSelection(selection);
		}
	}
}
