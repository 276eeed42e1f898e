/*
 * Opens the field wizard for a report editor once the report is saved and compiled. run first
 * checks isEnabled. If the editor is dirty or the report needs compiling, it runs compileReport
 * inside a cancelable progress dialog as a workspace operation. compileReport saves, builds the
 * project and compiles the report, checking for cancel between steps. Errors in that step are
 * logged and shown, a cancel just returns, and a report with compile errors gets a message instead
 * of the wizard.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class FieldWizardAction extends Action {

	public final static String ACTION_ID = "com.elsanex.designer.queryWizard";
	
	private ReportEditor editor;
	
	public FieldWizardAction(ReportEditor editor) {
		super();
		this.editor = editor;
		setId(ACTION_ID);
		setActionDefinitionId(ACTION_ID);
		setText("Field Wizard...");
		setToolTipText("Field Wizard...");
		setImageDescriptor(DesignerImages.QUERY_WIZARD_ICON);
		setDisabledImageDescriptor(DesignerImages.QUERY_WIZARD_DISABLED_ICON);
	}
	
	/**
	 * @see org.eclipse.jface.action.IAction#isEnabled()
	 */
	public boolean isEnabled() {
		// Disabled while the report is set to compile automatically.
		if (editor.getReport().isAutoCompile()) {
			return false;
		}
		return true;
	}
	
	public void run() {
	
		if (!isEnabled()) {
			return;
		}
		
		IWorkbenchWindow ww = DesignerPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
		// Falls back to the display's active shell when no workbench window is active.
		final Shell shell = ww != null ? ww.getShell() : Display.getCurrent().getActiveShell();
		final ReportSource report = editor.getReport();

		if (editor.isDirty() || report.needsCompile()) {
			// if editor is dirty or report needs to be compiled,
			//  run the op cancelably
			IRunnableWithProgress op = new WorkspaceModifyOperation() {
	
				public void execute(IProgressMonitor monitor) 
					throws InvocationTargetException, InterruptedException {
					
					// Runtime, invocation and interrupt exceptions pass through unchanged. Only
					// other checked exceptions are wrapped, to fit execute's throws clause.
					try {
						compileReport(editor, report, monitor);
					} catch (RuntimeException re) {
						throw re;
					} catch (InvocationTargetException ite) {
						throw ite;
					} catch (InterruptedException ie) {
						throw ie;
					} catch (Exception e) {
						throw new InvocationTargetException(e);
					}
					
				}			
			};

			ProgressMonitorDialog pmdlg = new ProgressMonitorDialog(shell);
			try {
				// Both fork and cancelable are true, so compileReport runs off the UI thread and
				// may see a canceled monitor.
				pmdlg.run(true, true, op);
			} catch (InvocationTargetException te) {
				DesignerPlugin.logError("Report compilation problem", te);
				DesignerPlugin.showInternalError(te);
				return;
			} catch (InterruptedException ie) {
				// An interrupt caused by the user canceling returns quietly. Any other interrupt
				// is logged and shown as an error.
				if (pmdlg.getProgressMonitor().isCanceled()) {
					return;
				} else {
					DesignerPlugin.logError("Report compilation problem", ie);
					DesignerPlugin.showInternalError(ie);
					return;
				}
			} catch (OperationCanceledException oce) {
				return;
			}
		}
		// This check runs whether or not the compile step above ran.
		if (report.hasErrors()) {
			MessageDialog.openError(shell, 
				"Compilation Errors", 
				"Field Wizard is not available. Please correct the compilation errors first.");	
			return;
		}

		FieldWizard wizard = new FieldWizard(editor);
		WizardDialog dlg = new WizardDialog(shell, wizard);
		dlg.create();
		dlg.open();
		return;
	}
	
	/**
	 * Compiles report giving necessary feedback to user
	 */
	public void compileReport(final ReportEditor editor, ReportSource source,
		IProgressMonitor monitor)
		throws Exception {
		// Three work units are planned, one each for the save and the build. The compiler is given
		// the whole monitor.
		monitor.beginTask("Compiling report...", 3);
		if (editor.isDirty()) {
			// source compiled will be current editor contents
			if (monitor.isCanceled()) {
				throw new InterruptedException();
			}
			// save on the UI thread
			Display.getDefault().syncExec(new Runnable() {
	
				public void run() {
					editor.doSave(new SubProgressMonitor(monitor, 1));
				}
	
			});
		} else {
			monitor.worked(1);
		}
		// A stale or missing compiled report first triggers an incremental build of the file's
		// project.
		if (source.needsCompile()) {
			// force classes to be built
			if (monitor.isCanceled()) {
				throw new InterruptedException();
			}
			IProject project = source.getFile2().getProject();
			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, 
				new SubProgressMonitor(monitor, 1));
		}
		// The check is repeated after the build, so the compiler runs only if the report still
		// needs compiling.
		if (source.needsCompile()) {
			if (monitor.isCanceled()) {
				throw new InterruptedException();
			}
			ReportCompiler compiler = new ReportCompiler(
				source.getFile2().getProject());
			compiler.compile(source, monitor);
		}
		// A cancel at the very end still throws, so run treats it as canceled.
		if (monitor.isCanceled()) {
			throw new InterruptedException();
		}
		return;
	}
}
