package com.elsanex.designer;

import com.elsanex.designer.wizards.NewReportWizard;

import java.io.InputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

/**
 * The first page of the New Report wizard: the container and name of the new report file. The
 * file's contents are the design the wizard builds from its other pages.
 */
public class NewFilePage extends WizardNewFileCreationPage {

	public NewFilePage(IStructuredSelection selection) {
		super("newFilePage", selection);
		setTitle("Create a new Report");
		setDescription("Select the folder and enter the name of the new report file.");
		// The default name and the required extension both come from JRXML_EXTENSION.
		setFileName("report." + DesignerPlugin.JRXML_EXTENSION);
		setFileExtension(DesignerPlugin.JRXML_EXTENSION);
	}

	protected InputStream getInitialContents() {
		// Built when the file is created, from the wizard's other pages; the cast requires this
		// page to sit in a NewReportWizard.
		return ((NewReportWizard) getWizard()).createDesignStream();
	}
}
