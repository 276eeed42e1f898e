/*
 * Keeps the com.elsanex.designer.ReportBuilder command in the build spec of the project that
 * setProject handed it. configure appends that command when no command already carries the builder
 * name. deconfigure drops every command that carries it. Both methods read the project
 * description, edit its build spec and write it back only when something changed. Calling either
 * method twice leaves the spec as the first call left it.
 */
package com.elsanex.designer.nature;

import java.util.ArrayList;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

public class DesignerNature implements IProjectNature {
	public static final String JASPER_NATURE_ID = "com.elsanex.designer.ElsaNexNature";

	// The project that I'm associated with
	private IProject project;

	/**
	 * Set the project to have the right build spec, etc.
	 *
	 * @see org.eclipse.core.resources.IProjectNature#configure()
	 */
	public void configure() throws CoreException {
		// setProject must have run first, because configure reads the description from the stored
		// project.
		IProjectDescription description = project.getDescription();
		ICommand[] currentCommands = description.getBuildSpec();
		boolean builderExists = false;

		// Search for ReportBuilder in current commands
		for (int i = 0; i < currentCommands.length && !builderExists; i++) {
			if (currentCommands[i].getBuilderName().equals("com.elsanex.designer.ReportBuilder")) {
				builderExists = true;
			}
		}

		if (!builderExists) {
			// Add ReportBuilder to command list
			ICommand command = description.newCommand();
			command.setBuilderName("com.elsanex.designer.ReportBuilder");
			// The spec grows by one and the builder goes last. For example, with 2 existing
			// commands, entries 0 and 1 are copied and the builder lands at index 2.
			ICommand[] newCommands = new ICommand[currentCommands.length + 1];
			System.arraycopy(currentCommands, 0, newCommands, 0, currentCommands.length);
			newCommands[newCommands.length - 1] = command;
			description.setBuildSpec(newCommands);
			// setBuildSpec only changes the description object, and nothing reaches the project
			// until setDescription writes it back. The null argument means no progress monitor.
			project.setDescription(description, null);
		}
	}

	/**
	 * Remove ReportBuilder from project's build spec.
	 *
	 * @see org.eclipse.core.resources.IProjectNature#deconfigure()
	 */
	public void deconfigure() throws CoreException {
		IProjectDescription description = project.getDescription();
		ICommand[] oldCommands = description.getBuildSpec();
		ArrayList newCommands = new ArrayList(oldCommands.length);

		// Every matching command is removed, duplicates included, and the other commands keep
		// their order.
		for (int i = 0; i < oldCommands.length; i++) {
			if (!oldCommands[i].getBuilderName().equals("com.elsanex.designer.ReportBuilder")) {
				newCommands.add(oldCommands[i]);
			}
		}

		// The description is written back only if the list shrank, that is, if at least one
		// builder command was removed.
		if (newCommands.size() < oldCommands.length) {
			description.setBuildSpec((ICommand[])
				newCommands.toArray(new ICommand[newCommands.size()]));
			project.setDescription(description, null);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IProjectNature#getProject()
	 */
	public IProject getProject() {
		return project;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IProjectNature#setProject(org.eclipse.core.resources.IProject)
	 */
	public void setProject(IProject project) {
		this.project = project;
	}

}
