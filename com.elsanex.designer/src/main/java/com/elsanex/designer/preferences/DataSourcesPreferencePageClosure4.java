/*
 * Listens for open events from a viewer, such as a double-click. Each open event calls
 * editSelected on the DataSourcesPreferencePage passed to the constructor.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

public class DataSourcesPreferencePageClosure4 implements IOpenListener {
	private final DataSourcesPreferencePage page;

	public DataSourcesPreferencePageClosure4(DataSourcesPreferencePage page) {
		this.page = page;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IOpenListener#open(org.eclipse.jface.viewers.OpenEvent)
	 */
	public void open(OpenEvent event) {
		page.editSelected();
	}
}
