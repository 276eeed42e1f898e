package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Command to change the page settings of the report.
 */
public class PageSettingsCommand extends Command {

	private RenderContext model;

	private PageSettings newSettings;

	private PageSettings oldSettings;

	/**
	 * Creates a new command to change the specified report's page settings.
	 *
	 * @param model the report model
	 * @param newSettings the new page settings
	 */
	public PageSettingsCommand(RenderContext model, PageSettings newSettings) {
		this.model = model;
		this.newSettings = newSettings;
	}

	public void execute() {
		// Captured at execute time, not at construction, so undo restores whatever settings were
		// current when the command actually ran.
		oldSettings = model.getPageSettings();
		model.setPageSettings(newSettings);
	}

	public void undo() {
		model.setPageSettings(oldSettings);
	}

	/**
	 * Reapplies the same settings object; oldSettings from the first execute is kept for a later
	 * undo.
	 */
	public void redo() {
		model.setPageSettings(newSettings);
	}

	public String getLabel() {
		return "Change Page Settings";
	}
}
