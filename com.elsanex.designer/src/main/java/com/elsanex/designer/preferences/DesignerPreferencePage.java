/*
 * Edits the designer's defaults: report units, visibility of margins, rulers and guides, grid
 * display and snapping, grid width and height, and, on OS X only, a headless startup flag. Grid
 * sizes are stored as integers and shown as text in the selected MeasurementUnit, using parseValue
 * and formatValue. currentUnits follows the combo selection and reaches the units registry only in
 * performOk or performDefaults. createContents builds the widgets and then loadPreferences fills
 * them. After that, each unit change or text edit calls revalidate, which sets the error message
 * and page validity. The updating flag keeps revalidate quiet while the page writes into its own
 * fields.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.UnitsRegistry;
import com.elsanex.designer.InvalidUnitException;
import com.elsanex.designer.MeasurementUnit;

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

/**
 * Preferences for designer settings.
 */
public class DesignerPreferencePage extends PreferencePage
		implements IWorkbenchPreferencePage {
	
	private IWorkbench workbench;
	
	private UnitsRegistry settings;
	private Combo unitsCombo;
	private Button showGridButton;
	private Button snapToGridButton;
	private Text gridWidthText;
	private Text gridHeightText;
	
	private Label widthUnitLabel;
	private Label heightUnitLabel;
	
	private Button marginsVisibleButton;
	private Button rulersVisibleButton;
	private Button snapToGuidesButton;
	
	/**
	 * This is read once at construction. headlessButton exists only when it is true, so every use
	 * of headlessButton is guarded by this flag.
	 */
	private boolean headlessAvailable = DesignerPlugin.getInstance().isPlatformOsX();
	private Button headlessButton;
	
	/* current units as a result of user selection not (neccessarily) yet confirmed with OK */
	private MeasurementUnit currentUnits;
	
	/**
	 * True while the page itself is rewriting fields. setText fires the modify listeners, and
	 * revalidate returns at once while this is set.
	 */
	public boolean updating;
	
	public DesignerPreferencePage() {
		// The units are copied from the registry once. Combo changes alter only currentUnits until
		// the page is confirmed or reset.
		settings = DesignerPlugin.getInstance().getUnitsRegistry();
		currentUnits = settings.getCurrentUnits();
	}
	
	/* (non-Javadoc)
	 * Method declared on PreferencePage.
	 */
	public IPreferenceStore doGetPreferenceStore() {
		// PreferencePage calls this when getPreferenceStore is first needed.
		return DesignerPlugin.getInstance().getPreferenceStore();
	}

	/* (non-Javadoc)
	 * Method declared on PreferencePage.
	 */
    public Control createContents(Composite parent) {
    	Composite composite = new Composite(parent, SWT.NONE);
    	
		// Two columns hold label and control. Checkbox rows span both.
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		
        Label unitsLabel = new Label(composite, SWT.NONE);
        unitsLabel.setText("Default report units:");
        
        // Read-only, so the text is always one of the registry's unit names when it is passed to
        // findUnits.
        unitsCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
        unitsCombo.setItems(settings.getUnitNames());
        unitsCombo.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		// The grid values are converted from the previous units before validating, so both
        		// fields keep the same stored size expressed in the new units.
        		MeasurementUnit newUnits = settings.findUnits(unitsCombo.getText());
				changeUnits(currentUnits, newUnits);
				revalidate();
        	}
        });
        
        marginsVisibleButton = new Button(composite, SWT.CHECK);
        marginsVisibleButton.setText("Page margins visible by default");
        GridData data = new GridData();
        data.horizontalSpan = 2;
        marginsVisibleButton.setLayoutData(data);
        
        rulersVisibleButton = new Button(composite, SWT.CHECK);
        rulersVisibleButton.setText("Rulers visible by default");
        data = new GridData();
        data.horizontalSpan = 2;
        rulersVisibleButton.setLayoutData(data);
        
        snapToGuidesButton = new Button(composite, SWT.CHECK);
        snapToGuidesButton.setText("Snap to guides by default");
        data = new GridData();
        data.horizontalSpan = 2;
        snapToGuidesButton.setLayoutData(data);
        
        Group gridGroup = new Group(composite, SWT.NONE);
        // Three columns per row: caption, text field and unit label.
        gridGroup.setLayout(new GridLayout(3, false));
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
        gridGroup.setLayoutData(gd);
		gridGroup.setText("Default grid settings");
		
		showGridButton = new Button(gridGroup, SWT.CHECK);
        showGridButton.setText("Show grid");
        gd = new GridData();
        gd.horizontalSpan = 3;
        showGridButton.setLayoutData(gd);
        
		snapToGridButton = new Button(gridGroup, SWT.CHECK);
        snapToGridButton.setText("Snap to grid");
        gd = new GridData();
        gd.horizontalSpan = 3;
        snapToGridButton.setLayoutData(gd);
        
        Label gridWidthLabel = new Label(gridGroup, SWT.NONE);
        gridWidthLabel.setText("Grid width:");
        gridWidthText = new Text(gridGroup, SWT.BORDER);
        gridWidthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        gridWidthText.addModifyListener(new ModifyListener() {
        	public void modifyText(ModifyEvent e) {
        		revalidate();
        	}
        });
        
        // The unit label is sized to the widest unit name plus two characters, so switching units
        // doesn't resize or clip it. For example, a longest name of 11 characters gives a hint of
        // 13 average dialog-font characters.
        int widthInChars = 0;
        String[] unitStrings = settings.getUnitNames();
        for (int i = 0; i < unitStrings.length; i++) {
			widthInChars = Math.max(widthInChars, unitStrings[i].length());
		}
        widthInChars += 2; // leave room beyond the longest unit name
        
        int defaultWidth = convertWidthInCharsToPixels(widthInChars);
        widthUnitLabel = new Label(gridGroup, SWT.NONE);
        gd = new GridData();
        gd.widthHint = defaultWidth;
        widthUnitLabel.setLayoutData(gd);
        
        Label gridHeightLabel = new Label(gridGroup, SWT.NONE);
        gridHeightLabel.setText("Grid height:");
        gridHeightText = new Text(gridGroup, SWT.BORDER);
        gridHeightText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        gridHeightText.addModifyListener(new ModifyListener() {
        	public void modifyText(ModifyEvent e) {
        		revalidate();
        	}
        });
        heightUnitLabel = new Label(gridGroup, SWT.NONE);
        // No width hint is needed here because this label shares a grid column with
        // widthUnitLabel, whose hint already sets the column width.
        heightUnitLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
        if (headlessAvailable) {
        	headlessButton = new Button(composite, SWT.CHECK);
        	headlessButton.setText("Run in headless mode (java.awt.headless=true). Requires restart.");
        	headlessButton.setSelection(getPreferenceStore().getBoolean("headless"));
	        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	        data.horizontalSpan = 2;
	        headlessButton.setLayoutData(data);
        }
        
		// Fields are filled before validation. loadPreferences sets updating, so the modify
		// listeners fired by its setText calls do not revalidate.
		loadPreferences();
        validateGridFields();
       
	    return composite;
    }
    
    private void changeUnits(MeasurementUnit oldUnits, MeasurementUnit newUnits) {
        // Without this flag, each setText below would trigger revalidate against the old
        // currentUnits halfway through the conversion.
        updating = true;
        try {
			// If a field doesn't parse in the old units, the exception is ignored and the text is
			// left exactly as typed, while the unit labels still switch.
			int oldWidthInPixels = oldUnits.parseValue(gridWidthText.getText());
			gridWidthText.setText(newUnits.formatValue(oldWidthInPixels));
		} catch (InvalidUnitException e) {
		}
        try {
			int oldHeightInPixels = oldUnits.parseValue(gridHeightText.getText());
			gridHeightText.setText(newUnits.formatValue(oldHeightInPixels));
		} catch (InvalidUnitException e) {
		}
        widthUnitLabel.setText(newUnits.getDisplayName());
        heightUnitLabel.setText(newUnits.getDisplayName());
        // currentUnits is assigned only after both conversions. The selection listener passes
        // currentUnits in as oldUnits, and validation uses it.
        currentUnits = newUnits;
        updating = false;
    }

    private void loadPreferences() {
    	updating = true;
        // The combo, the grid texts and the unit labels are all filled from the registry's units,
        // so they agree with currentUnits as set in the constructor.
        MeasurementUnit defaultUnits = settings.getCurrentUnits();
        unitsCombo.setText(defaultUnits.getDisplayName());
        
        marginsVisibleButton.setSelection(getPreferenceStore().getBoolean("marginsVisible"));
        rulersVisibleButton.setSelection(getPreferenceStore().getBoolean("rulersVisible"));
        snapToGuidesButton.setSelection(getPreferenceStore().getBoolean("snapToGuides"));
        
        snapToGridButton.setSelection(getPreferenceStore().getBoolean("gridEnabled"));
        showGridButton.setSelection(getPreferenceStore().getBoolean("gridVisible"));
        // Stored integer sizes are formatted into the display units for editing.
        gridWidthText.setText(defaultUnits.formatValue(getPreferenceStore().getInt("gridWidth")));
        gridHeightText.setText(defaultUnits.formatValue(getPreferenceStore().getInt("gridHeight")));
        widthUnitLabel.setText(defaultUnits.getDisplayName());
        heightUnitLabel.setText(defaultUnits.getDisplayName());
		updating = false;
    }
    
	/* (non-Javadoc)
	 * Method declared on IWorkbenchPreferencePage.
	 */
	public void init(IWorkbench workbench) {
		this.workbench = workbench;
	}
	
	/**
	 * Method declared on PreferencePage.
	 */
	public boolean performOk() {
		// The units and the parsed grid sizes both use currentUnits, so the stored integers match
		// the units the text was typed in.
		settings.setCurrentUnits(currentUnits);
		getPreferenceStore().setValue("marginsVisible", marginsVisibleButton.getSelection());
		getPreferenceStore().setValue("rulersVisible", rulersVisibleButton.getSelection());
		getPreferenceStore().setValue("snapToGuides", snapToGuidesButton.getSelection());
		getPreferenceStore().setValue("gridVisible", showGridButton.getSelection());
		getPreferenceStore().setValue("gridEnabled", snapToGridButton.getSelection());
		// Both sizes share one try block. If the width fails to parse, the height is not stored
		// either.
		try {
			getPreferenceStore().setValue("gridWidth", currentUnits.parseValue(gridWidthText.getText()));
			getPreferenceStore().setValue("gridHeight", currentUnits.parseValue(gridHeightText.getText()));
		} catch (InvalidUnitException e) {
			/* should never happen because OK should be disabled when not valid */
			DesignerPlugin.logInternalError(e);
			DesignerPlugin.reportError(e);
		}
		if (headlessAvailable) {
			getPreferenceStore().setValue("headless", headlessButton.getSelection());
		}
		// Returns true in every case, including after the error branch, so the dialog can close.
		return true;
	}

	/**
	 * Performs special processing when this page's Defaults button has been pressed.
	 */
	public void performDefaults() {
		updating = true;
		// The first name in the registry's list is used as the default unit.
		currentUnits = settings.findUnits(settings.getUnitNames()[0]);
        
        marginsVisibleButton.setSelection(getPreferenceStore().getDefaultBoolean("marginsVisible"));
        rulersVisibleButton.setSelection(getPreferenceStore().getDefaultBoolean("rulersVisible"));
        snapToGuidesButton.setSelection(getPreferenceStore().getDefaultBoolean("snapToGuides"));
        snapToGridButton.setSelection(getPreferenceStore().getDefaultBoolean("gridEnabled"));
        showGridButton.setSelection(getPreferenceStore().getDefaultBoolean("gridVisible"));
		gridWidthText.setText(currentUnits.formatValue(getPreferenceStore().getDefaultInt("gridWidth")));
		gridHeightText.setText(currentUnits.formatValue(getPreferenceStore().getDefaultInt("gridHeight")));
		widthUnitLabel.setText(currentUnits.getDisplayName());
		heightUnitLabel.setText(currentUnits.getDisplayName());
		if (headlessAvailable) {
			headlessButton.setSelection(getPreferenceStore().getDefaultBoolean("headless"));
		}
		
		// Unlike a combo change, a reset writes the units to the registry at once, without waiting
		// for OK.
		settings.setCurrentUnits(currentUnits);
		updating = false;
		
		// The combo is set and validation is run after updating is cleared, so the error message
		// and validity reflect the default values.
		super.performDefaults();
		unitsCombo.setText(currentUnits.getDisplayName());
		revalidate();
	}
	
	private void revalidate() {
		// Re-entry is blocked: while validation runs, any modify events see updating set and do
		// nothing.
		if (!updating) {
			updating = true;
			String errorMessage = validateGridFields();
			setErrorMessage(errorMessage);
			// A null message means both fields passed, which enables OK.
			setValid(errorMessage == null);
			updating = false;
		}
	}
	
	private String validateGridFields() {
        // Width is checked first. A height error is reported only once the width is valid, so at
        // most one message shows at a time.
        String errorMessage = validateField(gridWidthText, "Grid width");
        if (errorMessage == null) {
        	errorMessage = validateField(gridHeightText, "Grid height");
        }
        return errorMessage;
	}
	
	private String validateField(Text field, String name) {
		String value = field.getText();
		// Empty or whitespace-only text counts as missing.
		if (value == null || value.trim().length() == 0) {
			return name + " is required.";
		}
		int valueInPixels;
		try {
			valueInPixels = currentUnits.parseValue(value);
		} catch (InvalidUnitException e) {
			return name + " has an invalid format.";
		}
		// The lower limit is 2 in stored integer terms. The message formats 2 in the current units
		// and adds their symbol, so the user sees the limit in the units they are typing.
		if (valueInPixels < 2) {
			return name + " must be at least " + currentUnits.formatValue(2) + " "
				+ currentUnits.getSymbol();
		}
		return null;
	}

}
