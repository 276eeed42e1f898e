/*
 * Listens for selection changes in a viewer and asks the DataSourcesPreferencePage it was built
 * with to refresh its buttons. It calls updateButtons on every selection change, whatever the new
 * selection is.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class DataSourcesPreferencePageClosure2 implements ISelectionChangedListener {
	private final DataSourcesPreferencePage page;

	public DataSourcesPreferencePageClosure2(DataSourcesPreferencePage page) {
		this.page = page;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		page.updateButtons();
	}
}
