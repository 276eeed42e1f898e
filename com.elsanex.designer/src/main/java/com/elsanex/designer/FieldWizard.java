package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard that changes the data source, the query and the fields of the report open in an editor.
 * After the data source page it goes on to the query and fields pages for a database data source,
 * or to the manual fields page for any other; the changes are made by one undoable command.
 */
public class FieldWizard extends Wizard {

    private ReportEditor editor;

    private DataSourcePage dataSourcePage;

    private QueryPage queryPage;

    private FieldsPage fieldsPage;

    private ManualFieldsPage manualFieldsPage;

    public FieldWizard(ReportEditor editor) {
        super();
        this.editor = editor;
        // Lets the pages run long work with a progress bar inside the wizard dialog.
        setNeedsProgressMonitor(true);
        setWindowTitle("Field Wizard");
    }

    /**
     * The pages start from the report's current data source and query.
     */
    public void addPages() {
        ReportDesigner model = editor.getReportModel();
        JRQuery query = model.getQuery2();
        dataSourcePage = new DataSourcePage(model.getDataSource(), false, false);
        // With no query, the query page starts from null text.
        queryPage = new QueryPage(query != null ? query.getText() : null);
        fieldsPage = new FieldsPage(dataSourcePage, queryPage, editor.getReport());
        manualFieldsPage = new ManualFieldsPage(dataSourcePage, editor.getReport());
        addPage(dataSourcePage);
        addPage(queryPage);
        addPage(fieldsPage);
        addPage(manualFieldsPage);
    }

    /**
     * Finish is enabled on the data source page only when no data source is chosen (the report's
     * fields are then kept), and on the field pages once they are complete.
     */
    public boolean canFinish() {
        IWizardPage page = getContainer().getCurrentPage();
        if (page == dataSourcePage)
            return dataSourcePage.isPageComplete() && getNextPage(dataSourcePage) == null;
        if (page == fieldsPage)
            return fieldsPage.isPageComplete();
        if (page == manualFieldsPage)
            return manualFieldsPage.isPageComplete();
        return false;
    }

    public IWizardPage getNextPage(IWizardPage page) {
        if (page == dataSourcePage) {
            // A null name ends the wizard on this page; the data source description is read only
            // once a name is chosen.
            if (dataSourcePage.getDataSourceName() == null)
                return null;
            DataSourceDescription ds = dataSourcePage.getDataSource();
            // Database data sources go on to the query page; every other type skips to the manual
            // fields page.
            if (ds.getType() == DataSourceDescription.TYPE_DATABASE)
                return queryPage;
            return manualFieldsPage;
        }
        if (page == queryPage)
            return fieldsPage;
        // The fields page and the manual fields page are last.
        return null;
    }

    public IWizardPage getPreviousPage(IWizardPage page) {
        if (page == queryPage)
            return dataSourcePage;
        if (page == fieldsPage)
            return queryPage;
        // Back from the manual fields page goes straight to the data source page, the way it was
        // reached.
        if (page == manualFieldsPage)
            return dataSourcePage;
        return null;
    }

    /**
     * Replaces the data source and the fields (and, from the fields page, the query) of the report
     * with one command on the editor's command stack.
     */
    public boolean performFinish() {
        ReportDesigner model = editor.getReportModel();
        String dataSourceName = dataSourcePage.getDataSourceName();
        IWizardPage page = getContainer().getCurrentPage();
        FieldsWizardCommand command;
        // Only the fields page passes a query; the other branches use the constructor without one.
        if (page == fieldsPage) {
            command = new FieldsWizardCommand(model, dataSourceName,
                    createFields(model, fieldsPage.getDesignFields()), queryPage.createQuery());
        } else if (page == manualFieldsPage) {
            command = new FieldsWizardCommand(model, dataSourceName,
                    createFields(model, manualFieldsPage.getSelectedFields()));
        } else {
            // Otherwise Finish was pressed on the data source page with no name chosen, so the
            // existing field nodes are passed on with a null data source name.
            List fields = model.getFields().getChildren2();
            command = new FieldsWizardCommand(model, dataSourceName,
                    (FieldModel[]) fields.toArray(new FieldModel[fields.size()]));
        }
        // Going through the command stack makes the whole change one undo step.
        editor.getCommandStack().execute(command);
        return true;
    }

    /**
     * Wraps the chosen design fields in field nodes of the report's field section.
     */
    private FieldModel[] createFields(ReportDesigner model, JRDesignField[] designFields) {
        FieldModel[] fields = new FieldModel[designFields.length];
        for (int i = 0; i < designFields.length; i++) {
            // Each node has the field section as parent but is not added to its children here.
            fields[i] = new FieldModel(model.getFields(), designFields[i]);
        }
        return fields;
    }
}
