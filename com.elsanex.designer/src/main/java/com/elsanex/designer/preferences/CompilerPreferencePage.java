package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page that allows a user to specify options that will be used by the report compiler
 */
public class CompilerPreferencePage extends PreferencePage 
	implements IWorkbenchPreferencePage
{
	/**
	 * Stored by init; no other method here reads it.
	 */
	private IWorkbench workbench;
	private Button searchXmlButton;

	/**
	 * Returns the designer plug-in's preference store.
	 */
	public IPreferenceStore doGetPreferenceStore() {
		return DesignerPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * Returns the control used to populate this preference page.
	 */
	public Control createContents(Composite parent) {
		Composite panel = new Composite(parent, SWT.NULL);
		panel.setLayout(new GridLayout(1, false));
		
		searchXmlButton = new Button(panel, SWT.CHECK);
		// Turning this on makes the builder also scan *.xml files for reports, which costs compile
		// time.
		searchXmlButton.setText("Search for reports also in files with *.xml extension " +
			"(can slow down the compilation)");
		// Reads the stored "buildXML" flag; the key must match the one the builder reads.
		searchXmlButton.setSelection(getPreferenceStore().getBoolean("buildXML"));

		return panel;
	}

	/**
	 * @see IWorkbenchPreferencePage#init
	 */
	public void init(IWorkbench workbench) {
		this.workbench = workbench;
	}

	/**
	 * Method declared on IPreferencePage. Save the
	 * page's values to the preferences.
	 */
	public boolean performOk() {
		// Store the compiler setting.
		getPreferenceStore().setValue("buildXML", searchXmlButton.getSelection());
		// Always succeeds; a single check box has nothing to validate.
		return true;
	}

	/*
	 * Method declared on PreferencePage.
	 */
	public void performDefaults() {
		// Resets only the widget; the store keeps its value until performOk.
		searchXmlButton.setSelection(getPreferenceStore().getDefaultBoolean("buildXML"));
		super.performDefaults();
	}

}
