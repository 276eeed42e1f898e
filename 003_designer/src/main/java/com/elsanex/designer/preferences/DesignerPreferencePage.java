package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.MeasurementException;
import com.elsanex.designer.MeasurementUnit;
import com.elsanex.designer.UnitsRegistry;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DesignerPreferencePage extends PreferencePage 
	implements IWorkbenchPreferencePage
{
	private IWorkbench workbench;
	/**
	 * Field initialisers run at construction, so the plug-in must already be started.
	 */
	private UnitsRegistry unitManager = DesignerPlugin.getDefault().getUnitsRegistry();
	
	private Combo unitsCombo;
	private Button showGridButton;
	private Button snapToGridButton;
	private Text gridWidthText;
	private Text gridHeightText;
	private Label widthUnitLabel;
	private Label heightUnitLabel;
	private Button marginsButton;
	private Button rulersButton;
	private Button snapToGuidesButton;
	
	/**
	 * Unit the grid text fields are currently written in; every parse and format on the page uses
	 * it.
	 */
	private MeasurementUnit unit = unitManager.getCurrentUnits();

	/**
	 * Returns the designer plug-in's preference store.
	 */
	public IPreferenceStore doGetPreferenceStore() {
		return DesignerPlugin.getDefault().getPreferenceStore();
	}

	// Set while fields are changed programmatically, to suppress validation
	public boolean updating;

	/**
	 * Returns the control used to populate this preference page.
	 */
	public Control createContents(Composite parent) {
		Composite panel = new Composite(parent, SWT.NULL);
		panel.setLayout(new GridLayout(2, false));
		
		Label label = new Label(panel, SWT.NULL);
		label.setText("Default Report Units:");
		
		unitsCombo = new Combo(panel, SWT.BORDER | SWT.READ_ONLY);
		unitsCombo.setItems(unitManager.getUnitNames());
		unitsCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				MeasurementUnit u =
					unitManager.findUnits(unitsCombo.getText());
				// Converts the grid values from the old unit to the newly chosen one before
				// revalidating.
				convertUnit(unit, u);
				validate();
			}
		});
		
		marginsButton = new Button(panel, SWT.CHECK);
		marginsButton.setText("Page Margins Visible by Default");
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		marginsButton.setLayoutData(gridData);
		
		rulersButton = new Button(panel, SWT.CHECK);
		rulersButton.setText("Rulers Visible by Default");
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		rulersButton.setLayoutData(gridData);
			
		snapToGuidesButton = new Button(panel, SWT.CHECK);
		snapToGuidesButton.setText("Snap To Guides by Default");
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		snapToGuidesButton.setLayoutData(gridData);
	
		Group gridGroup = new Group(panel, SWT.NULL);
		gridGroup.setLayout(new GridLayout(3, false));
		gridData =
			new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		gridGroup.setLayoutData(gridData);
		gridGroup.setText("Default Grid Settings");
		
		showGridButton = new Button(gridGroup, SWT.CHECK);
		showGridButton.setText("Show Grid");
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		showGridButton.setLayoutData(gridData);
		
		snapToGridButton = new Button(gridGroup, SWT.CHECK);
		snapToGridButton.setText("Snap To Grid");
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		snapToGridButton.setLayoutData(gridData);
		
		label = new Label(gridGroup, SWT.NULL);
		label.setText("Grid Width:");
		
		gridWidthText = new Text(gridGroup, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridWidthText.setLayoutData(gridData);
		gridWidthText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		
		// set unit label size based on longest unit name
		int maxLen = 0;
		String[] units = unitManager.getUnitNames();
		for (int i = 0; i < units.length; i++) {
			maxLen = Math.max(maxLen, units[i].length());
		}
		
		// Two extra characters of slack so the longest unit name fits without clipping.
		int width = convertWidthInCharsToPixels(maxLen + 2);
		widthUnitLabel = new Label(gridGroup, 0);
		gridData = new GridData();
		gridData.widthHint = width;
		widthUnitLabel.setLayoutData(gridData);
				
		label = new Label(gridGroup, SWT.NULL);
		label.setText("Grid Height:");
		
		gridHeightText = new Text(gridGroup, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridHeightText.setLayoutData(gridData);
		gridHeightText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		
		heightUnitLabel = new Label(gridGroup, SWT.NULL);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		heightUnitLabel.setLayoutData(gridData);
		
		// Loading runs with updating set, so the modify listeners do not validate half-filled
		// fields.
		loadPreferences();
		// The result is discarded; this call only runs the checks once after loading.
		validationMessage();
		return panel;
	}
	
	private void convertUnit(
		MeasurementUnit oldUnits,
		MeasurementUnit newUnits)
	{
		// The flag keeps validate quiet while both fields are rewritten.
		updating = true;
		try {
			// Parses in the old unit to get a stored value, then formats it in the new unit.
			gridWidthText.setText(newUnits.format(oldUnits.parse(
				gridWidthText.getText())));
		} catch (MeasurementException e) { 
		}
		try {
			gridHeightText.setText(newUnits.format(oldUnits.parse(
				gridHeightText.getText())));
		} catch (MeasurementException e) { 
		}
		widthUnitLabel.setText(newUnits.getName());
		heightUnitLabel.setText(newUnits.getName());
		// Set only after both fields are converted, since the parses above still need the old
		// unit.
		unit = newUnits;
		updating = false;
	}
	
	private void loadPreferences() {
		updating = true;
		
		MeasurementUnit u = unitManager.getCurrentUnits();
		unitsCombo.setText(u.getName());

		marginsButton.setSelection(getPreferenceStore().getBoolean("marginsVisible"));
		rulersButton.setSelection(getPreferenceStore().getBoolean("rulersVisible"));
		snapToGuidesButton.setSelection(getPreferenceStore().getBoolean("snapToGuides"));
		snapToGridButton.setSelection(getPreferenceStore().getBoolean("gridEnabled"));
		showGridButton.setSelection(getPreferenceStore().getBoolean("gridVisible"));
		// Grid sizes are stored as integers and shown in the current unit.
		gridWidthText.setText(u.format(getPreferenceStore().getInt("gridWidth")));
		gridHeightText.setText(u.format(getPreferenceStore().getInt("gridHeight")));
		widthUnitLabel.setText(u.getName());
		heightUnitLabel.setText(u.getName());
		
		updating = false;
	}

	/**
	 * @see IWorkbenchPreferencePage#init
	 */
	public void init(IWorkbench workbench) {
		this.workbench = workbench;
	}

	/**
	 * Method declared on IPreferencePage.  Save the
	 * page's values to the preferences.
	 */
	public boolean performOk() {
		// The unit choice is saved first, so the stored grid values belong to the same unit.
		unitManager.setCurrentUnits(unit);
		
		getPreferenceStore().setValue("marginsVisible", 
				marginsButton.getSelection());
		getPreferenceStore().setValue("rulersVisible", 
				rulersButton.getSelection());
		getPreferenceStore().setValue("snapToGuides", 
				snapToGuidesButton.getSelection());
		getPreferenceStore().setValue("gridVisible", 
				showGridButton.getSelection());
		getPreferenceStore().setValue("gridEnabled", 
				snapToGridButton.getSelection());
	
		// set width and height preferences; must use units from text fields
		try {
			// Parsing uses the page's unit, because that is the unit the text fields are written
			// in.
			getPreferenceStore().setValue("gridWidth", 
				unit.parse(gridWidthText.getText()));
			getPreferenceStore().setValue("gridHeight", 
				unit.parse(gridHeightText.getText()));
		} catch (MeasurementException e) {
			//This should not happen - text has been validated.
			DesignerPlugin.log(e);
			DesignerPlugin.showError(e);
		}
		return true;
	}

	/*
	 * Method declared on PreferencePage
	 */
	public void performDefaults() {
		updating = true;
		
		// Defaults use the first registered unit name.
		unit = unitManager.findUnits(unitManager.getUnitNames()[0]);
		marginsButton.setSelection(getPreferenceStore().getDefaultBoolean("marginsVisible"));
		rulersButton.setSelection(getPreferenceStore().getDefaultBoolean("rulersVisible"));
		snapToGuidesButton.setSelection(getPreferenceStore().getDefaultBoolean("snapToGuides"));
		snapToGridButton.setSelection(getPreferenceStore().getDefaultBoolean("gridEnabled"));
		showGridButton.setSelection(getPreferenceStore().getDefaultBoolean("gridVisible"));
		
		gridWidthText.setText(unit.format(getPreferenceStore().getDefaultInt("gridWidth")));
		gridHeightText.setText(unit.format(getPreferenceStore().getDefaultInt("gridHeight")));
		widthUnitLabel.setText(unit.getName());
		heightUnitLabel.setText(unit.getName());
		unitManager.setCurrentUnits(unit);
		
		// Cleared before the combo is set, so later edits validate again.
		updating = false;
		super.performDefaults();
		unitsCombo.setText(unit.getName());
	}
	
	private void validate() {
		// Guards against re-entry: setErrorMessage and setValid must not trigger another
		// validation.
		if (!updating) {
			updating = true;
			String msg = validationMessage();
			setErrorMessage(msg);
			// A null message means both fields passed, and only then can the page be confirmed.
			setValid(msg == null);
			updating = false;
		}		
	}
	
	private String validationMessage() {
		// Width is checked first, so only one error shows at a time.
		String error = checkField(gridWidthText, "Grid width");
		if (error == null) {
			error = checkField(gridHeightText, "Grid height");
		}
		return error;
	}
	
	private String checkField(Text field, String name) {
		String value = field.getText();
		
		// Blank or whitespace-only text counts as missing.
		if ((value == null) || (value.trim().length() == 0)) {
			return name + " is required.";
		} else {
			
			int unitValue;
			try {
				unitValue = unit.parse(value);
			} catch (MeasurementException e) {
				return name + " has an invalid format.";
			}
			// Values below 2 internal units are rejected; the message shows that minimum in the
			// current unit.
			if ( unitValue < 2 ) {
				return name + " must be at least " + unit.format(2) + ' ' + unit.getSymbol();
			}
			
			// If we get here, it is valid, so return null.
			return null;
		}
	}
	
}
