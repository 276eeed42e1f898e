/*
 * Dual-list wizard page that lets the user move fields between an available table and a selected
 * table. Each time the page becomes visible, setVisible discards both lists and runs a
 * FieldIntrospectionRunnable through the wizard container to load the available fields. Fields
 * already present in the compiled report start out in the selected list. Each list is also the
 * input of its viewer, so the move methods edit the list, re-sort it, refresh both viewers and
 * call updateButtons. getSelectedFields later turns the selected entries into new JRDesignField
 * objects.
 */
package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

/**
 * Wizard page that is used for editing a list of custom fields
 */
public class ManualFieldsPage extends WizardPage {


    /**
     * Supplies the data source that is scanned for fields; setVisible casts it to
     * ManualDataSource.
     */
    private DataSourcePage reportContext;
    /**
     * Null until a scan succeeds and null again after a failed one; it is the same list object the
     * available viewer shows.
     */
    private List availableFields;
    private TableViewer availableViewer;
    /**
     * Created empty after each successful scan, with pre-matched report fields added; it is the
     * same list object the selected viewer shows.
     */
    private List selectedFields;
    private TableViewer selectedViewer;
    /**
     * May be null, in which case no fields are pre-selected.
     */
    private ReportSource designContext;

    private Button addButton;
    private Button addAllButton;
    private Button removeButton;
    private Button removeAllButton;


    /**
     * One listener is shared by all four buttons; handleButton tells them apart by comparing the
     * event source.
     */
    private SelectionListener buttonListener = new SelectionAdapter() {
        public void widgetSelected(SelectionEvent event) {
            handleButton((Button) event.getSource());
        }
    };


    public ManualFieldsPage(DataSourcePage reportContext, ReportSource designContext) {
        super("customDataSourceFields");
        this.reportContext = reportContext;
        this.designContext = designContext;
        setTitle("Select the Fields");
        setDescription("Select the fields that will be used in the report.");
    }


    /**
     * Lays out three grid columns: the available table, a centred column of move buttons, and the
     * selected table, with a label row above them.
     */
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(3, false));

        Label availableFieldsLabel = new Label(container, SWT.NONE);
        availableFieldsLabel.setText("Available Fields:");
        availableFieldsLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // horizontal spacer
        new Label(container, SWT.NONE);

        // This third label in the first row sits above the selected table because the unlabelled
        // spacer took the middle column.
        Label selectedFieldsLabel = new Label(container, SWT.NONE);
        selectedFieldsLabel.setText("Selected Fields:");
        selectedFieldsLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // available fields list
        availableViewer = new TableViewer(container);
        Table availableTable = availableViewer.getTable();
        availableTable.setLayoutData(new GridData(GridData.FILL_BOTH));
        availableViewer.setLabelProvider(new FieldLabelProvider());
        availableViewer.setContentProvider(new ArrayContentProvider());
        // update button state on selection change
        availableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                updateButtons();
            }
        });
        // you can also move selected fields by double-clicking
        availableViewer.addOpenListener(new IOpenListener() {
            public void open(OpenEvent event) {
                moveSelectedToSelected();
            }
        });

        // order buttons container
        Composite buttons = new Composite(container, SWT.NONE);
        buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
        // A vertical FillLayout gives the four buttons equal size, stacked top to bottom.
        buttons.setLayout(new FillLayout(SWT.VERTICAL));

        addButton = new Button(buttons, SWT.PUSH);
        addButton.setText(">");
        addButton.addSelectionListener(buttonListener);
        addAllButton = new Button(buttons, SWT.PUSH);
        addAllButton.setText(">>");
        addAllButton.addSelectionListener(buttonListener);
        removeButton = new Button(buttons, SWT.PUSH);
        removeButton.setText("<");
        removeButton.addSelectionListener(buttonListener);
        removeAllButton = new Button(buttons, SWT.PUSH);
        removeAllButton.setText("<<");
        removeAllButton.addSelectionListener(buttonListener);

        selectedViewer = new TableViewer(container);
        Table selectedTable = selectedViewer.getTable();
        selectedTable.setLayoutData(new GridData(GridData.FILL_BOTH));
        selectedViewer.setLabelProvider(new FieldLabelProvider());
        selectedViewer.setContentProvider(new ArrayContentProvider());
        selectedViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                updateButtons();
            }
        });
        selectedViewer.addOpenListener(new IOpenListener() {
            public void open(OpenEvent event) {
                moveSelectedToAvailable();
            }
        });

        setControl(container);
        // Called only after all four buttons exist, because updateButtons dereferences them; the
        // lists are still null here, so both move-all buttons start disabled.
        updateButtons();
    }


    /**
     * Update the enabled state of the buttons and clear the message.
     */
    private void updateButtons() {
        // Single-move buttons depend on the viewer selection, while move-all buttons depend only
        // on whether the source list is non-empty.
        addButton.setEnabled(getSelectedItems(availableViewer).size() > 0);
        addAllButton.setEnabled(availableFields != null && ! availableFields.isEmpty());
        removeButton.setEnabled(getSelectedItems(selectedViewer).size() > 0);
        removeAllButton.setEnabled(selectedFields != null && ! selectedFields.isEmpty());
        // Clears any informational message after each change; setVisible clears the error message
        // separately.
        setMessage(null);
    }


    /**
     * Respond to a button click
     */
    private void handleButton(Button sourceButton) {
        // Buttons are compared by identity, and a source matching none of them is ignored.
        if (sourceButton == addButton) {
            moveSelectedToSelected();
        }
        else if (sourceButton == addAllButton) {
            moveAllToSelected();
        }
        else if (sourceButton == removeButton) {
            moveSelectedToAvailable();
        }
        else if (sourceButton == removeAllButton) {
            moveAllToAvailable();
        }
    }


    /**
     * Move selected fields from the available list to the selected list
     */
    private void moveSelectedToSelected() {
        // When no fields are loaded, the viewers have no input and so no selection, which makes
        // the size check skip the null lists.
        List selectedObjects = getSelectedItems(availableViewer);
        if (selectedObjects.size() > 0) {
            // removeAll matches by equals. Example: available [A, C], selected [B], C chosen:
            // available becomes [A] and selected becomes [B, C]. Collections.sort requires the
            // field entries to be mutually comparable.
            availableFields.removeAll(selectedObjects);
            Collections.sort(availableFields);
            selectedFields.addAll(selectedObjects);
            Collections.sort(selectedFields);
            // Both viewers show the lists themselves, so refresh is needed to redraw them after
            // the edit.
            availableViewer.refresh();
            selectedViewer.refresh();
            updateButtons();
            // Moves focus to the destination table so that the moved fields can be handled next
            // from the keyboard.
            selectedViewer.getTable().setFocus();
        }
    }


    /**
     * Move all available fields to the selected list. This is equivalent to calling
     * moveSelectedToSelected when all available fields are selected
     */
    private void moveAllToSelected() {
        // Copies the items before clearing the source list; doing these steps in the other order
        // would move nothing.
        selectedFields.addAll(availableFields);
        Collections.sort(selectedFields);
        availableFields.clear();
        availableViewer.refresh();
        selectedViewer.refresh();
        updateButtons();
        selectedViewer.getTable().setFocus();
    }


    private void moveSelectedToAvailable() {
        // Mirror of moveSelectedToSelected, with the two lists swapped and focus returned to the
        // available table.
        List selectedObjects = getSelectedItems(selectedViewer);
        if (selectedObjects.size() > 0) {
            selectedFields.removeAll(selectedObjects);
            Collections.sort(selectedFields);
            availableFields.addAll(selectedObjects);
            Collections.sort(availableFields);
            availableViewer.refresh();
            selectedViewer.refresh();
            updateButtons();
            availableViewer.getTable().setFocus();
        }
    }


    private void moveAllToAvailable() {
        // Same order as moveAllToSelected: copy the items first, then clear the source list.
        availableFields.addAll(selectedFields);
        Collections.sort(availableFields);
        selectedFields.clear();
        availableViewer.refresh();
        selectedViewer.refresh();
        updateButtons();
        availableViewer.getTable().setFocus();
    }


    private List getSelectedItems(TableViewer tableViewer) {
        // Returns the selected items in selection order, or an empty list when nothing is
        // selected.
        return ((StructuredSelection) tableViewer.getSelection()).toList();
    }


    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            setErrorMessage(null);
            setMessage(null);
            // The page stays incomplete until a scan succeeds, so the wizard cannot advance using
            // fields left over from an earlier visit.
            setPageComplete(false);
            // clean up
            availableViewer.setInput(null);
            // The previous results are dropped on every show, so fields the user moved earlier are
            // not kept; only report fields are pre-selected again.
            availableFields = null;
            selectedViewer.setInput(null);
            selectedFields = null;
            updateButtons();
            // create a new field scanner
            FieldIntrospectionRunnable runnable = new FieldIntrospectionRunnable((ManualDataSource) reportContext.getDataSource(), designContext);
            try {
                // The scan runs in a forked thread and can be cancelled; the call returns only
                // after the runnable finishes.
                getContainer().run(true, true, runnable);
                // A scan error is reported through the runnable rather than as an exception; the
                // lists then stay null and the page stays incomplete.
                if (runnable.getError() != null) {
                    setErrorMessage(runnable.getError());
                }
                else {
                    // The scanner's list is used and modified directly as the available list.
                    availableFields = runnable.getFields();
                    selectedFields = new ArrayList();
                    // check if some fields are already selected
                    List matchedFields = matchFields(availableFields);
                    // A null or empty match result leaves every scanned field available.
                    if (matchedFields != null && matchedFields.size() > 0) {
                        availableFields.removeAll(matchedFields);
                        Collections.sort(availableFields);
                        selectedFields.addAll(matchedFields);
                        Collections.sort(selectedFields);
                    }
                    availableViewer.setInput(availableFields);
                    selectedViewer.setInput(selectedFields);
                    updateButtons();
                    setPageComplete(true);
                }
            }
            catch (InvocationTargetException ex) {
                // Both failure kinds are logged and shown as the page error, and the page stays
                // incomplete.
                DesignerPlugin.logInternalError(ex);
                setErrorMessage(ErrorMessages.getMessage(ex));
            }
            catch (InterruptedException ex) {
                DesignerPlugin.logInternalError(ex);
                setErrorMessage(ErrorMessages.getMessage(ex));
            }
        }
    }


    /**
     * If the report already has fields selected, see which of the reported
     * fields are among the selected.
     * @param availableFields  list of fields reported by the scanner
     * @return list of selected fields, or null if there are no selected fields
     */
    private List matchFields(List availableFields) {
        // Returns null when there is no design context or the compiled report has no fields;
        // otherwise it can return an empty list.
        if (designContext == null) {
            return null;
        }
        JRReport compiledReport = (JRReport) designContext.getCompiledReport();
        JRField[] selectedFields = compiledReport.getFields();
        if (selectedFields == null || selectedFields.length == 0) {
            return null;
        }
        List list = new ArrayList(selectedFields.length);
        for (int i = 0; i < selectedFields.length; i++) {
            // Each report field is wrapped in a FieldNode and kept only if an equal node is in the
            // scanned list. Example: report fields a and b with scanned fields b and c gives [b].
            FieldNode fieldNode = new FieldNode(selectedFields[i]);
            if (availableFields.contains(fieldNode)) {
                list.add(fieldNode);
            }
        }
        return list;
    }


    /**
     * Convert the selected fields to an array of JRDesignField objects.
     */
    public JRDesignField[] getSelectedFields() {
        // Before any successful scan, or after a failed one, the result is an empty array instead
        // of null.
        if (selectedFields == null) {
            return new JRDesignField[0];
        }
        JRDesignField[] fields = new JRDesignField[selectedFields.size()];
        for (int i = 0; i < fields.length; i++) {
            JRField sourceField = ((FieldNode) selectedFields.get(i)).field;
            // Each result is a new field that copies only the name, value class name and
            // description of the scanned field.
            JRDesignField destinationField = new JRDesignField();
            destinationField.setName(sourceField.getName());
            destinationField.setValueClassName(sourceField.getValueClassName());
            destinationField.setDescription(sourceField.getDescription());
            fields[i] = destinationField;
        }
        return fields;
    }
}
