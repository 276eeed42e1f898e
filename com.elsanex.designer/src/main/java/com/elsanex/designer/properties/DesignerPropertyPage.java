/*
 * Lets a user turn the plugin's project nature on or off for the selected project with a single
 * checkbox. createContents reads whether the nature is present and records it in natureEnabled.
 * performOk compares the checkbox against that recorded state and acts only when they differ. It
 * then either appends the nature and runs a full build with the report builder, or removes the
 * nature and deletes the plugin's problem markers. The chosen operation runs in a cancellable
 * progress dialog on a separate thread.
 */
package com.elsanex.designer.properties;

import com.elsanex.designer.DesignerPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page that enables or disables the report compiler nature of a project.
 *
 */
public class DesignerPropertyPage extends PropertyPage {

	private IProject project;
	/**
	 * Nature state read when the contents were built; performOk acts only when the checkbox
	 * differs from it.
	 */
	private boolean natureEnabled;

	private Button enableButton;

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite parent) {
		// Without Defaults or Apply, a change takes effect only through OK.
		noDefaultAndApplyButton();

		// The element must be a project; any other element fails this cast.
		this.project = (IProject)getElement();

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		enableButton = new Button(composite, SWT.CHECK);
		enableButton.setText("Enable ExampleDesigner's Report Compiler");
		
		try {
			// If reading fails, the error is logged and shown, natureEnabled stays false and the
			// box starts unchecked.
			natureEnabled = hasNature();
		} catch (CoreException e) {
			DesignerPlugin.logError("Failed to retrieve the nature", e);
			ErrorDialog.openError(getShell(), "Error", "An error occured", e.getStatus());
		}

		enableButton.setSelection(natureEnabled);

		return composite;
	}

	/**
	 * @see PreferencePage#performOk()
	 */
	public boolean performOk() {
		boolean enable = enableButton.getSelection();

		// With the nature present and the box still checked, both values are true, so no operation
		// runs and OK simply closes.
		if (natureEnabled != enable) {
			IRunnableWithProgress op = null;
			if (enable) {
				op = new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						try {
							IProjectDescription description = project.getDescription();
							String[] natures = description.getNatureIds();
							// The new array is one longer; the existing ids are copied in order
							// and the plugin's nature id fills the last slot.
							String[] newNatures = new String[natures.length + 1];
							System.arraycopy(natures, 0, newNatures, 0, natures.length);
							newNatures[newNatures.length - 1] = "com.elsanex.designer.ElsaNexNature";
							description.setNatureIds(newNatures);
							// The nature is added first, then a full build is run with only the
							// report builder.
							project.setDescription(description, monitor);
							project.build(IncrementalProjectBuilder.FULL_BUILD, "com.elsanex.designer.ReportBuilder", null, monitor);
						} catch (CoreException e) {
							// CoreException is wrapped so it fits run's signature and reaches the
							// progress dialog's caller.
							throw new InvocationTargetException(e);
						}
					}
				};
			}
			else {
				op = new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						try {
						    IProjectDescription description = project.getDescription();
						    String[] prevNatures= description.getNatureIds();
						    // Every id except the plugin's is kept, so each occurrence of it is
						    // dropped and the other natures keep their order.
						    ArrayList newNatures= new ArrayList(prevNatures.length);
						    for (int i= 0; i < prevNatures.length; i++) {
						        if (!prevNatures[i].equals("com.elsanex.designer.ElsaNexNature")) {
						            newNatures.add(prevNatures[i]);
						        }
						    }
						    description.setNatureIds((String[]) newNatures.toArray(new String[newNatures.size()]));
							project.setDescription(description, monitor);
							// The true argument includes marker subtypes, and DEPTH_INFINITE
							// clears the project and all its members.
							project.deleteMarkers("com.elsanex.designer.problem", true, IResource.DEPTH_INFINITE);
						} catch (CoreException e) {
						    throw new InvocationTargetException(e);
						}
					}
				};
			}

			// now let's run the operation using the progress monitoring UI
			ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(getShell());
			try {
				// The first true forks the operation onto a separate thread, and the second makes
				// it cancellable; run returns once the operation ends.
				progressDialog.run(true, true, op);
			} catch (InvocationTargetException ite) {
				DesignerPlugin.logError("Error", ite);
				DesignerPlugin.showError(ite);
			} catch (InterruptedException ie) {
				// An interruption caused by the user pressing Cancel is silent; any other
				// interruption is logged and shown.
				if (!progressDialog.getProgressMonitor().isCanceled()) {
					DesignerPlugin.logError("Error", ie);
					DesignerPlugin.showError(ie);
				}
			} catch (OperationCanceledException oce) {
			}
		}

		// OK always closes the page, even when the operation failed; a failed change is only
		// reported.
		return true;
	}

	/**
	 * Determine whether the nature is enabled on our project.
	 * @return true if enabled, false otherwise
	 * @throws CoreException
	 */
	private boolean hasNature() throws CoreException {
		// A non-null result means the nature is configured on the project.
		return project.getNature("com.elsanex.designer.ElsaNexNature") != null;
	}
}
