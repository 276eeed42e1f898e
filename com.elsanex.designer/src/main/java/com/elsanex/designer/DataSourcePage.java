/*
 * Wizard page that lets the user pick a data source by name from a read-only combo whose first
 * item is an empty entry standing for no choice. The name passed to the constructor preselects a
 * matching entry. The combo listener keeps selectedName in step with the choice, stores null for
 * the empty entry, and revalidates the page. getDataSource looks up the chosen name in the
 * plugin's data source preferences.
 */
package com.elsanex.designer;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DataSourcePage extends WizardPage
{
   private String selectedName;
   private boolean required;
   /**
    * When true, the page stays incomplete until a data source is chosen.
    */
   private boolean emptyRefused;

   public DataSourcePage(String selectedName, boolean required, boolean emptyRefused)
   {
      super("selectDatasource");
      this.selectedName = selectedName;
      this.required = required;
      this.emptyRefused = emptyRefused;
      setTitle("Select the Data Source");
      setDescription("Select the Data Source that will provide the data for the report.");
   }

   public void createControl(Composite parent) {
      String[] names;
      // required lists every data source name; otherwise the shorter list of those that can list fields.
      if (required) names = DesignerPlugin.getDefault().getDataSourcePreferences().getDataSourceNames();
      else names = DesignerPlugin.getDefault().getDataSourcePreferences().getActiveDataSourceNames();
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout(1, false));
      Label label = new Label(composite, SWT.NONE);
      label.setText("Please select a Data Source:");
      final Combo combo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
      combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      // The array has one extra slot for the leading empty entry, so item i + 1 holds name i; with
      // names A and B the items are the empty entry, A and B.
      String[] items = new String[names.length + 1];
      items[0] = "";
      for (int i = 0; i < names.length; i++) items[(i + 1)] = names[i];
      combo.setItems(items);
      // The first item that equals the preselected name is selected.
      if (selectedName != null) {
         int i;
         for (i = 0; i < items.length; i++) {
            if (items[i].equals(selectedName)) {
               combo.select(i);
               break;
            }
         }
         // The preselected data source is no longer available
         if (i == items.length) selectedName = null;
      }
      else {
         // With no preselection the empty entry is shown, which matches the null selectedName.
         combo.select(0);
      }
      combo.addSelectionListener(new SelectionAdapter() {
            private final Combo comboBox;
            private final DataSourcePage owner;

            {
               owner = DataSourcePage.this;
               comboBox = combo;
            }

            public void widgetSelected(SelectionEvent event) { String text = comboBox.getText();
               // Empty combo text is stored as null, so validate sees that nothing is selected.
               DataSourcePage.setSelectedName(owner, (text == null) || (text.equals("")) ? null : text);
               owner.setPageComplete(DataSourcePage.validatePage(owner));
            }
         });
      // Validation runs once when the control is created, so a refused empty choice marks the page
      // incomplete at once. The error message is then cleared, so no error is shown until the user
      // changes the selection.
      setPageComplete(validate());
      setErrorMessage(null);
      setMessage(null);
      setControl(composite);
   }

   public String getDataSourceName() {
      return this.selectedName;
   }

   public DataSourceDescription getDataSource() {
      try {
         return DesignerPlugin.getDefault().getDataSourcePreferences().getDataSource(getDataSourceName());
      }
      catch (DesignerException exception) {
         // The DesignerException is logged and then rethrown as the unchecked
         // DesignerRuntimeException.
         DesignerPlugin.logInternalError(exception);
         throw new DesignerRuntimeException(exception);
      }
   }

   private boolean validate() {
      // The page is incomplete only when emptyRefused is set and nothing is selected.
      if ((emptyRefused) && (selectedName == null)) {
         setErrorMessage("Data Source is required.");
         return false;
      }
      setErrorMessage(null);
      return true;
   }

   /**
    * Static accessors used by the anonymous combo listener; setSelectedName returns the name it
    * stored.
    */
   public static String setSelectedName(DataSourcePage page, String name) {
      page.selectedName = name;
      return name;
   }

   public static boolean validatePage(DataSourcePage page) {
      return page.validate();
   }
}
