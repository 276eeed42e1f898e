/*
 * Builds an Eclipse preference page with five tabs (PDF, HTML, Excel, CSV, XML) for editing export
 * settings kept in the plugin's preference store. init takes the editor registry from the
 * workbench. createContents then builds each tab, fills the widgets from the store through
 * loadPreferences and runs validate once. performOk writes every widget back under "export." keys,
 * and performDefaults refills the widgets from the store's defaults. Widget listeners call
 * revalidate, which checks viewer paths and encodings and marks the page valid or invalid with a
 * single error message. The shared updating flag stops validation while widgets are filled in bulk
 * and while a validation is already running.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.PreferenceTextUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The page creates and owns every widget it shows; the static accessors at the end hand those same
 * widget fields to code that holds a page instance.
 */
public class ExportPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private IWorkbench workbench;

    /**
     * Set by init and read while the CSV and XML tabs are built, so init has to run before
     * createContents; performDefaults and loadPreferences also use it to turn stored editor ids
     * back into descriptors.
     */
    private IEditorRegistry editorRegistry;
    /**
     * Orders editor descriptors by label using String.compareTo, which is case-sensitive: "Text
     * Editor" sorts before "XML Editor", and any label starting with an uppercase letter sorts
     * before one starting with a lowercase letter. The TreeSets in getCsvEditors and getXmlEditors
     * use it, so two descriptors with equal labels count as one entry there.
     */
    private Comparator editorComparator = new Comparator() {
        public int compare(Object obj1,Object obj2) {
            return ((IEditorDescriptor) obj1).getLabel().compareTo(((IEditorDescriptor) obj2).getLabel());
        }
    };

    /**
     * Shows a descriptor by its label in the internal viewer combos; a null element is shown as an
     * empty string instead of reaching the cast.
     */
    private ILabelProvider labelProvider = new LabelProvider() {
        public String getText(Object obj) {
            return obj == null ? "" : ((IEditorDescriptor) obj).getLabel();
        }
    };

    /**
     * Fields with this listener revalidate on every edit. SWT also sends modify events for setText
     * calls made in code, which is why the bulk loaders raise the updating flag first.
     */
    private ModifyListener modifyListener = new ModifyListener() {
        public void modifyText(ModifyEvent event) {
            revalidate(ExportPreferencePage.this);
        }
    };

    /**
     * Used by the editable encoding combos so that picking an item from the drop-down revalidates
     * just as typing does; the normal and the default (Enter) selection paths do the same thing.
     */
    private SelectionListener selectionListener = new SelectionListener() {
        public void widgetSelected(SelectionEvent event) {
            revalidate(ExportPreferencePage.this);
        }
        public void widgetDefaultSelected(SelectionEvent event) {
            revalidate(ExportPreferencePage.this);
        }
    };

    private Text pdfViewerText;

    private Text htmlViewerText;
    private Combo htmlEncodingCombo;
    private Button htmlRemoveEmptySpaceButton;
    private Button htmlWhitePageButton;
    private Button useAlignImagesButton;

    private Text xlsViewerText;
    private Button xlsRemoveEmptySpaceButton;
    private Button xlsWhitePageButton;
    private Button xlsAutodetectButton;

    /**
     * CSV preview controls: the radio pair decides whether the combo or the path field and Browse
     * button are enabled, and whether findValidationError checks the path at all.
     */
    private Button csvInternalViewerButton;
    private ComboViewer csvInternalViewerCombo;
    private Button csvExternalViewerButton;
    private Text csvViewerText;
    private Button csvBrowseButton;
    private Combo csvEncodingCombo;
    private Text csvDelimiterText;

    private Button xmlInternalViewerButton;
    private ComboViewer xmlInternalViewerCombo;
    private Button xmlExternalViewerButton;
    private Text xmlViewerText;
    private Button xmlBrowseButton;
    private Text xmlDtdText;

    /**
     * True while loadPreferences or performDefaults fills widgets, or while validate itself runs.
     * validate does nothing while it is set, so the many modify events raised during a bulk fill
     * do not each recompute the error, and validate cannot re-enter itself through a listener.
     */
    private boolean updating;

    /**
     * Suggestions for the encoding combos. These six are the charsets every Java platform must
     * support, but the combos are editable, so any other name can be typed; checkEncoding then
     * judges it.
     */
    private static final String[] ENCODINGS = new String[] { "US-ASCII", "ISO-8859-1", "UTF-8", "UTF-16BE", "UTF-16LE", "UTF-16" };

    public ExportPreferencePage() {
    	setTitle("Test title");
    }

    /**
     * Binds the page to the plugin's store, so getPreferenceStore in performOk, performDefaults
     * and loadPreferences all read and write that one store.
     */
    public IPreferenceStore doGetPreferenceStore() {
    	return(DesignerPlugin.getInstance().getPreferenceStore());
    }

    /**
     * Tabs appear in the order their createTab calls run. loadPreferences suppresses validation
     * while it fills the widgets, so the explicit validate afterwards is what sets the initial
     * error message and valid state. Without it, a stored value that is already invalid, such as a
     * viewer path that no longer exists, would go unreported until the user edits some field.
     */
    public Control createContents(Composite parent) {
    	TabFolder folder = new TabFolder(parent,SWT.NONE);

        /*
         * Create the PDF page
         */
    	createPdfTab(createTab(folder,"PDF"));

        /*
         * Create the HTML page
         */
    	createHtmlTab(createTab(folder,"HTML"));

        /*
         * Create the Excel page
         */
    	createExcelTab(createTab(folder,"Excel"));

        /*
         * Create the CSV page
         */
    	createCsvTab(createTab(folder,"CSV"));

        /*
         * Create the XML page
         */
    	createXmlTab(createTab(folder,"XML"));

        loadPreferences();

    	validate();

        return(folder);
    }

    /**
     * Holds only the external viewer row: a label, the path field and a Browse button that writes
     * the chosen file into the field.
     */
    private void createPdfTab(Composite tab) {
    	tab.setLayout(new GridLayout(1,false));

        Group group = new Group(tab,SWT.NONE);
    	group.setText("Preview");
    	GridLayout layout = new GridLayout(2,false);
    	group.setLayout(layout);
    	group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        layout = new GridLayout(3,false);
        group.setLayout(layout);

        Label label = new Label(group,SWT.NONE);
        label.setText("External viewer:");

        pdfViewerText = new Text(group,SWT.BORDER);
        pdfViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pdfViewerText.addModifyListener(modifyListener);

        final Button browseButton = new Button(group,SWT.PUSH);
        browseButton.setText("Browse...");
        browseButton.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent event) {
	        	// open returns null when the user cancels, and the field is then left as it was;
	        	// otherwise setText fires the modify listener, so the new path is checked at once.
	        	FileDialog dialog = new FileDialog(browseButton.getShell(),SWT.OPEN);
	        	dialog.setText("Select PDF Viewer");
	        	String filename = dialog.open();
                if (filename != null) {
                    pdfViewerText.setText(filename);
                }
            }
        });
    }

    /**
     * Builds the same viewer row as the PDF tab, then an Options group on a two-column grid: the
     * encoding label and combo share one row, and each check box spans both columns to get a row
     * of its own.
     */
    private void createHtmlTab(Composite tab) {
        tab.setLayout(new GridLayout(1,false));

        Group group = new Group(tab,SWT.NONE);
        group.setText("Preview");
        GridLayout layout = new GridLayout(3,false);
        group.setLayout(layout);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label label = new Label(group,SWT.NONE);
        label.setText("External viewer:");

        htmlViewerText = new Text(group,SWT.BORDER);
        htmlViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        htmlViewerText.addModifyListener(modifyListener);

        final Button browseButton = new Button(group,SWT.PUSH);
        browseButton.setText("Browse...");
        browseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                FileDialog dialog = new FileDialog(browseButton.getShell(),SWT.OPEN);
                dialog.setText("Select HTML Viewer");
                String filename = dialog.open();
                if (filename != null) {
                    htmlViewerText.setText(filename);
                }
            }
        });

        /*
         * Options
         */
        group = new Group(tab,SWT.NONE);
        group.setText("Options");

        layout = new GridLayout(2,false);
        group.setLayout(layout);

        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        label = new Label(group,SWT.NONE);
        label.setText("Encoding:");

        // Not read-only, so a charset name outside ENCODINGS can be typed; both listeners are
        // attached because choosing an item and typing raise different events.
        htmlEncodingCombo = new Combo(group,SWT.BORDER);
        GridData layoutData = new GridData();
        layoutData.horizontalSpan = 1;
        htmlEncodingCombo.setLayoutData(layoutData);
        htmlEncodingCombo.setItems(ENCODINGS);
        htmlEncodingCombo.addSelectionListener(selectionListener);
        htmlEncodingCombo.addModifyListener(modifyListener);

        htmlRemoveEmptySpaceButton = new Button(group,SWT.CHECK);
        layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        layoutData.horizontalSpan = 2;
        htmlRemoveEmptySpaceButton.setLayoutData(layoutData);
        htmlRemoveEmptySpaceButton.setText("Remove empty space between rows");

        htmlWhitePageButton = new Button(group,SWT.CHECK);
        layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        layoutData.horizontalSpan = 2;
        htmlWhitePageButton.setLayoutData(layoutData);
        htmlWhitePageButton.setText("White page background");

        useAlignImagesButton = new Button(group,SWT.CHECK);
        layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        layoutData.horizontalSpan = 2;
        useAlignImagesButton.setLayoutData(layoutData);
        useAlignImagesButton.setText("Use images for align");
    	
    }

    /**
     * Builds a viewer row like the PDF tab, then three check boxes that each span the two columns
     * of the Options group. The check boxes carry no listeners because validation never reads
     * them; only performOk does.
     */
    private void createExcelTab(Composite tab) {
        tab.setLayout(new GridLayout(1,false));

        Group group = new Group(tab,SWT.NONE);
    	group.setText("Preview");
        GridLayout layout = new GridLayout(3,false);
        group.setLayout(layout);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label label = new Label(group,SWT.NONE);
        label.setText("External viewer:");

        xlsViewerText = new Text(group,SWT.BORDER);
        xlsViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        xlsViewerText.addModifyListener(modifyListener);

        final Button browseButton = new Button(group,SWT.PUSH);
        browseButton.setText("Browse...");
        browseButton.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent event) {
	        	FileDialog dialog = new FileDialog(browseButton.getShell(),SWT.OPEN);
	        	dialog.setText("Select Excel Viewer");
	        	String filename = dialog.open();
	        	if (filename != null) {
	        		xlsViewerText.setText(filename);
	        	}
        	}
        });

        /*
         * Options
         */
        group = new Group(tab,SWT.NONE);
    	group.setText("Options");

        layout = new GridLayout(2,false);
        group.setLayout(layout);

        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        xlsRemoveEmptySpaceButton = new Button(group,SWT.CHECK);
        GridData layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        layoutData.horizontalSpan = 2;
        xlsRemoveEmptySpaceButton.setLayoutData(layoutData);
        xlsRemoveEmptySpaceButton.setText("Remove empty space between rows");

        xlsWhitePageButton = new Button(group,SWT.CHECK);
        layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        layoutData.horizontalSpan = 2;
        xlsWhitePageButton.setLayoutData(layoutData);
        xlsWhitePageButton.setText("White page background");

        xlsAutodetectButton = new Button(group,SWT.CHECK);
        layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        layoutData.horizontalSpan = 2;
        xlsAutodetectButton.setLayoutData(layoutData);
        xlsAutodetectButton.setText("Autodetect cell type");
    }

    /**
     * Adds a choice between an internal editor and an external program. Both radio buttons sit in
     * the Preview group, so SWT keeps them mutually exclusive. Each radio's listener enables only
     * the controls on its own row, and because a radio also fires when it is switched off, moving
     * from one to the other updates both rows.
     */
    private void createCsvTab(Composite tab) {
        tab.setLayout(new GridLayout(1,false));

        Group group = new Group(tab,SWT.NONE);
        group.setText("Preview");
        GridLayout layout = new GridLayout(3,false);
        group.setLayout(layout);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        csvInternalViewerButton = new Button(group,SWT.RADIO);
        csvInternalViewerButton.setText("Internal viewer:");

        csvInternalViewerCombo = new ComboViewer(group,SWT.BORDER | SWT.READ_ONLY);
        csvInternalViewerCombo.setContentProvider(new ArrayContentProvider());
        csvInternalViewerCombo.setLabelProvider(labelProvider);
        // The editor list is read from the registry once, when the tab is built.
        csvInternalViewerCombo.setInput(getCsvEditors());
        GridData layoutData = new GridData();
        layoutData.horizontalSpan = 2;
        csvInternalViewerCombo.getCombo().setLayoutData(layoutData);

        csvInternalViewerButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // getSelection is read rather than assumed true because this listener also runs
                // when the partner radio switches this one off.
                csvInternalViewerCombo.getCombo().setEnabled(csvInternalViewerButton.getSelection());
                revalidate(ExportPreferencePage.this);
            }
            public void widgetDefaultSelected(SelectionEvent event) {
                widgetSelected(event);
            }
        });

        csvExternalViewerButton = new Button(group,SWT.RADIO);
        csvExternalViewerButton.setText("External viewer:");

        csvViewerText = new Text(group,SWT.BORDER);
        csvViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        csvViewerText.addModifyListener(modifyListener);

        csvBrowseButton = new Button(group,SWT.PUSH);
        csvBrowseButton.setText("Browse...");
        csvBrowseButton.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent event) {
	        	FileDialog dialog = new FileDialog(csvBrowseButton.getShell(),SWT.OPEN);
	        	dialog.setText("Select CSV Viewer");
	        	String filename = dialog.open();
	        	if (filename != null) {
	        		csvViewerText.setText(filename);
	        	}
        	}
        });

        csvExternalViewerButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                csvViewerText.setEnabled(csvExternalViewerButton.getSelection());
                csvBrowseButton.setEnabled(csvExternalViewerButton.getSelection());
                // The CSV path is validated only while this radio is selected, so toggling it can
                // add or remove the "file not found" error without the path changing.
                revalidate(ExportPreferencePage.this);
            }
            public void widgetDefaultSelected(SelectionEvent event) {
                widgetSelected(event);
            }
        });

        /*
         * Options
         */
        group = new Group(tab,SWT.NONE);
        group.setText("Options");

        layout = new GridLayout(2,false);
        group.setLayout(layout);

        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label label = new Label(group,SWT.NONE);
        label.setText("Encoding:");

        // Same editable encoding combo as on the HTML tab, validated the same way by
        // checkEncoding.
        csvEncodingCombo = new Combo(group,SWT.BORDER);
        layoutData = new GridData();
        layoutData.horizontalSpan = 1;
        csvEncodingCombo.setLayoutData(layoutData);
        csvEncodingCombo.setItems(ENCODINGS);
        csvEncodingCombo.addSelectionListener(selectionListener);
        csvEncodingCombo.addModifyListener(modifyListener);

        label = new Label(group,SWT.NONE);
        label.setText("Field delimiter:");

        // This field has no listener and findValidationError does not read it; performOk stores
        // its text as it stands.
        csvDelimiterText = new Text(group,SWT.BORDER);
        layoutData = new GridData(GridData.FILL_HORIZONTAL);
        csvDelimiterText.setLayoutData(layoutData);
    }

    /**
     * Mirrors the CSV preview group: a radio pair that chooses between an internal editor combo
     * and an external program path, with the same enable and disable logic.
     */
    private void createXmlTab(Composite tab) {
        tab.setLayout(new GridLayout(1,false));

        Group group = new Group(tab,SWT.NONE);
        group.setText("Preview");
        GridLayout layout = new GridLayout(3,false);
        group.setLayout(layout);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        xmlInternalViewerButton = new Button(group,SWT.RADIO);
        xmlInternalViewerButton.setText("Internal viewer:");

        xmlInternalViewerCombo = new ComboViewer(group,SWT.BORDER | SWT.READ_ONLY);
        xmlInternalViewerCombo.setContentProvider(new ArrayContentProvider());
        xmlInternalViewerCombo.setLabelProvider(labelProvider);
        // Input comes from getXmlEditors, which leaves the designer's report editor out of the
        // list.
        xmlInternalViewerCombo.setInput(getXmlEditors());
        GridData layoutData = new GridData();
        layoutData.horizontalSpan = 2;
        xmlInternalViewerCombo.getCombo().setLayoutData(layoutData);

        xmlInternalViewerButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                xmlInternalViewerCombo.getCombo().setEnabled(xmlInternalViewerButton.getSelection());
                revalidate(ExportPreferencePage.this);
            }
            public void widgetDefaultSelected(SelectionEvent event) {
                widgetSelected(event);
            }
        });

        xmlExternalViewerButton = new Button(group,SWT.RADIO);
        xmlExternalViewerButton.setText("External viewer:");

        xmlViewerText = new Text(group,SWT.BORDER);
        xmlViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        xmlViewerText.addModifyListener(modifyListener);

        xmlBrowseButton = new Button(group,SWT.PUSH);
        xmlBrowseButton.setText("Browse...");
        xmlBrowseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                FileDialog dialog = new FileDialog(xmlBrowseButton.getShell(),SWT.OPEN);
                dialog.setText("Select XML Viewer");
                String filename = dialog.open();
                if (filename != null) {
                    xmlViewerText.setText(filename);
                }
            }
        });

        xmlExternalViewerButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                xmlViewerText.setEnabled(xmlExternalViewerButton.getSelection());
                xmlBrowseButton.setEnabled(xmlExternalViewerButton.getSelection());
                // Browse is enabled and disabled together with the path field, so a file can be
                // picked only while the external option is chosen.
                revalidate(ExportPreferencePage.this);
            }
            public void widgetDefaultSelected(SelectionEvent event) {
                widgetSelected(event);
            }
        });
    }

    /**
     * Collects the XML internal-viewer choices: the editors the registry returns for a file named
     * dummy.xml, plus the default text editor, without the report editor, sorted by label. If
     * findEditor does not know either id it returns null and that step is skipped.
     */
    private IEditorDescriptor[] getXmlEditors() {
        TreeSet editors = new TreeSet(editorComparator);
        editors.addAll(Arrays.asList(editorRegistry.getEditors("dummy.xml")));

        // Special-case for DefaultTextEditor
        IEditorDescriptor defaultEditor = editorRegistry.findEditor("org.eclipse.ui.DefaultTextEditor");
        if (defaultEditor != null) {
            editors.add(defaultEditor);
        }

        IEditorDescriptor reportEditor = editorRegistry.findEditor("com.elsanex.designer.editors.ReportEditor");
        if (reportEditor != null) {
            // Removal goes through the label comparator, so any entry whose label equals the
            // report editor's label is dropped as well.
            editors.remove(reportEditor);
        }

        // toArray with a correctly sized array fills that array in the TreeSet's label order; the
        // cast is needed because the raw TreeSet gives no element type.
        return((IEditorDescriptor[]) editors.toArray(new IEditorDescriptor[editors.size()]));
    }

    /**
     * Collects the CSV choices by joining the editors the registry returns for .txt and .csv names
     * with the default text editor. An editor offered for both names has one label, so the sorted
     * set keeps a single entry; an empty result from the registry adds nothing.
     */
    private IEditorDescriptor[] getCsvEditors() {
        TreeSet editors = new TreeSet(editorComparator);
        editors.addAll(Arrays.asList(editorRegistry.getEditors("dummy.txt")));
        editors.addAll(Arrays.asList(editorRegistry.getEditors("dummy.csv")));

        //Special-case for DefaultTextEditor
        IEditorDescriptor defaultEditor = editorRegistry.findEditor("org.eclipse.ui.DefaultTextEditor");
        if (defaultEditor != null) {
            editors.add(defaultEditor);
        }

        return((IEditorDescriptor[]) editors.toArray(new IEditorDescriptor[editors.size()]));
    }

    /**
     * The composite's parent must be the TabFolder itself or setControl rejects it; each new item
     * is appended after the existing ones, so the order of calls gives the order of the tabs.
     */
    private Composite createTab(TabFolder parent,String name) {
        Composite tab = new Composite(parent,SWT.NONE);

        TabItem tabItem = new TabItem(parent,SWT.NONE);
        tabItem.setText(name);
        tabItem.setControl(tab);

        return(tab);
    }

    /**
     * The workbench calls this before createContents; the registry stored here is needed as soon
     * as the CSV tab asks for its editor list.
     */
    public void init(IWorkbench workbench) {
        this.workbench = workbench;

        editorRegistry = workbench.getEditorRegistry();
    }

    /**
     * Writes every widget into the store under its "export." key, storing values as shown,
     * including empty strings and the path of a viewer option that is not selected. Returning true
     * lets the dialog accept the change.
     */
    public boolean performOk() {
        IPreferenceStore store = getPreferenceStore();

        store.setValue("export.pdfExternalViewer",pdfViewerText.getText());

        store.setValue("export.htmlExternalViewer",htmlViewerText.getText());
        store.setValue("export.htmlEncoding",htmlEncodingCombo.getText());
        store.setValue("export.htmlRemoveEmptySpace",htmlRemoveEmptySpaceButton.getSelection());
        store.setValue("export.htmlWhitePageBg",htmlWhitePageButton.getSelection());
        store.setValue("export.useAlignImages",useAlignImagesButton.getSelection());

        store.setValue("export.xlsExternalViewer",xlsViewerText.getText());
        store.setValue("export.xlsRemoveEmptySpace",xlsRemoveEmptySpaceButton.getSelection());
        store.setValue("export.xlsWhitePageBg",xlsWhitePageButton.getSelection());
        store.setValue("export.xlsAutodetectCellType",xlsAutodetectButton.getSelection());

        // The radio choice is saved on its own, so both the internal editor id and the external
        // path are kept whichever option is chosen.
        store.setValue("export.csvUseInternalViewer",csvInternalViewerButton.getSelection());
        StructuredSelection selection = (StructuredSelection) csvInternalViewerCombo.getSelection();
        // An empty combo selection makes getFirstElement return null, which resets the key to its
        // default rather than storing an empty id; for example, a combo whose editor list came
        // back empty leaves the default id in place.
        Object selectedItem = selection.getFirstElement();
        IEditorDescriptor descriptor = (IEditorDescriptor) selectedItem;
        if (descriptor != null) {
            store.setValue("export.csvInternalViewer",descriptor.getId());
        } else {
            store.setToDefault("export.csvInternalViewer");
        }
        store.setValue("export.csvExternalViewer",csvViewerText.getText());
        store.setValue("export.csvEncoding",csvEncodingCombo.getText());
        store.setValue("export.csvFieldDelimiter",csvDelimiterText.getText());

    	store.setValue("export.xmlUseInternalViewer",xmlInternalViewerButton.getSelection());
        selection = (StructuredSelection) xmlInternalViewerCombo.getSelection();
        selectedItem = selection.getFirstElement();
        descriptor = (IEditorDescriptor) selectedItem;
        if (descriptor != null) {
            store.setValue("export.xmlInternalViewer",descriptor.getId());
        } else {
            store.setToDefault("export.xmlInternalViewer");
        }
        store.setValue("export.xmlExternalViewer",xmlViewerText.getText());

        if (xmlDtdText != null) {
        	store.setValue("export.xmlDtdLocation",xmlDtdText.getText());
        }

        return(true);
    }

    /**
     * Restores the widgets from the store's default values; nothing is written to the store until
     * performOk. Radio selections and enabled states are set directly because a setSelection call
     * made in code raises no selection event, so the radio listeners would not keep the rows in
     * step.
     */
    public void performDefaults() {
        IPreferenceStore store = getPreferenceStore();
        // Set for the same reason as in loadPreferences; validate() runs once after all fields
        // have been reset.
        updating = true;

        pdfViewerText.setText(PreferenceTextUtil.toText(store.getDefaultString("export.pdfExternalViewer")));

        htmlViewerText.setText(PreferenceTextUtil.toText(store.getDefaultString("export.htmlExternalViewer")));
        htmlEncodingCombo.setText(PreferenceTextUtil.toText(store.getDefaultString("export.htmlEncoding")));
        htmlRemoveEmptySpaceButton.setSelection(store.getDefaultBoolean("export.htmlRemoveEmptySpace"));
        htmlWhitePageButton.setSelection(store.getDefaultBoolean("export.htmlWhitePageBg"));
        useAlignImagesButton.setSelection(store.getDefaultBoolean("export.useAlignImages"));

        xlsViewerText.setText(PreferenceTextUtil.toText(store.getDefaultString("export.xlsExternalViewer")));
        xlsRemoveEmptySpaceButton.setSelection(store.getDefaultBoolean("export.xlsRemoveEmptySpace"));
        xlsWhitePageButton.setSelection(store.getDefaultBoolean("export.xlsWhitePageBg"));
        xlsAutodetectButton.setSelection(store.getDefaultBoolean("export.xlsAutodetectCellType"));

        boolean internal = store.getDefaultBoolean("export.csvUseInternalViewer");
        csvInternalViewerButton.setSelection(internal);
        csvExternalViewerButton.setSelection(!internal);
        csvInternalViewerCombo.getCombo().setEnabled(internal);
        csvViewerText.setEnabled(!internal);
        csvBrowseButton.setEnabled(!internal);
        String viewerId = store.getDefaultString("export.csvInternalViewer");
        // findEditor returns null for an unknown id, and the combo then keeps whatever it was
        // showing.
        IEditorDescriptor descriptor = editorRegistry.findEditor(viewerId);
        if (descriptor != null) {
            csvInternalViewerCombo.setSelection(new StructuredSelection(descriptor));
        }

        csvViewerText.setText(PreferenceTextUtil.toText(store.getDefaultString("export.csvExternalViewer")));
        csvEncodingCombo.setText(PreferenceTextUtil.toText(store.getDefaultString("export.csvEncoding")));
        csvDelimiterText.setText(PreferenceTextUtil.toText(store.getDefaultString("export.csvFieldDelimiter")));

        internal = store.getDefaultBoolean("export.xmlUseInternalViewer");
        xmlInternalViewerButton.setSelection(internal);
        xmlExternalViewerButton.setSelection(!internal);
        xmlInternalViewerCombo.getCombo().setEnabled(internal);
        xmlViewerText.setEnabled(!internal);
        xmlBrowseButton.setEnabled(!internal);
        viewerId = store.getDefaultString("export.xmlInternalViewer");
        descriptor = editorRegistry.findEditor(viewerId);
        if (descriptor != null) {
        	xmlInternalViewerCombo.setSelection(new StructuredSelection(descriptor));
        }
        xmlViewerText.setText(PreferenceTextUtil.toText(store.getDefaultString("export.xmlExternalViewer")));

        if (xmlDtdText != null) {
        	xmlDtdText.setText(PreferenceTextUtil.toText(store.getDefaultString("export.xmlDtdLocation")));
        }

        updating = false;
        // Clearing the flag first lets validate check all the restored defaults at once;
        // super.performDefaults then runs the base page's own default handling.
        validate();
        super.performDefaults();
    }

    /**
     * Reads the current values into the widgets. updating stays true for the whole fill, so the
     * modify events from each setText do not trigger validation; createContents calls validate
     * once afterwards. Radio pairs and their dependent controls are set explicitly, since
     * selection set in code does not fire the listeners that usually keep them in step.
     */
    private void loadPreferences() {
        IPreferenceStore store = getPreferenceStore();
        updating = true;

        pdfViewerText.setText(PreferenceTextUtil.toText(store.getString("export.pdfExternalViewer")));

    	htmlViewerText.setText(PreferenceTextUtil.toText(store.getString("export.htmlExternalViewer")));
    	htmlEncodingCombo.setText(PreferenceTextUtil.toText(store.getString("export.htmlEncoding")));
        htmlRemoveEmptySpaceButton.setSelection(store.getBoolean("export.htmlRemoveEmptySpace"));
        htmlWhitePageButton.setSelection(store.getBoolean("export.htmlWhitePageBg"));
        useAlignImagesButton.setSelection(store.getBoolean("export.useAlignImages"));

        xlsViewerText.setText(PreferenceTextUtil.toText(store.getString("export.xlsExternalViewer")));
        xlsRemoveEmptySpaceButton.setSelection(store.getBoolean("export.xlsRemoveEmptySpace"));
        xlsWhitePageButton.setSelection(store.getBoolean("export.xlsWhitePageBg"));
        xlsAutodetectButton.setSelection(store.getBoolean("export.xlsAutodetectCellType"));

        boolean internal = store.getBoolean("export.csvUseInternalViewer");
        csvInternalViewerButton.setSelection(internal);
        csvExternalViewerButton.setSelection(!internal);
        csvInternalViewerCombo.getCombo().setEnabled(internal);
        csvViewerText.setEnabled(!internal);
        csvBrowseButton.setEnabled(!internal);
        String viewerId = store.getString("export.csvInternalViewer");
        IEditorDescriptor descriptor = editorRegistry.findEditor(viewerId);
        // Example: a stored id of an editor that is no longer registered gives null here, so the
        // store's default id is looked up instead; if that also fails the combo stays without a
        // selection, and performOk will then reset the key to its default.
        if (descriptor == null) {
            descriptor = editorRegistry.findEditor(store.getDefaultString("export.csvInternalViewer"));
        }
        if (descriptor != null) {
            csvInternalViewerCombo.setSelection(new StructuredSelection(descriptor));
        }

        csvViewerText.setText(PreferenceTextUtil.toText(store.getString("export.csvExternalViewer")));
        csvEncodingCombo.setText(PreferenceTextUtil.toText(store.getString("export.csvEncoding")));
        csvDelimiterText.setText(PreferenceTextUtil.toText(store.getString("export.csvFieldDelimiter")));
        internal = store.getBoolean("export.xmlUseInternalViewer");
        xmlInternalViewerButton.setSelection(internal);
        xmlExternalViewerButton.setSelection(!internal);
        xmlInternalViewerCombo.getCombo().setEnabled(internal);
        xmlViewerText.setEnabled(!internal);
        xmlBrowseButton.setEnabled(!internal);
        viewerId = store.getString("export.xmlInternalViewer");
        descriptor = editorRegistry.findEditor(viewerId);
        if (descriptor == null) {
        	descriptor = editorRegistry.findEditor(store.getDefaultString("export.xmlInternalViewer"));
        }
        if (descriptor != null) {
        	xmlInternalViewerCombo.setSelection(new StructuredSelection(descriptor));
        }
        xmlViewerText.setText(PreferenceTextUtil.toText(store.getString("export.xmlExternalViewer")));

        if (xmlDtdText != null) {
        	xmlDtdText.setText(PreferenceTextUtil.toText(store.getString("export.xmlDtdLocation")));
        }

        updating = false;
    }

    /**
     * Recomputes the page's single error message and its valid state; setErrorMessage(null) clears
     * an old message once everything passes. The flag check turns calls made during a bulk fill,
     * or from a listener fired during validation, into no-ops.
     */
    private void validate() {
        if (!updating) {
            updating = true;
            String errorMessage = findValidationError();
            setErrorMessage(errorMessage);
            setValid(errorMessage == null);
            updating = false;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first problem, so only one message shows at
     * a time. For example, with a missing PDF viewer and a bad CSV encoding, only the PDF message
     * appears until that path is corrected. The CSV and XML paths are checked only while their
     * external radio is selected, so a stale path behind the internal option never blocks the
     * page.
     */
    private String findValidationError() {
    	String errorMessage = checkViewerPath(pdfViewerText.getText(),"PDF external viewer");
    	if (errorMessage == null) {
            errorMessage = checkViewerPath(htmlViewerText.getText(),"HTML external viewer");
    	}
    	if (errorMessage == null) {
    		errorMessage = checkEncoding(htmlEncodingCombo.getText(),"HTML encoding");
    	}
    	if (errorMessage == null) {
            errorMessage = checkViewerPath(xlsViewerText.getText(),"Excel external viewer");
    	}
    	if (errorMessage == null) {
    		if (csvExternalViewerButton.getSelection()) {
                errorMessage = checkViewerPath(csvViewerText.getText(),"CSV external viewer");
            }
    	}
    	if (errorMessage == null) {
    		errorMessage = checkEncoding(csvEncodingCombo.getText(),"CSV encoding");
    	}
    	if (errorMessage == null) {
    		if (xmlExternalViewerButton.getSelection()) {
                errorMessage = checkViewerPath(xmlViewerText.getText(),"XML external viewer");
            }
    	}
        return(errorMessage);
    }

    /**
     * A null, empty or blank path is accepted and means no external viewer is set. Otherwise the
     * path only has to exist: a relative path is resolved against the process's working directory,
     * and a directory passes as well. Example: "/opt/none/viewer" that does not exist, checked for
     * the PDF field, returns "PDF external viewer file not found."
     */
    private String checkViewerPath(String path,String viewer) {
    	if (path == null || path.trim().equals("")) {
    		return(null);
    	}
    	File f = new File(path);
    	if (!f.exists()) {
    		return(viewer + " file not found.");
    	}
    	return(null);
    }

    /**
     * Unlike viewer paths, an empty encoding is an error: "" makes Charset.isSupported throw, and
     * the catch counts that as unsupported. "UTF-8" or any alias the runtime knows passes, while
     * an unknown name yields "Invalid HTML encoding" or "Invalid CSV encoding", depending on the
     * label passed in.
     */
    private String checkEncoding(String encoding,String label) {
    	boolean supported;
    	try {
    		supported = encoding != null && Charset.isSupported(encoding);
    	} catch (IllegalArgumentException e) {
    		// illegal charset names (e.g. empty) count as unsupported
    		supported = false;
    	}
    	if (!supported) {
    		return("Invalid " + label);
    	}
    	return(null);
    }

    /**
     * Static entry point used by the listener fields and the radio handlers; it forwards to the
     * private validate, so the same updating guard applies.
     */
    public static void revalidate(ExportPreferencePage dialog) {
        dialog.validate();
    }

    /**
     * These static getters give code holding a page instance direct access to its widgets; each
     * returns null until createContents has built the matching tab.
     */
    public static Button getCsvInternalViewerButton(ExportPreferencePage dialog) {
        return(dialog.csvInternalViewerButton);
    }

    public static ComboViewer getCsvInternalViewerCombo(ExportPreferencePage dialog) {
        return(dialog.csvInternalViewerCombo);
    }

    public static Button getCsvBrowseButton(ExportPreferencePage dialog) {
        return(dialog.csvBrowseButton);
    }

    public static Button getCsvExternalButton(ExportPreferencePage dialog) {
        return(dialog.csvExternalViewerButton);
    }

    public static Text getCsvViewerText(ExportPreferencePage dialog) {
        return(dialog.csvViewerText);
    }

    public static Button getXmlInternalButton(ExportPreferencePage dialog) {
        return(dialog.xmlInternalViewerButton);
    }

    public static Button getXmlExternalButton(ExportPreferencePage dialog) {
        return(dialog.xmlExternalViewerButton);
    }

    public static ComboViewer getXmlInternalCombo(ExportPreferencePage dialog) {
        return(dialog.xmlInternalViewerCombo);
    }

    public static Text getXmlViewerText(ExportPreferencePage dialog) {
        return(dialog.xmlViewerText);
    }

    public static Button getXmlBrowseButton(ExportPreferencePage dialog) {
        return(dialog.xmlBrowseButton);
    }

    public static Text getPdfViewerText(ExportPreferencePage dialog) {
        return(dialog.pdfViewerText);
    }

    public static Text getHtmlViewerText(ExportPreferencePage dialog) {
        return(dialog.htmlViewerText);
    }

    public static Text getXlsViewerText(ExportPreferencePage dialog) {
        return(dialog.xlsViewerText);
    }
}
