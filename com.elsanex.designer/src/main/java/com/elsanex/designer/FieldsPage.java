/*
 * Wizard page that lets the user move query result columns between an available tree and a
 * selected tree, then turns the selection into JasperReports design fields. Each time the page is
 * shown, setVisible resets both lists and runs a QueryFieldScanner in the wizard container. The
 * scanner reads the query metadata using the data source page and the query page. Columns that
 * match fields already in the report are then preselected. The four buttons and the open handlers
 * move entries by removing them from one TableRegistry and adding them to the other, and
 * getDesignFields reads the final selection.
 */
package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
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

/**
 * Enables the user to select the fields to be used in the report.
 */
public class FieldsPage extends WizardPage {

  /**
   * Earlier wizard pages that supply the data source and the query whose columns are scanned.
   */
  private DataSourcePage fieldSource;
  private QueryPage parameters;

  /**
   * Null until a scan succeeds; updateButtons checks for this before enabling the add-all button.
   */
  private TableRegistry sourceFields;
  private TreeViewer availableTree;

  private TableRegistry selectedFields;
  private TreeViewer selectedTree;

  /**
   * May be null, in which case loadFields preselects nothing.
   */
  private ReportSource reportSource;

  private Button addButton;
  private Button addAllButton;
  private Button removeButton;
  private Button removeAllButton;

  /**
   * One listener serves all four buttons; handleButton tells them apart by identity.
   */
  private SelectionListener buttonListener = new SelectionAdapter() {
    public void widgetSelected(SelectionEvent evt) {
      handleButton((Button) evt.getSource());
    }
  };

  public FieldsPage(DataSourcePage fieldSource, QueryPage parameters, 
      ReportSource reportSource) {
    super("queryFields");
    this.fieldSource = fieldSource;
    this.parameters = parameters;
    this.reportSource = reportSource;
    setTitle("Select the Fields");
    setDescription("Select the fields that will be used in the report.");
  }

  public void createControl(Composite parent) {
    Composite mainComposite = new Composite(parent, SWT.NONE);
    // Three columns hold the available tree, the button column and the selected tree, with a row
    // of headings above them.
    mainComposite.setLayout(new GridLayout(3, false));

    Label l = new Label(mainComposite, SWT.NONE);
    l.setText("Available Fields:");
    l.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    // Empty placeholder so the headings line up over the two trees and not over the buttons.
    new Label(mainComposite, SWT.NONE);

    l = new Label(mainComposite, SWT.NONE);
    l.setText("Selected Fields:");
    l.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    availableTree = new TreeViewer(mainComposite);
    availableTree.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));

    availableTree.setLabelProvider(new FieldLabelProvider2());
    availableTree.setContentProvider(new FieldContentProvider());
    availableTree.setAutoExpandLevel(1);
    availableTree.addSelectionChangedListener(
        new ISelectionChangedListener() {
          public void selectionChanged(SelectionChangedEvent event) {
            updateButtons();
          }
        });
    // Opening an entry in the available tree, for example by double-clicking, adds the current
    // selection just as the > button does.
    availableTree.addOpenListener(new IOpenListener() {
      public void open(OpenEvent event) {
        addSelected();
      }
    });

    Composite buttons = new Composite(mainComposite, SWT.NONE);
    buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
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

    selectedTree = new TreeViewer(mainComposite);
    selectedTree.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));

    selectedTree.setLabelProvider(new FieldLabelProvider2());
    selectedTree.setContentProvider(new FieldContentProvider());
    selectedTree.setAutoExpandLevel(1);
    selectedTree.addSelectionChangedListener(
        new ISelectionChangedListener() {
          public void selectionChanged(SelectionChangedEvent event) {
            updateButtons();
          }
        });
    // Opening an entry in the selected tree removes the current selection, like the < button.
    selectedTree.addOpenListener(new IOpenListener() {
      public void open(OpenEvent event) {
        removeSelected();
      }
    });

    setControl(mainComposite);

    // Runs once the buttons exist; with no tree input yet, every button starts disabled.
    updateButtons();
  }

  /**
   * Enables > and < only when the matching tree holds a movable selection, and >> and << only when
   * the matching registry exists and is non-empty. It also clears the page message, so a warning
   * set by setVisible lasts only until the next selection change or move.
   */
  private void updateButtons() {
    addButton.setEnabled(getSelectedFields(availableTree).length > 0);
    addAllButton.setEnabled(sourceFields != null && !sourceFields.isEmpty());
    removeButton.setEnabled(getSelectedFields(selectedTree).length > 0);
    removeAllButton.setEnabled(selectedFields != null &&
        !selectedFields.isEmpty());
    setMessage(null);
  }

  /**
   * Event handler.
   * @param button button clicked on
   */
  private void handleButton(Button button) {
    // Identity comparison works because each button field holds the very widget that raised the
    // event.
    if (button == addButton) {
      addSelected();
    }
    else if (button == addAllButton) {
      addAll();
    }
    else if (button == removeButton) {
      removeSelected();
    }
    else if (button == removeAllButton) {
      removeAll();
    }
  }

  /**
   * Add the currently selected fields to the selected field list.
   */
  private void addSelected() {
    PropertyEntry[] fields = getSelectedFields(availableTree);
    if (fields.length > 0) {
      // The entry is removed from the source registry before it is added to the selected one, so
      // it moves rather than being copied.
      sourceFields.removeFields(fields);
      selectedFields.addFields(fields);
      availableTree.refresh();
      selectedTree.refresh();
      // Each tree is refreshed from its registry, then the receiving tree is fully expanded so
      // moved columns are visible under their tables.
      selectedTree.expandAll();
      updateButtons();
      // Focus follows the moved fields into the receiving tree.
      selectedTree.getTree().setFocus();
    }
  }

  /**
   * Add all fields to the selected field list.
   */
  private void addAll() {
    // Moves every entry getAllFields returns; unlike getSelectedFields, this method does no hidden
    // or required filtering.
    PropertyEntry[] fields = sourceFields.getAllFields();
    if (fields.length > 0) {
      sourceFields.removeFields(fields);
      selectedFields.addFields(fields);
      availableTree.refresh();
      selectedTree.refresh();
      selectedTree.expandAll();
      updateButtons();
      selectedTree.getTree().setFocus();
    }
  }

  /**
   * Remove the currently selected fields from the selected field list.
   */
  private void removeSelected() {
    PropertyEntry[] fields = getSelectedFields(selectedTree);
    if (fields.length > 0) {
      // Mirror of addSelected: the entry leaves the selected registry and goes back to the
      // available one.
      selectedFields.removeFields(fields);
      sourceFields.addFields(fields);
      availableTree.refresh();
      availableTree.expandAll();
      selectedTree.refresh();
      updateButtons();
      availableTree.getTree().setFocus();
    }
  }

  /**
   * Remove all fields from the selected fields list.
   */
  private void removeAll() {
    // Mirror of addAll for the selected registry.
    PropertyEntry[] fields = selectedFields.getAllFields();
    if (fields.length > 0) {
      selectedFields.removeFields(fields);
      sourceFields.addFields(fields);
      availableTree.refresh();
      availableTree.expandAll();
      selectedTree.refresh();
      updateButtons();
      availableTree.getTree().setFocus();
    }
  }

  /**
   * Returns an array of the fields that are currently selected in the given
   * tree.
   * @param tree tree to retrieve selected fields from
   * @return a array of the currently selected fields
   */
  private PropertyEntry[] getSelectedFields(TreeViewer tree) {
    // Tree elements are either TableGroup nodes or PropertyEntry leaves; any other element would
    // fail the PropertyEntry cast below.
    StructuredSelection selection = (StructuredSelection) tree.getSelection();
    // A set, so a column picked both directly and through its table is returned once; for example,
    // selecting table T together with its column C yields C a single time. The array order is
    // therefore unspecified.
    HashSet fields = new HashSet();
    for (Iterator iter = selection.iterator(); iter.hasNext();) {
      Object o = iter.next();
      // Selecting a table stands for its unlinked columns only.
      if (o instanceof TableGroup) {
        fields.addAll(((TableGroup) o).getUnlinkedColumns());
      }
      else {
        PropertyEntry field = (PropertyEntry) o;
        // Hidden and required columns cannot be moved one at a time, so they are left out here.
        if (!field.isHidden() && !field.isRequired()) {
          fields.add(o);
        }
      }
    }
    return (PropertyEntry[]) fields.toArray(new PropertyEntry[fields.size()]);
  }

  /**
   * Called when the page becomes visible.  Repopulates the available
   * field list from the query metadata.
   * @param visible indicates if this page is visible or not
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (visible) {
      // Reset page to original state.
      setErrorMessage(null);
      setMessage(null);
      // The page counts as incomplete until a scan succeeds.
      setPageComplete(false);
      // Dropping both registries and tree inputs discards moves made on an earlier visit; the
      // selection is rebuilt from the report on each showing.
      sourceFields = null;
      availableTree.setInput(null);
      selectedFields = null;
      selectedTree.setInput(null);

      // Disable all command buttons until the fields are populated.
      updateButtons();

      // Create runnable that will populate the field tree.
      QueryFieldScanner op = new QueryFieldScanner(
          (JdbcDataSource) fieldSource.getDataSource(), reportSource,
          parameters.createQuery());

      // The scan runs forked and cancelable inside the wizard container, and this call returns
      // only when it ends. A failure shows up either through getErrorMessage or as one of the two
      // caught exceptions.
      try {
        // Fork the thread to scan the query metadata.
        getContainer().run(true, true, op);

        // A null error message means the scanner produced a field list.
        if (op.getErrorMessage() == null) {
          // Let the tree know the metadata has been retrieved.
          sourceFields = op.getFieldList();
          // Duplicates are marked before preselection and before the duplicate check below.
          sourceFields.markDuplicates();
          selectedFields = new TableRegistry();
          // Preselect the fields already defined in the report.
          PropertyEntry[] presetFields = loadFields(sourceFields);
          // loadFields returns null when there is no report source or the report has no fields,
          // and both cases skip preselection.
          if (presetFields != null && presetFields.length > 0) {
            sourceFields.removeFields(presetFields);
            selectedFields.addFields(presetFields);
          }

          availableTree.setInput(sourceFields);
          selectedTree.setInput(selectedFields);
          availableTree.expandAll();
          selectedTree.expandAll();

          // Reevaluate enabled states.
          updateButtons();
          // Completion is set before the messages below, so flagged or duplicate column names are
          // reported but do not hold back the wizard.
          setPageComplete(true);

          // Did we pickup any invalid or duplicate columns?
          if (sourceFields.hasFlagged()) {
            // Flagged names take priority over duplicates, and only one of the two messages is
            // shown.
            setMessage("There are columns having empty or invalid names.\n" +
                "Use column aliases in the query to avoid this problem.",
                WizardPage.ERROR);
          }
          else if (sourceFields.hasDuplicates()) {
            setMessage("There are multiple columns using the same name.\n" +
                "Use column aliases in the query to avoid this problem.",
                WizardPage.WARNING);
          }
        }
        else {
          // Let the user know that the scan failed
          setErrorMessage(op.getErrorMessage());
        }
      }
      catch (InvocationTargetException e) {
        // Both exception paths log the error and show it as the page error; the page stays
        // incomplete from the reset above.
        DesignerPlugin.logInternalError(e);
        setErrorMessage(ErrorMessages.describe(e));
      }
      catch (InterruptedException e) {
        DesignerPlugin.logInternalError(e);
        setErrorMessage(ErrorMessages.describe(e));
      }
    }
  }

  /**
   * Finds the report's existing fields in the scanned registry and returns the registry's own
   * entries, so the caller can remove them from it. Each report field is looked up with findField
   * using a PropertyEntry built from its name, value class and description. Fields with no name or
   * class, fields with no match and hidden matches are dropped. Returns null when there is no
   * report source or the report has no fields.
   */
  private PropertyEntry[] loadFields(TableRegistry fields) {
    if (this.reportSource == null) {
      return null;
    }
    // The nested report source is cast to JRReport to read its fields.
    Object top = this.reportSource.getReportSource().getReportSource();
    JRField[] sourceFields = ((JRReport) top).getFields();
    if (sourceFields == null || sourceFields.length == 0) {
      return null;
    }
    ArrayList list = new ArrayList(sourceFields.length);
    for (int i = 0; i < sourceFields.length; i++) {
      String fieldName = sourceFields[i].getName();
      Class fieldType = sourceFields[i].getValueClass();
      if (fieldName != null && fieldType != null) {
        PropertyEntry newField = new PropertyEntry(fieldName, fieldType);
        newField.setLabel(sourceFields[i].getDescription());
        PropertyEntry existing = fields.findField(newField);
        if (existing != null && !existing.isHidden()) {
          list.add(existing);
        }
      }
    }
    return (PropertyEntry[]) list.toArray(new PropertyEntry[list.size()]);
  }

  /**
   * Builds one JRDesignField per selected entry, taking the name, value class and description from
   * the entry's name, type and label. It returns an empty array if no scan has filled the page.
   */
  public JRDesignField[] getDesignFields() {
    if (selectedFields == null) {
      return new JRDesignField[] { };
    }
    PropertyEntry[] fields = this.selectedFields.getAllFields();
    // Sort to ensure a consistent ordering of fields.
    Arrays.sort(fields);
    JRDesignField[] designFields = new JRDesignField[fields.length];
    for (int i = 0; i < fields.length; i++) {
      PropertyEntry field = fields[i];
      JRDesignField designField = new JRDesignField();
      designField.setName(field.getName());
      designField.setValueClass(field.getType());
      designField.setDescription(field.getLabel());
      designFields[i] = designField;
    }
    return designFields;
  }

}
