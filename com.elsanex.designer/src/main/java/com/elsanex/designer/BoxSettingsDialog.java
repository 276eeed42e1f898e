/*
 * Edits the border style, border color and padding of a box in a JFace title-area dialog, reading
 * from and writing to a BoxBorderProperties object. Each of the three groups pairs a shared radio
 * button with an individual one, and the selected one decides which widgets are enabled, which
 * padding fields are validated and which setters storeSettings calls. createDialogArea builds the
 * widgets, fills them through loadSettings and defers the first validation. After that, every text
 * edit and every radio or check click flows through onTextChanged or onButtonSelected into the
 * enablement and error-message updates. Pressing OK replaces the settings field with a freshly
 * filled object that getSettings returns.
 */
package com.elsanex.designer;

import java.awt.Color;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for modification of border and padding settings.
 */
public class BoxSettingsDialog extends TitleAreaDialog {

    /**
     * Display names for the border styles. storeSettings saves a combo's selection index as the
     * border byte, and loadSettings selects by that byte, so an entry's position is its stored
     * value; for example, "2 Point" is stored as 2. Reordering or inserting entries changes how
     * saved values are shown.
     */
    private static final String[] BORDER_STYLES = new String[] {
        "None",
        "1 Point",
        "2 Point",
        "4 Point",
        "Dotted",
        "Thin"
    };

    /**
     * Holds the properties being shown. loadSettings reads it, and okPressed replaces it with a
     * new object that getSettings then returns.
     */
    private BoxBorderProperties settings;
    /**
     * Converts padding between text and int values, and supplies the unit symbol shown next to
     * each padding field and in the negative-value error message.
     */
    private MeasurementUnit format;

    private Label borderLabel;
    private Combo borderCombo;

    private Label borderColorLabel;
    private ColorSelector borderColorSelector;

    private Label paddingLabel;
    private Text paddingText;
    private Label paddingUnitLabel;

    private Label leftBorderLabel;
    private Combo leftBorderCombo;

    private Label leftBorderColorLabel;
    private ColorSelector leftBorderColorSelector;

    private Label leftPaddingLabel;
    private Text leftPaddingText;
    private Label leftPaddingUnitLabel;

    private Label topBorderLabel;
    private Combo topBorderCombo;

    private Label topBorderColorLabel;
    private ColorSelector topBorderColorSelector;

    private Label topPaddingLabel;
    private Text topPaddingText;
    private Label topPaddingUnitLabel;

    private Label rightBorderLabel;
    private Combo rightBorderCombo;

    private Label rightBorderColorLabel;
    private ColorSelector rightBorderColorSelector;

    private Label rightPaddingLabel;
    private Text rightPaddingText;
    private Label rightPaddingUnitLabel;

    private Label bottomBorderLabel;
    private Combo bottomBorderCombo;

    private Label bottomBorderColorLabel;
    private ColorSelector bottomBorderColorSelector;

    private Label bottomPaddingLabel;
    private Text bottomPaddingText;
    private Label bottomPaddingUnitLabel;

    private Button sharedBorderButton;
    private Button individualBorderButton;

    private Button sharedBorderColorButton;
    private Button individualBorderColorButton;

    private Button sharedPaddingButton;
    private Button individualPaddingButton;

    private Button useForegroundColorButton;

    /**
     * One listener is shared by all five padding fields, so any edit revalidates every padding
     * field that is currently in use.
     */
    private ModifyListener textModifyListener = new ModifyListener() {
        public void modifyText(ModifyEvent e) {
            onTextChanged();
        }
    };

    /**
     * Shared by every radio button and the foreground-color check box; onButtonSelected tells them
     * apart by comparing the event source.
     */
    private SelectionListener selectionListener = new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
            onButtonSelected(e.getSource());
        }
    };

    /**
     * True while loadSettings fills the widgets. setText on a Text fires modify events, and this
     * flag stops updateErrorMessage from running during that programmatic fill.
     */
    private boolean updating;

    /**
     * Creates a new dialog.
     * @param shell the parent shell or null to create a top-level shell
     * @param settings initial border properties
     */
    public BoxSettingsDialog(Shell shell, BoxBorderProperties settings) {
        super(shell);
        // Adds SWT.RESIZE to the inherited style so the user can resize the dialog shell.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.settings = settings;
        this.format = new PointMeasureFormat();
    }

    /**
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    public void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Box Settings");
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    public Control createDialogArea(Composite parent) {

        Composite area = (Composite) super.createDialogArea(parent);
        setTitle("Box Settings");
        setMessage("Specify the desired border, border color and padding settings.");

        Composite container = new Composite(area, SWT.NONE);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));
        createControls(container);
        // Loading must follow createControls because it writes straight into the widget fields,
        // which are null until the controls exist.
        loadSettings(settings);

        // JFace builds the button bar only after createDialogArea returns, so the OK button does
        // not exist yet. Posting revalidate to the UI queue lets the first check run once the
        // button is there, setting the initial error message and OK enablement.
        Display.getCurrent().asyncExec(new Runnable() {
            public void run() {
                revalidate(BoxSettingsDialog.this);
            }
        });

        return area;
    }

    /*
     * Creates dialog content.
     */
    private void createControls(Composite parent) {
        // A single column stacks the Border, Border Color and Padding groups vertically, and each
        // group sets its own column count inside.
        parent.setLayout(new GridLayout(1, true));
        createBorderControls(createGroup(parent, "Border", 1, 4));
        createBorderColorControls(createGroup(parent, "Border Color", 1, 4));
        createPaddingControls(createGroup(parent, "Padding", 1, 6));
    }

    /*
     * Creates border group.
     */
    private void createBorderControls(Group parent) {

        sharedBorderButton = new Button(parent, SWT.RADIO);
        sharedBorderButton.setText("Shared border settings");
        sharedBorderButton.addSelectionListener(selectionListener);
        applyLayoutData(sharedBorderButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);

        borderLabel = new Label(parent, SWT.NONE);
        borderLabel.setText("Border:");

        borderCombo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
        borderCombo.setItems(BORDER_STYLES);
        applyLayoutData(borderCombo, GridData.FILL_HORIZONTAL, 1);

        // Filler spanning the remaining two of the four columns, so the shared row ends after the
        // label and combo and the individual radio starts a new row.
        applyLayoutData(new Label(parent, SWT.NONE), GridData.HORIZONTAL_ALIGN_FILL, 2);

        individualBorderButton = new Button(parent, SWT.RADIO);
        individualBorderButton.setText("Individual border settings");
        individualBorderButton.addSelectionListener(selectionListener);
        applyLayoutData(individualBorderButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);

        // The four label and combo pairs fill the four columns two at a time: left and right share
        // one row, and top and bottom share the next.
        leftBorderLabel = new Label(parent, SWT.NONE);
        leftBorderLabel.setText("Left border:");

        leftBorderCombo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
        leftBorderCombo.setItems(BORDER_STYLES);
        applyLayoutData(leftBorderCombo, GridData.FILL_HORIZONTAL, 1);

        rightBorderLabel = new Label(parent, SWT.NONE);
        rightBorderLabel.setText("Right border:");

        rightBorderCombo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
        rightBorderCombo.setItems(BORDER_STYLES);
        applyLayoutData(rightBorderCombo, GridData.FILL_HORIZONTAL, 1);

        topBorderLabel = new Label(parent, SWT.NONE);
        topBorderLabel.setText("Top border:");

        topBorderCombo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
        topBorderCombo.setItems(BORDER_STYLES);
        applyLayoutData(topBorderCombo, GridData.FILL_HORIZONTAL, 1);

        bottomBorderLabel = new Label(parent, SWT.NONE);
        bottomBorderLabel.setText("Bottom border:");

        bottomBorderCombo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
        bottomBorderCombo.setItems(BORDER_STYLES);
        applyLayoutData(bottomBorderCombo, GridData.FILL_HORIZONTAL, 1);
    }

    /*
     * Creates border color group.
     */
    private void createBorderColorControls(Group parent) {

        // The check box comes first because its state gates both color radio buttons and every
        // selector; see updateColorEnablement.
        useForegroundColorButton = new Button(parent, SWT.CHECK);
        useForegroundColorButton.setText("Use the foreground color of the report element");
        useForegroundColorButton.addSelectionListener(selectionListener);
        applyLayoutData(useForegroundColorButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);

        sharedBorderColorButton = new Button(parent, SWT.RADIO);
        sharedBorderColorButton.setText("Shared border color settings");
        sharedBorderColorButton.addSelectionListener(selectionListener);
        applyLayoutData(sharedBorderColorButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);

        borderColorLabel = new Label(parent, SWT.NONE);
        borderColorLabel.setText("Border color:");

        // ColorSelector is a JFace helper rather than a Control, so its push button is what
        // receives the layout data.
        borderColorSelector = new ColorSelector(parent);
        applyLayoutData(borderColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);

        // Filler spanning two columns completes the shared color row, in the same way as in the
        // border group.
        applyLayoutData(new Label(parent, SWT.NONE), GridData.HORIZONTAL_ALIGN_FILL, 2);

        individualBorderColorButton = new Button(parent, SWT.RADIO);
        individualBorderColorButton.setText("Individual border color settings");
        individualBorderColorButton.addSelectionListener(selectionListener);
        applyLayoutData(individualBorderColorButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);

        leftBorderColorLabel = new Label(parent, SWT.NONE);
        leftBorderColorLabel.setText("Left border color:");

        leftBorderColorSelector = new ColorSelector(parent);
        applyLayoutData(leftBorderColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);

        rightBorderColorLabel = new Label(parent, SWT.NONE);
        rightBorderColorLabel.setText("Right border color:");

        rightBorderColorSelector = new ColorSelector(parent);
        applyLayoutData(rightBorderColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);

        topBorderColorLabel = new Label(parent, SWT.NONE);
        topBorderColorLabel.setText("Top border color:");

        topBorderColorSelector = new ColorSelector(parent);
        applyLayoutData(topBorderColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);

        bottomBorderColorLabel = new Label(parent, SWT.NONE);
        bottomBorderColorLabel.setText("Bottom border color:");

        bottomBorderColorSelector = new ColorSelector(parent);
        applyLayoutData(bottomBorderColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
    }

    /*
     * Creates padding group.
     */
    private void createPaddingControls(Group parent) {

        sharedPaddingButton = new Button(parent, SWT.RADIO);
        sharedPaddingButton.setText("Shared padding settings");
        sharedPaddingButton.addSelectionListener(selectionListener);
        // The padding group uses six columns so that each side can show a label, a text field and
        // a unit symbol, while the radio rows span all six.
        applyLayoutData(sharedPaddingButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 6);

        paddingLabel = new Label(parent, SWT.NONE);
        paddingLabel.setText("Padding:");

        paddingText = new Text(parent, SWT.BORDER);
        paddingText.addModifyListener(textModifyListener);
        applyLayoutData(paddingText, GridData.FILL_HORIZONTAL, 1);

        paddingUnitLabel = new Label(parent, SWT.NONE);
        paddingUnitLabel.setText(format.getSymbol());

        // Filler spanning three columns completes the shared row after the label, text and unit
        // cells: 3 + 3 = 6.
        applyLayoutData(new Label(parent, SWT.NONE), GridData.HORIZONTAL_ALIGN_FILL, 3);

        individualPaddingButton = new Button(parent, SWT.RADIO);
        individualPaddingButton.setText("Individual padding settings");
        individualPaddingButton.addSelectionListener(selectionListener);
        applyLayoutData(individualPaddingButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 6);

        // Left and right triples share one row (3 + 3 columns), and top and bottom share the next.
        leftPaddingLabel = new Label(parent, SWT.NONE);
        leftPaddingLabel.setText("Left padding:");

        leftPaddingText = new Text(parent, SWT.BORDER);
        leftPaddingText.addModifyListener(textModifyListener);
        applyLayoutData(leftPaddingText, GridData.FILL_HORIZONTAL, 1);

        leftPaddingUnitLabel = new Label(parent, SWT.NONE);
        leftPaddingUnitLabel.setText(format.getSymbol());

        rightPaddingLabel = new Label(parent, SWT.NONE);
        rightPaddingLabel.setText("Right padding:");

        rightPaddingText = new Text(parent, SWT.BORDER);
        rightPaddingText.addModifyListener(textModifyListener);
        applyLayoutData(rightPaddingText, GridData.FILL_HORIZONTAL, 1);

        rightPaddingUnitLabel = new Label(parent, SWT.NONE);
        rightPaddingUnitLabel.setText(format.getSymbol());

        topPaddingLabel = new Label(parent, SWT.NONE);
        topPaddingLabel.setText("Top padding:");

        topPaddingText = new Text(parent, SWT.BORDER);
        topPaddingText.addModifyListener(textModifyListener);
        applyLayoutData(topPaddingText, GridData.FILL_HORIZONTAL, 1);

        topPaddingUnitLabel = new Label(parent, SWT.NONE);
        topPaddingUnitLabel.setText(format.getSymbol());

        bottomPaddingLabel = new Label(parent, SWT.NONE);
        bottomPaddingLabel.setText("Bottom padding:");

        bottomPaddingText = new Text(parent, SWT.BORDER);
        bottomPaddingText.addModifyListener(textModifyListener);
        applyLayoutData(bottomPaddingText, GridData.FILL_HORIZONTAL, 1);

        bottomPaddingUnitLabel = new Label(parent, SWT.NONE);
        bottomPaddingUnitLabel.setText(format.getSymbol());
    }

    /*
     * Applies grid layout data to the given control.
     */
    private void applyLayoutData(Control control, int horizontalAlignment, int horizontalSpan) {
        // The GridData style bits set alignment and fill, while the span sets how many grid
        // columns the control covers.
        GridData gridData = new GridData(horizontalAlignment);
        gridData.horizontalSpan = horizontalSpan;
        control.setLayoutData(gridData);
    }

    /*
     * Returns new group with the given title and number of columns.
     */
    private Group createGroup(Composite parent, String text, int spanHorizontal, int columns) {
        Group group = new Group(parent, SWT.NONE);
        // Each group stretches across the dialog width; the column count applies to the grid
        // inside the group, not to the parent.
        GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);
        data.horizontalSpan = spanHorizontal;
        group.setLayoutData(data);
        group.setLayout(new GridLayout(columns, false));
        group.setText(text);
        return group;
    }

    /*
     * Stores settings on exit.
     */
    public void okPressed() {
        try {
            // A new object is created rather than updating the one passed in, so only the values
            // written by storeSettings end up in the result. For a group in shared mode the
            // individual setters are never called, and for a group in individual mode the shared
            // setter is never called.
            settings = new BoxBorderProperties();
            storeSettings(settings);
        } catch (Exception e) {
            // Failures from storeSettings, such as an InvalidUnitException from parseValue, are
            // logged and shown to the user through DesignerPlugin.
            DesignerPlugin.logInternalError(e);
            DesignerPlugin.reportError(e);
        }
        super.okPressed();
    }

    /*
     * Stores settings based on selected flags and values.
     */
    private void storeSettings(BoxBorderProperties settings) throws InvalidUnitException {

        // The radio state, not the enabled state, decides which branch runs. In shared mode only
        // setBorder is called; otherwise each of the four side setters gets a Byte built from its
        // own combo's index.
        if (sharedBorderButton.getSelection()) {
            settings.setBorder((byte) borderCombo.getSelectionIndex());
        } else {
            settings.setLeftBorder(new Byte((byte) leftBorderCombo.getSelectionIndex()));
            settings.setRightBorder(new Byte((byte) rightBorderCombo.getSelectionIndex()));
            settings.setTopBorder(new Byte((byte) topBorderCombo.getSelectionIndex()));
            settings.setBottomBorder(new Byte((byte) bottomBorderCombo.getSelectionIndex()));
        }

        // When the foreground-color check box is selected, no color setter is called at all, so
        // the new object keeps whatever colors its constructor gives it.
        if (!useForegroundColorButton.getSelection()) {

            if (sharedBorderColorButton.getSelection()) {
                settings.setBorderColor(getColor(borderColorSelector));
            } else {
                settings.setLeftBorderColor(getColor(leftBorderColorSelector));
                settings.setRightBorderColor(getColor(rightBorderColorSelector));
                settings.setTopBorderColor(getColor(topBorderColorSelector));
                settings.setBottomBorderColor(getColor(bottomBorderColorSelector));
            }
        }

        // The padding texts are parsed again here even though findError already checked them, and
        // parseValue can still throw InvalidUnitException, which okPressed catches.
        if (sharedPaddingButton.getSelection()) {
            settings.setPadding(format.parseValue(paddingText.getText()));
        } else {
            settings.setLeftPadding(new Integer(format.parseValue(leftPaddingText.getText())));
            settings.setRightPadding(new Integer(format.parseValue(rightPaddingText.getText())));
            settings.setTopPadding(new Integer(format.parseValue(topPaddingText.getText())));
            settings.setBottomPadding(new Integer(format.parseValue(bottomPaddingText.getText())));
        }
    }

    /*
     * Initializes dialog controls with settings specified in the constructor.
     */
    private void loadSettings(BoxBorderProperties settings) {

        updating = true;
        try {
            // The shared radio is chosen when hasZeroBorderWidths returns true. setSelection on a
            // radio sends no selection event, so the enablement update is called directly.
            boolean sharedBorder = settings.hasZeroBorderWidths();
            sharedBorderButton.setSelection(sharedBorder);
            individualBorderButton.setSelection(!sharedBorder);
            updateBorderEnablement();

            // All five combos are set regardless of mode, so switching radios later shows the
            // loaded values. A null side value selects index 0, the first style entry.
            borderCombo.select(settings.getBorder());
            leftBorderCombo.select(settings.getLeftBorder() == null ? 0 : (int) settings.getLeftBorder().byteValue());
            rightBorderCombo.select(settings.getRightBorder() == null ? 0 : (int) settings.getRightBorder().byteValue());
            topBorderCombo.select(settings.getTopBorder() == null ? 0 : (int) settings.getTopBorder().byteValue());
            bottomBorderCombo.select(settings.getBottomBorder() == null ? 0 : (int) settings.getBottomBorder().byteValue());

            // The check box is ticked only when hasNoBorderColors is true and the shared border
            // color is null. For example, a box with a shared color set leaves the box clear, so
            // that color stays editable.
            useForegroundColorButton.setSelection(settings.hasNoBorderColors() && settings.getBorderColor() == null);

            // Shared color mode follows hasNoBorderColors alone, independent of the check box;
            // updateColorEnablement combines the two.
            boolean sharedColors = settings.hasNoBorderColors();
            sharedBorderColorButton.setSelection(sharedColors);
            individualBorderColorButton.setSelection(!sharedColors);
            updateColorEnablement();

            // A null color leaves the selector at its current value instead of clearing it; see
            // setColorSelection.
            setColorSelection(borderColorSelector, settings.getBorderColor());
            setColorSelection(leftBorderColorSelector, settings.getLeftBorderColor());
            setColorSelection(rightBorderColorSelector, settings.getRightBorderColor());
            setColorSelection(topBorderColorSelector, settings.getTopBorderColor());
            setColorSelection(bottomBorderColorSelector, settings.getBottomBorderColor());

            // Padding mode is chosen the same way as border mode, using hasZeroPaddings, and its
            // enablement is likewise updated explicitly.
            boolean sharedPadding = settings.hasZeroPaddings();
            sharedPaddingButton.setSelection(sharedPadding);
            individualPaddingButton.setSelection(!sharedPadding);
            updatePaddingEnablement();

            // These setText calls fire the shared modify listener, which the updating flag keeps
            // from validating. A null side padding is shown as a formatted 0.
            paddingText.setText(format.formatValue(settings.getPadding()));
            leftPaddingText.setText(format.formatValue(settings.getLeftPadding() == null ? 0 : settings.getLeftPadding().intValue()));
            rightPaddingText.setText(format.formatValue(settings.getRightPadding() == null ? 0 : settings.getRightPadding().intValue()));
            topPaddingText.setText(format.formatValue(settings.getTopPadding() == null ? 0 : settings.getTopPadding().intValue()));
            bottomPaddingText.setText(format.formatValue(settings.getBottomPadding() == null ? 0 : settings.getBottomPadding().intValue()));

        } finally {
            // Clearing the flag in finally means it is reset even if a getter or format call
            // throws, so later user edits are still validated.
            updating = false;
        }
    }

    /*
     * Sets up an entry in the specified selector based on the given color.
     */
    private void setColorSelection(ColorSelector selector, Color color) {
        if (color != null) {
            // Copies the java.awt.Color components into an SWT RGB, since ColorSelector works with
            // RGB values.
            selector.setColorValue(new RGB(color.getRed(), color.getGreen(), color.getBlue()));
        }
    }

    /*
     * Returns the color which is currently selected.
     */
    private Color getColor(ColorSelector selector) {
        RGB value = selector.getColorValue();
        // Converts back to java.awt.Color for BoxBorderProperties; a null RGB yields null.
        return value == null ? null : new Color(value.red, value.green, value.blue);
    }

    /**
     * Returns the settings for the box border properties.
     * @return box border properties
     */
    public BoxBorderProperties getSettings() {
        // Before OK, this is the object given to the constructor; after OK, it is the newly stored
        // one.
        return settings;
    }

    /**
     * Handles the fact that some text field has changed.
     */
    public void onTextChanged() {
        // Every padding edit revalidates all padding fields in use and updates the OK button.
        updateErrorMessage();
    }

    /**
     * Handles the fact that some button has changed selection state.
     */
    public void onButtonSelected(Object widget) {
        // SWT sends a selection event to a radio button both when it becomes selected and when it
        // is deselected, so watching only the shared button of each pair also catches clicks on
        // its individual partner. Only the padding branch also revalidates, because the padding
        // mode changes which fields findError checks.
        if (sharedBorderButton == widget) {
            updateBorderEnablement();
        } else if (sharedBorderColorButton == widget) {
            updateColorEnablement();
        } else if (sharedPaddingButton == widget) {
            updatePaddingEnablement();
            updateErrorMessage();
        } else if (useForegroundColorButton == widget) {
            updateColorEnablement();
        }
    }

    /*
     * Updates enabled flag for the padding group.
     */
    private void updatePaddingEnablement() {
        // Shared mode enables the single padding row and disables all four side rows, and
        // individual mode does the opposite, so only one set is editable at a time.
        boolean shared = sharedPaddingButton.getSelection();
        paddingLabel.setEnabled(shared);
        paddingText.setEnabled(shared);
        paddingUnitLabel.setEnabled(shared);
        leftPaddingLabel.setEnabled(!shared);
        leftPaddingText.setEnabled(!shared);
        leftPaddingUnitLabel.setEnabled(!shared);
        topPaddingLabel.setEnabled(!shared);
        topPaddingText.setEnabled(!shared);
        topPaddingUnitLabel.setEnabled(!shared);
        rightPaddingLabel.setEnabled(!shared);
        rightPaddingText.setEnabled(!shared);
        rightPaddingUnitLabel.setEnabled(!shared);
        bottomPaddingLabel.setEnabled(!shared);
        bottomPaddingText.setEnabled(!shared);
        bottomPaddingUnitLabel.setEnabled(!shared);
    }

    /*
     * Updates enabled flag for the border color group.
     */
    private void updateColorEnablement() {

        // Ticking the foreground-color check box disables both radio buttons and every color
        // selector; otherwise the selected radio decides. For example, with the box unchecked and
        // individual selected, the four side selectors are enabled and the shared one is disabled.
        boolean allowColors = !useForegroundColorButton.getSelection();
        boolean sharedColors = allowColors && sharedBorderColorButton.getSelection();
        boolean individualColors = allowColors && individualBorderColorButton.getSelection();

        sharedBorderColorButton.setEnabled(allowColors);
        individualBorderColorButton.setEnabled(allowColors);

        borderColorLabel.setEnabled(sharedColors);
        borderColorSelector.setEnabled(sharedColors);

        leftBorderColorLabel.setEnabled(individualColors);
        leftBorderColorSelector.setEnabled(individualColors);

        topBorderColorLabel.setEnabled(individualColors);
        topBorderColorSelector.setEnabled(individualColors);

        rightBorderColorLabel.setEnabled(individualColors);
        rightBorderColorSelector.setEnabled(individualColors);

        bottomBorderColorLabel.setEnabled(individualColors);
        bottomBorderColorSelector.setEnabled(individualColors);
    }

    /*
     * Updates enabled flag for the border group.
     */
    private void updateBorderEnablement() {
        // Follows the same pattern as padding: the shared combo and the four side combos are never
        // enabled together.
        boolean shared = sharedBorderButton.getSelection();
        borderLabel.setEnabled(shared);
        borderCombo.setEnabled(shared);
        leftBorderLabel.setEnabled(!shared);
        leftBorderCombo.setEnabled(!shared);
        topBorderLabel.setEnabled(!shared);
        topBorderCombo.setEnabled(!shared);
        rightBorderLabel.setEnabled(!shared);
        rightBorderCombo.setEnabled(!shared);
        bottomBorderLabel.setEnabled(!shared);
        bottomBorderCombo.setEnabled(!shared);
    }

    /*
     * Checks for errors and updates status, message and button enablement.
     */
    private void updateErrorMessage() {
        // Skipped while loadSettings runs, when the OK button has not been created yet and
        // getButton would return null; revalidate performs the first real check later.
        if (!updating) {
            String error = findError();
            setErrorMessage(error);
            // A non-null message both shows in the title area and disables OK, so OK is enabled
            // only when every padding field in use passes validateText.
            getButton(IDialogConstants.OK_ID).setEnabled(error == null);
        }
    }

    /*
     * Checks for input errors.
     */
    private String findError() {

        String error = null;

        // Only the fields matching the current padding mode are checked, because those are the
        // ones storeSettings parses.
        if (sharedPaddingButton.getSelection()) {

            error = validateText(paddingText, "Padding");

        } else {

            // The side fields are checked in the order left, right, top, bottom, and the first
            // error wins. For example, an empty left field together with a negative top field
            // reports only "Left padding is required."
            error = validateText(leftPaddingText, "Left padding");

            if (error == null) {
                error = validateText(rightPaddingText, "Right padding");
            }

            if (error == null) {
                error = validateText(topPaddingText, "Top padding");
            }

            if (error == null) {
                error = validateText(bottomPaddingText, "Bottom padding");
            }
        }

        return error;
    }

    /*
     * Tests if the string is valid and returns an error message if not.
     */
    private String validateText(Text text, String label) {

        String value = text.getText();

        // Blank or whitespace-only text fails before parsing; for example, "  " in the shared
        // field gives "Padding is required."
        if (value == null || value.trim().length() == 0) {
            return label + " is required.";
        }

        int coordinate = 0;
        try {
            // parseValue throws InvalidUnitException for text it cannot read, and that is turned
            // into the invalid-format message.
            coordinate = format.parseValue(value);
        } catch (InvalidUnitException e) {
            return label + " has an invalid format.";
        }

        // Zero passes; only negative values are refused, with the unit symbol appended to the
        // message.
        if (coordinate < 0) {
            return label + " must be greater or equal to 0 " + format.getSymbol();
        }

        return null;
    }

    /*
     * Updates message, status and button enablement.
     */
    static public void revalidate(BoxSettingsDialog instance) {
        // Static entry point used by the deferred Runnable in createDialogArea; it runs the same
        // check as a text edit does.
        instance.updateErrorMessage();
    }

}
