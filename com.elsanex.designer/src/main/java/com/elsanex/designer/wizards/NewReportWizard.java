/*
 * Runs a five-page wizard that creates a new report file and then opens it in the report editor.
 * Navigation does not follow the order in which pages were added: getNextPage sends database data
 * sources through the query and fields pages and all other sources to manual field entry, and
 * getPreviousPage walks the same routes backwards. createDesignStream turns the choices on the
 * pages, plus the grid preferences, into an initial JasperDesign serialized as UTF-8 bytes. The
 * selection from init is read only in addPages, so init has to run first.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.ManualFieldsPage;
import com.elsanex.designer.ManualDataSource;
import com.elsanex.designer.NewFilePage;
import com.elsanex.designer.DataSourcePage;
import com.elsanex.designer.QueryPage;
import com.elsanex.designer.FieldsPage;
import com.elsanex.designer.DataSourceDescription;
import com.elsanex.designer.ReportWriter;
import com.elsanex.designer.JdbcDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class NewReportWizard extends Wizard implements INewWizard {

    /**
     * Each page field stays null until addPages runs, and canFinish and the navigation methods
     * match the current page against these references by identity.
     */
    private NewFilePage newFilePage;

    private DataSourcePage dataSourcePage;

    private QueryPage queryPage;

    private FieldsPage fieldsPage;

    private ManualFieldsPage manualFieldsPage;

    /**
     * Set by init and later cast to IStructuredSelection in addPages, so it must be either
     * structured or null.
     */
    private ISelection selection;

    /**
     * Constructor for NewReportWizard.
     */
    public NewReportWizard() {
        super();
        setNeedsProgressMonitor(true);
        setWindowTitle("New Report Wizard");
    }

    /**
     * Add pages to the wizard.
     */
    public void addPages() {
        // The cast accepts a null selection, which is what this wizard receives when it is started
        // without an active workbench window.
        newFilePage = new NewFilePage((IStructuredSelection) selection);
        dataSourcePage = new DataSourcePage(null, false, false);
        queryPage = new QueryPage(null);
        // The fields page keeps references to the data source and query pages so it can read their
        // current choices, and the manual fields page does the same with the data source page.
        fieldsPage = new FieldsPage(dataSourcePage, queryPage, null);
        manualFieldsPage = new ManualFieldsPage(dataSourcePage, null);
        // The order of addPage calls only fixes the default page order; the getNextPage and
        // getPreviousPage overrides decide the actual route.
        addPage(newFilePage);
        addPage(dataSourcePage);
        addPage(queryPage);
        addPage(fieldsPage);
        addPage(manualFieldsPage);
    }

    /**
     * Remembers the selection the wizard was started with.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
    }

    /**
     * Determines whether 'Finish' button is enabled.
     */
    public boolean canFinish() {
        if (getContainer().getCurrentPage() == newFilePage)
            return newFilePage.isPageComplete();
        // Finish is always enabled on the data source and query pages, even with nothing filled
        // in; createDesignStream then leaves out whatever is missing, such as a blank query.
        if (getContainer().getCurrentPage() == dataSourcePage)
            return true;
        if (getContainer().getCurrentPage() == queryPage)
            return true;
        if (getContainer().getCurrentPage() == fieldsPage)
            return fieldsPage.isPageComplete();
        if (getContainer().getCurrentPage() == manualFieldsPage)
            return manualFieldsPage.isPageComplete();
        // Any page not listed above cannot finish.
        return false;
    }

    public IWizardPage getNextPage(IWizardPage page) {
        if (page == newFilePage) {
            return dataSourcePage;
        }
        if (page == dataSourcePage) {
            // With no data source name chosen, returning null disables Next, so the user must pick
            // a source or finish here.
            if (dataSourcePage.getDataSourceName() == null)
                return null;
            DataSourceDescription ds = dataSourcePage.getDataSource();
            // An inactive data source also blocks Next.
            if (!ds.isActive())
                return null;
            // Only database data sources go through the query and fields pages. Every other
            // available type goes to manual field entry.
            if (ds.getType() == DataSourceDescription.TYPE_DATABASE)
                return queryPage; 
            return manualFieldsPage;
        }
        if (page == queryPage)
            return fieldsPage; 
        // The fields page and the manual fields page are both final pages.
        if (page == fieldsPage)
            return null;
        if (page == manualFieldsPage)
            return null;
        return null;
    }
    
    public IWizardPage getPreviousPage(IWizardPage page) {
        if (page == newFilePage)
            return null;
        if (page == dataSourcePage)
            return newFilePage;
        if (page == queryPage)
            return dataSourcePage;
        if (page == fieldsPage)
            return queryPage;
        // Goes back to the data source page and skips the query and fields pages, because
        // getNextPage routes non-database sources straight to manual fields.
        if (page == manualFieldsPage)
            return dataSourcePage;
        return null;
    }

    /**
     * This method is called when 'Finish' button is pressed in the wizard. It
     * creates the file and opens it in the report editor.
     */
    public boolean performFinish() {
        // Create the file and open the Report
        final IFile file = newFilePage.createNewFile();
        // Returning false keeps the wizard open when the new file could not be created.
        if (file == null)
            return false;
        // asyncExec runs the editor opening on a later pass of the UI event loop, after
        // performFinish has returned and the dialog has had a chance to close.
        getShell().getDisplay().asyncExec(new Runnable() {
            public void run() {
                IWorkbenchPage page = PlatformUI.getWorkbench()
                        .getActiveWorkbenchWindow().getActivePage();
                try {
                    page.openEditor(new FileEditorInput(file),
                            "com.elsanex.designer.editors.ReportEditor",
                            true);
                } catch (PartInitException e) {
                    // An editor that fails to open is only logged; the file already exists, and
                    // finish has already reported success.
                    DesignerPlugin.logError(e);
                }
            }
        });
        return true;
    }

    /**
     * Creates a stream that will provide data for the initial Jasper design.
     */
    public InputStream createDesignStream() {
        // Every new design starts with a 100-pixel detail band and the name "Unnamed", whatever
        // the user chose.
        JasperDesign design = new JasperDesign();
        JRDesignBand designBand = new JRDesignBand();
        designBand.setHeight(100);
        design.setDetail(designBand);
        design.setName("Unnamed");
        // Without a data source name, the design gets no data source property, query or fields,
        // only the grid properties below.
        if (dataSourcePage.getDataSourceName() != null) {
            design.setProperty("com.elsanex.designer.DataSource", dataSourcePage
                    .getDataSourceName());
            DataSourceDescription dataSource = dataSourcePage.getDataSource();
            // This branches on the runtime class, while getNextPage branches on getType; the two
            // checks have to agree for the right pages to have been filled in.
            if (dataSource instanceof JdbcDataSource) {
                String queryString = queryPage.getQueryText();
                // The query and fields are added only for non-blank text. For example, "   " trims
                // to length 0, so neither is added.
                if (queryString != null
                        && queryString.trim().length() != 0) {
                    JRDesignQuery query = queryPage.createQuery();
                    design.setQuery(query);
                    JRDesignField[] fields = fieldsPage.getDesignFields();
                    // One try block covers the whole loop, so the first JRException stops the
                    // remaining fields from being added, while the fields already added stay in
                    // the design that is written out.
                    try {
                        for (int i = 0; i < fields.length; i++) {
                            design.addField(fields[i]);
                        }
                    } catch (JRException e) {
                        DesignerPlugin.logError(e);
                        DesignerPlugin.showError(e);
                    }
                }
            } else if (dataSource instanceof ManualDataSource) {
                JRDesignField[] fields = manualFieldsPage.getSelectedFields();
                try {
                    for (int i = 0; i < fields.length; i++) {
                        design.addField(fields[i]);
                    }
                } catch (JRException e) {
                    DesignerPlugin.logError(e);
                    DesignerPlugin.showError(e);
                }
            }
        }
        // Grid settings are copied from the preference store as strings; for example, gridWidth 10
        // becomes "10" and gridVisible true becomes "true".
        IPreferenceStore store = DesignerPlugin.getDefault().getPreferenceStore();
        design.setProperty("com.elsanex.designer.Grid", Boolean
                .toString(store.getBoolean("gridVisible")));
        design.setProperty("com.elsanex.designer.SnapToGrid", Boolean
                .toString(store.getBoolean("gridEnabled")));
        design.setProperty("com.elsanex.designer.GridWidth", Integer
                .toString(store.getInt("gridWidth")));
        design.setProperty("com.elsanex.designer.GridHeight", Integer
                .toString(store.getInt("gridHeight")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ReportWriter.writeToStream(design, out, "UTF-8");
        } catch (JRException e) {
            DesignerPlugin.logError("Failed to serialize a new report", e);
            // On a serialization failure the method returns an empty stream instead of null, so
            // the caller gets zero bytes.
            return new ByteArrayInputStream(new byte[0]);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }
}
