/*
 * Preference page that keeps a working list of data sources, filled from the plugin's data source
 * preferences in init. Add, Edit and Remove change only that list and the table, and performOk
 * hands the whole list back as an array. Add asks for a type, creates a description of the
 * matching class and opens that class's dialog, and the new source joins the list only on OK. The
 * dialogs check names through isNameAvailable, which scans the same list.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DataSourceDescription;
import com.elsanex.designer.DataSourceEditDialog;
import com.elsanex.designer.DataSourceTypeDialog;
import com.elsanex.designer.DatabaseDataSourceDialog;
import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.EmptyDataSource;
import com.elsanex.designer.EmptyDataSourceDialog;
import com.elsanex.designer.JdbcDataSource;
import com.elsanex.designer.ManualDataSource;
import com.elsanex.designer.XmlDataSource;
import com.elsanex.designer.XmlDataSourceDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page that lists the data sources and adds, edits and removes them. Changes reach the
 * data source registry, and through it its listeners, when the page is applied.
 */
public class DataSourcesPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Copies of the registry's data sources, edited by the dialogs.
	 */
	private List dataSources = new ArrayList();

	private TableViewer viewer;
	private Button editButton;
	private Button removeButton;

	public DataSourcesPreferencePage() {
		// The data sources have no default list to go back to.
		noDefaultButton();
	}

	public void init(IWorkbench workbench) {
		setPreferenceStore(DesignerPlugin.getDefault().getPreferenceStore());
		// createContents binds the table to this same list, so the rows follow its order.
		dataSources.addAll(Arrays.asList(DesignerPlugin.getDefault().getDataSourcePreferences().getDataSources()));
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);

		// SINGLE selection makes the first selected element the only one, which getSelected relies
		// on.
		viewer = new TableViewer(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 200;
		table.setLayoutData(data);
		TableColumn column = new TableColumn(table, SWT.LEFT);
		column.setText("Name");
		column.setWidth(180);
		column = new TableColumn(table, SWT.LEFT);
		column.setText("Type");
		column.setWidth(160);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new DataSourceLabelProvider());
		// The list itself is the input, so changes to it show after viewer.refresh.
		viewer.setInput(dataSources);
		viewer.addSelectionChangedListener(new DataSourcesPreferencePageClosure2(this));
		viewer.addOpenListener(new DataSourcesPreferencePageClosure4(this));

		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		layout = new GridLayout(1, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		buttons.setLayout(layout);

		createButton(buttons, "Add...").addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addDataSource();
			}
		});
		editButton = createButton(buttons, "Edit...");
		editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				editSelected();
			}
		});
		removeButton = createButton(buttons, "Remove");
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeSelected();
			}
		});
		// Called once the buttons exist, so Edit and Remove start disabled when nothing is
		// selected. It uses the buttons, so it must not run before createContents.
		updateButtons();
		return composite;
	}

	private Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// The width is the larger of 61 dialog units and the button's preferred width.
		data.widthHint = Math.max(convertHorizontalDLUsToPixels(61),
				button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		button.setLayoutData(data);
		return button;
	}

	private DataSourceDescription getSelected() {
		// getFirstElement gives null on an empty selection, which callers treat as nothing
		// selected.
		return (DataSourceDescription) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	/**
	 * Enables Edit and Remove when a data source is selected.
	 */
	public void updateButtons() {
		boolean selected = getSelected() != null;
		editButton.setEnabled(selected);
		removeButton.setEnabled(selected);
	}

	/**
	 * Asks for the type, then for the settings of a new data source.
	 */
	public void addDataSource() {
		DataSourceTypeDialog typeDialog = new DataSourceTypeDialog(getShell());
		// Cancelling the type dialog returns without creating anything.
		if (typeDialog.open() != Dialog.OK) {
			return;
		}
		DataSourceDescription dataSource;
		switch (typeDialog.getSelectedType()) {
			case DataSourceDescription.TYPE_EMPTY:
				dataSource = new EmptyDataSource();
				break;
			case DataSourceDescription.TYPE_DATABASE:
				dataSource = new JdbcDataSource();
				break;
			case DataSourceDescription.TYPE_XML:
				dataSource = new XmlDataSource();
				break;
			default:
				// Any type value not matched above yields a ManualDataSource, which openDialog
				// sends to DataSourceEditDialog.
				dataSource = new ManualDataSource();
				break;
		}
		// The new object joins the list only after OK; on cancel it is dropped.
		if (openDialog(dataSource, true)) {
			dataSources.add(dataSource);
			viewer.refresh();
			// The true argument scrolls the table to reveal the new row.
			viewer.setSelection(new StructuredSelection(dataSource), true);
		}
	}

	/**
	 * Edits the selected data source in the dialog of its type.
	 */
	public void editSelected() {
		DataSourceDescription dataSource = getSelected();
		// The dialog changes the object in place and the list keeps the same object, so only its
		// row is refreshed.
		if (dataSource != null && openDialog(dataSource, false)) {
			viewer.refresh(dataSource);
		}
	}

	public void removeSelected() {
		DataSourceDescription dataSource = getSelected();
		if (dataSource != null) {
			// Only the working list changes; the plugin's preferences change in performOk.
			dataSources.remove(dataSource);
			viewer.refresh();
			// Run after the refresh, once the removed row's selection is gone.
			updateButtons();
		}
	}

	/**
	 * Opens the dialog of the data source's type; returns whether it was closed with OK.
	 */
	private boolean openDialog(DataSourceDescription dataSource, boolean isNew) {
		Dialog dialog;
		// The checks run from the most specific type down. The fallback casts to ManualDataSource,
		// so any other description class would throw a ClassCastException.
		if (dataSource instanceof EmptyDataSource) {
			dialog = new EmptyDataSourceDialog(this, (EmptyDataSource) dataSource, isNew);
		} else if (dataSource instanceof JdbcDataSource) {
			dialog = new DatabaseDataSourceDialog(this, (JdbcDataSource) dataSource, isNew);
		} else if (dataSource instanceof XmlDataSource) {
			dialog = new XmlDataSourceDialog(this, (XmlDataSource) dataSource, isNew);
		} else {
			dialog = new DataSourceEditDialog(this, (ManualDataSource) dataSource, isNew);
		}
		return dialog.open() == Dialog.OK;
	}

	/**
	 * Returns whether no other data source on the page has the name.
	 */
	public boolean isNameAvailable(String name, DataSourceDescription self) {
		// self is skipped by identity, so with null as self every entry is checked. name must not
		// be null, and entries with a null name never match.
		for (int i = 0; i < dataSources.size(); i++) {
			DataSourceDescription dataSource = (DataSourceDescription) dataSources.get(i);
			if (dataSource != self && name.equals(dataSource.getName())) {
				return false;
			}
		}
		return true;
	}

	public boolean isNameUnique(String name, DataSourceDescription self) {
		// Gives the same answer as isNameAvailable.
		return isNameAvailable(name, self);
	}

	public boolean performOk() {
		// The array keeps the table's order and replaces what the data source preferences held.
		DesignerPlugin.getDefault().getDataSourcePreferences().setDataSources(
				(DataSourceDescription[]) dataSources.toArray(new DataSourceDescription[dataSources.size()]));
		// PreferencePage.performOk returns true, so the page closes.
		return super.performOk();
	}

	/**
	 * Shows the name and the type of a data source.
	 */
	private static class DataSourceLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			DataSourceDescription dataSource = (DataSourceDescription) element;
			// Column 0 shows the name, and any other column shows getLabel.
			return columnIndex == 0 ? dataSource.getName() : dataSource.getLabel();
		}
	}
}
