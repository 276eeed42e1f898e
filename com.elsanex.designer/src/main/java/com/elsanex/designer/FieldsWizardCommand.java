/*
 * Undoable command that applies the result of the fields wizard. It records the report's data
 * source name, its fields and, in the four-argument form, its query when it is constructed.
 * execute swaps in the new values; undo puts back the recorded ones.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRQuery;

import org.eclipse.gef.commands.Command;

public class FieldsWizardCommand extends Command {

	private ReportDesigner report;
	
	private String oldName;
	private String newName;
	
	private boolean replacesQuery;
	private JRQuery oldQuery;
	private JRQuery newQuery;
	
	private FieldModel[] oldFields;
	private FieldModel[] newFields;
	
	public FieldsWizardCommand(ReportDesigner report, String newName, FieldModel[] newFields) {
		this.report = report;
		this.newName = newName;
		this.newFields = newFields;
		
		// The old state is read at construction, so the command must be created before the report
		// is changed.
		oldName = report.getDataSource();
		List fields = report.getFields().getChildren2();
		// The fields are snapshotted into an array, so later changes to the children list do not
		// alter what undo restores.
		oldFields = (FieldModel[]) fields.toArray(new FieldModel[fields.size()]);
		
		replacesQuery = false;
	}
	
	public FieldsWizardCommand(ReportDesigner report, String newName, FieldModel[] newFields, JRQuery newQuery) {
		this(report, newName, newFields);
		this.newQuery = newQuery;
		oldQuery = report.getQuery2();
		// Only this constructor sets replacesQuery, so the three-argument form leaves the query
		// untouched in both execute and undo.
		replacesQuery = true;
	}
	
	public void execute() {
		report.setDataSource(newName);
		if (replacesQuery) report.setQuery2(newQuery);
		report.getFields().setChildren(newFields);
	}

	public void undo() {
		report.setDataSource(oldName);
		if (replacesQuery) report.setQuery2(oldQuery);
		report.getFields().setChildren(oldFields);
	}

	public void redo() {
		execute();
	}

	public String getLabel() {
		return "Fields Wizard Changes";
	}

}
