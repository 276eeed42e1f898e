/*
 * Shows a field-editor page for console output settings, backed by the plugin's preference store.
 * It has a spanning description label, color editors for standard out and standard error text, and
 * a checkbox that controls whether the console is shown when a report writes output. Field editors
 * registered through addField load and store their own values through the page. performOk also
 * asks the plugin to save its preferences.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preferences for console text color settings.
 */
public class ConsolePreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {
	
	private ColorFieldEditor spareColorEditor;
	private ColorFieldEditor messageColorEditor;
	private ColorFieldEditor errorColorEditor;
	private BooleanFieldEditor showOnMessageEditor;
	
	/**
	 * Creates a new console preference page in the grid layout.
	 */
	public ConsolePreferencePage() {
		// GRID style lays field editors out in columns, which is why the description label is
		// given a two-column span.
		super(FieldEditorPreferencePage.GRID);
		// Every field editor on this page reads and writes this plugin store.
		setPreferenceStore(DesignerPlugin.getInstance().getPreferenceStore());
	}

	/* (non-Javadoc)
	 * Method declared in FieldEditorPreferencePage.
	 */
	public void createFieldEditors() {
		// Editors have to be parented on getFieldEditorParent rather than the page control for the
		// GRID layout to arrange them.
		Composite parent = getFieldEditorParent();
		createDescriptionLabel(parent, "Console text color settings.");
		messageColorEditor = createColorEditor("console.messageColor", "Standard out text color:", parent);
		addField(messageColorEditor);
		errorColorEditor = createColorEditor("console.errorColor", "Standard error text color:", parent);
		addField(errorColorEditor);
		showOnMessageEditor = new BooleanFieldEditor("console.showOnMessage", "Show when report writes to standard out or standard error", parent);
		addField(showOnMessageEditor);
	}
	
	private Label createDescriptionLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.LEFT);
		label.setText(text);
		GridData gd = new GridData();
		// The span of 2 matches the label and color-button columns of the color editors, so the
		// description takes a row of its own.
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = GridData.FILL;
		label.setLayoutData(gd);
		return label;
	}

    private ColorFieldEditor createColorEditor(String property, String label, Composite parent) {
    	ColorFieldEditor editor = new ColorFieldEditor(property, label, parent);
    	// The editor is tied to this page and to the plugin store before addField registers it.
    	editor.setPreferencePage(this);
    	editor.setPreferenceStore(getPreferenceStore());
    	return editor;
    }
    
	/* (non-Javadoc)
	 * Method declared on IWorkbenchPreferencePage.
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * Method declared on PreferencePage.
	 */
	public boolean performOk() {
		// Plugin preferences are saved before the superclass commits the field editors and returns
		// its result.
		DesignerPlugin.getInstance().savePluginPreferences();
		return super.performOk();
	}

}
