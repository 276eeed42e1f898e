/*
 * Multi-page GEF editor for a report file, with a design tab and a preview tab, tied into
 * workbench selection, property sheet, outline and resource services. setInput loads the report
 * through ReportManager and setReport connects it and pushes its model to each page that exists,
 * while pages created later pick up the already loaded report themselves. Edits run through the
 * edit domain's command stack, whose changes drive the dirty flag and the stack-bound actions. Two
 * inner listeners watch the workspace for deletes and moves of the file and check the file against
 * disk whenever this editor becomes active. The loaded flag and the report field are shared by
 * these paths and are reset in dispose.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.DesignEditDomain;
import com.elsanex.designer.ReportDesignPage;
import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.EditorActions;
import com.elsanex.designer.ReportSource;
import com.elsanex.designer.ReportDesigner;
import com.elsanex.designer.ReportElementModel;
import com.elsanex.designer.ReportManager;
import com.elsanex.designer.ReportOutlinePage;
import com.elsanex.designer.ReportPreview;
import com.elsanex.designer.TabbedEditorPart;
import com.elsanex.designer.FontStyleTracker;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GEFPlugin;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.gef.ui.stackview.CommandStackInspectorPage;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Multi-page editor for a <code>ReportSource</code> object, with a design
 * page and a preview page.
 * 
 * @see com.elsanex.designer.ReportSource
 */
public class ReportEditor extends TabbedEditorPart
    implements CommandStackListener, ISelectionListener, IGotoMarker {

  public static final String EDITOR_CLASS_NAME =
      "com.elsanex.designer.editors.ReportEditor";
  /**
   * Created in the constructor and never replaced; it owns the command stack that getCommandStack,
   * the dirty state and the property sheet all use.
   */
  private DesignEditDomain editDomain;
  private ActionRegistry actionRegistry;
  private SelectionSynchronizer selectionSynchronizer;
  /**
   * The three ID lists start empty and are exposed through getters; updateActions refreshes the
   * UpdateAction entries they name: this one on workbench selection changes, the stack list on
   * command stack changes, the property list on every firePropertyChange.
   */
  private List selectionActionIds = new ArrayList();
  private List stackActionIds = new ArrayList();
  private List propertyActionIds = new ArrayList();
  private FontStyleTracker overviewPage;
  private ReportDesignPage designPage;
  /**
   * Index returned by addPage; selectPage compares against previewPageIndex to decide whether the
   * preview needs a refresh.
   */
  private int designPageIndex;
  private ReportPreview previewPage;
  private int previewPageIndex;
  private ReportOutlinePage outlinePage;
  private ReportSource report;
  private KeyHandler keyHandler;
  private ResourceChangeWatcher resourceListener =
      new ResourceChangeWatcher();
  private WindowActivationListener activationListener =
      new WindowActivationListener();
  /**
   * True once setEditorInputInternal has run; cleared in dispose and before closing a deleted
   * file, so refreshOnActivation runs no file checks outside that window.
   */
  private boolean loaded = false;

  /**
   * The edit domain must exist before init, which reaches the command stack through getEditDomain
   * to register this editor as a listener.
   */
  public ReportEditor() {
    setEditDomain(new DesignEditDomain(this));
  }

  /**
   * Runs when this editor becomes active; a deleted file offers Save (button 0, leading to
   * doSaveAs) or Close, and a file out of sync with disk offers to reload.
   */
  private void checkFileState() {
    final IFile file = ((IFileEditorInput)getEditorInput()).getFile();
    if (!file.exists()) {
      // Our file has been deleted. Ask whether to save or close the editor
      MessageDialog dialog =
          new MessageDialog(
              getSite().getShell(),
              "File Deleted",
              null,
              "The file has been deleted from the file system. Do you want to save your changes or close the editor without saving?",
              MessageDialog.QUESTION,
              new String[] { "Save", "Close" }, 0);
      if (dialog.open() == 0) {
        doSaveAs();
      } else {
        // Cleared before closing so a further activation event does not run this check again on a
        // closing editor.
        loaded = false;
        closeEditor(false);
      }
    } else if (!file.isSynchronized(IResource.DEPTH_INFINITE)) {
      // Our file has been changed. Ask if we should import changes
      MessageDialog dialog =
          new MessageDialog(
              getSite().getShell(),
              "File Changed",
              null,
              "The file has been changed on the file system. Do you want to load the changes?",
              MessageDialog.QUESTION,
              new String[] { "Yes", "No" }, 0);
      // Refreshing before the dialog opens brings the workspace in line with disk, so the next
      // activation finds the file in sync and does not ask again; if the refresh fails the user is
      // not asked at all.
      try {
        file.refreshLocal(IFile.DEPTH_ZERO, null);
      } catch (CoreException e) {
        DesignerPlugin.logError("Failed to synchronize resource", e);
        DesignerPlugin.showInternalError(e);
        return;
      }
      if (dialog.open() == 0) {
        // the open report must not be found again: the file is read anew
        ReportManager.getInstance().disconnectReport(report);
        setInput(getEditorInput());
      } else {
        // This will prompt for save when the editor is closed
        setDirtyState(true);
      }
    }
  }

  /**
   * Each report is connected to ReportManager while this editor holds it and disconnected when
   * replaced or in dispose; selection-only mode follows the report's auto-compile flag, and the
   * final PROP_DIRTY event also refreshes the property actions through the overridden
   * firePropertyChange.
   */
  public void setReport(ReportSource report) {
    if (this.report != null) {
      ReportManager.getInstance().disconnectReport(this.report);
    }
    this.report = report;
    if (this.report != null) {
      ReportManager.getInstance().connectReport(this.report);
      editDomain.setSelectionOnly(this.report.isAutoCompile());
    }
    if (outlinePage != null) {
      outlinePage.setContentModel(this.report.getReportSource());
    }
    if (designPage != null) {
      designPage.setInput(this.report.getReportSource());
    }
    if (previewPage != null) {
      previewPage.setInput(this.report);
    }
    firePropertyChange(IEditorPart.PROP_DIRTY);
  }

  public ReportSource getReport() {
    return report;
  }

  private void setEditDomain(DesignEditDomain ed) {
    this.editDomain = ed;
  }

  /**
   * Returns the outline view page for the open editor, creating it
   * if it is not available yet.
   * @return the outline page
   */
  public ReportOutlinePage getOutlinePage() {
    // Created on first request, from here or from getAdapter; once it exists, isOutlineCreated is
    // true and selectModels works on the outline viewer instead of the design viewer.
    if (outlinePage == null) {
      outlinePage = new ReportOutlinePage(this);
    }
    return outlinePage;
  }

  /**
   * Returns <code>true</code> if the outline page has been created.
   * 
   * @return <code>true</code> if the outline page was already created.
   */
  public boolean isOutlineCreated() {
    return (outlinePage != null);
  }

  public ReportDesignPage getDesignPage() {
    return designPage;
  }

  /**
   * Created lazily and handed out by getAdapter for FontStyleTracker; dispose only disposes it if
   * it was created.
   */
  public FontStyleTracker getOverviewPage() {
    if (overviewPage == null) {
      overviewPage = new FontStyleTracker(this);
    }
    return overviewPage;
  }

  /**
   * The input is set here only if a report is already loaded; otherwise setReport sets it when the
   * report arrives. createPreviewPage follows the same rule.
   */
  public void createDesignPage() {
    designPage = new ReportDesignPage(getTabContainer(), this);
    designPageIndex = addPage(designPage);
    setPageTitle(designPageIndex, "Design");
    if (report != null) {
      designPage.setInput(report.getReportSource());
    }
  }

  public void createPreviewPage() {
    previewPage = new ReportPreview(getTabContainer(), this);
    previewPageIndex = addPage(previewPage);
    setPageTitle(previewPageIndex, "Preview");
    if (report != null) {
      previewPage.setInput(report);
    }
  }

  /* @see com.elsanex.designer.TabbedEditorPart#createPages */
  public void createPages() {
    // The design page is added first, so index 0 is the design tab; gotoMarker relies on the same
    // index.
    createDesignPage();
    createPreviewPage();
    setActivePageIndex(0);
  }

  /* @see org.eclipse.ui.part.EditorPart#doSave(IProgressMonitor)*/
  public void doSave(IProgressMonitor monitor) {
    try {
      ReportManager.getInstance().saveReport(report, monitor);
      getCommandStack().markSaveLocation();
    } catch (Exception e) {
      DesignerPlugin.logError("Failed to save file", e);
      DesignerPlugin.showInternalError(e);
      if (monitor != null) {
        monitor.setCanceled(true);
      }
    }
  }

  /* @see org.eclipse.ui.part.EditorPart#doSaveAs */
  public void doSaveAs() {
    saveAsFile();
  }

  /**
   * Saves the report to a selected file.
   * 
   * @return true if the save was not canceled
   */
  public boolean saveAsFile() {
    SaveAsDialog dialog = new SaveAsDialog(getSite().getWorkbenchWindow().getShell());
    IFile original = ((IFileEditorInput)getEditorInput()).getFile();
    boolean shouldSetInput = false;
    if (report.isAutoCompile()) {
      String origName = original.getName();
      // For auto-compiled reports the proposed name replaces the last six characters with "jrxml":
      // "sales.jasper" has length 12, so origExt is "jasper", newName becomes "sales." and then
      // "sales.jrxml".
      String origExt =
          origName.substring(origName.length() - "jasper".length());
      String newName = origName.substring(0, origName.length() - origExt.length());
      newName += "jrxml";
      original = original.getParent().getFile(new Path(newName));
      shouldSetInput = true;
    }
    dialog.setOriginalFile(original);
    dialog.open();
    IPath path = dialog.getResult();
    if (path == null) {
      return false;
    }
    final IFile targetFile =
        ResourcesPlugin.getWorkspace().getRoot().getFile(path);
    final boolean[] failed = new boolean[1];

    try {
      new ProgressMonitorDialog(getSite().getWorkbenchWindow().getShell()).run(false, true, new WorkspaceModifyOperation() {
        public void execute(IProgressMonitor monitor)
          throws CoreException {
          try {
            ReportManager.getInstance().saveReportAs(report, targetFile, monitor);
            getCommandStack().markSaveLocation();
          } catch (Exception e) {
            failed[0] = true;
            DesignerPlugin.logError("Failed to save file", e);
            DesignerPlugin.showInternalError(e);
          }
        }
      });
    if (failed[0]) {
      return true;
    }
    // Without auto-compile only the input switches and the in-memory report stays; with it,
    // setInput reloads the report from the saved target file.
    if (!shouldSetInput) {
    	setEditorInputInternal(new FileEditorInput(targetFile));
    } else {
    	setInput(new FileEditorInput(targetFile));
    }
    } catch (Exception e) {
    	 DesignerPlugin.logError("Failed to save file", e);
        DesignerPlugin.showInternalError(e);
    }
    return true;
  }

  /**
   * Switches the editor input without reloading the report and moves the
   * resource change listener to the new file.
   */
  private void setEditorInputInternal(IEditorInput input) {
    if (getEditorInput() != null) {
      IFile file = ((FileEditorInput)getEditorInput()).getFile();
      file.getWorkspace().removeResourceChangeListener(resourceListener);
      ((DesignEditDomain)getEditDomain()).setSelectionOnly(
          "jasper".equalsIgnoreCase(file.getFileExtension()));
    }
    // Selection-only mode is set here from the extension of the input being replaced, before the
    // switch.
    super.setInput(input);
    if (getEditorInput() != null) {
      IFile file = ((FileEditorInput)getEditorInput()).getFile();
      file.getWorkspace().addResourceChangeListener(resourceListener);
      setPartName(file.getName());
    }
    loaded = true;
  }

  /* @see com.elsanex.designer.TabbedEditorPart#setInput */
  public void setInput(IEditorInput input) {
    setEditorInputInternal(input);
    IFile file = ((IFileEditorInput)input).getFile();
    ReportSource report = null;
    try {
      report = ReportManager.getInstance().loadReport(file);
    } catch (Exception e) {
      DesignerPlugin.logWarningWithException("Failed to load report",
          e);
      DesignerPlugin.showErrorDialog("Error", "Invalid file format", e);
    }
    if (report == null && !"jasper".equalsIgnoreCase(file.getFileExtension())) {
      // Not a compiled file
      report = ReportManager.getInstance().createReport(file);
    }
    // A restricted license forces auto-compile on whatever report was loaded or created.
    if (DesignerPlugin.getDefault().getLicenseManager().isRestricted()) {
      report.setAutoCompile(true);
    }
    setReport(report);
  }

  /**
   * @see org.eclipse.ui.ide.IGotoMarker#gotoMarker(org.eclipse.core.resources.IMarker)
   */
  public void gotoMarker(IMarker marker) {
    // Switches to the design tab, then reads the integer "modelId" attribute; a marker without it,
    // or an ID with no model, does nothing more.
    setActivePageIndex(0);
    try {
      Integer id = (Integer)marker.getAttribute("modelId");
      if (id != null) {
        ReportElementModel model = report.getReportSource().findModel(id.intValue());
        if (model != null) {
          final IWorkbenchPage activePage =
              DesignerPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
          // Opening the Content Outline view makes it ask this editor for an outline adapter,
          // which creates outlinePage; hence the second null check below.
          if (outlinePage == null) {
            try {
              IViewPart part =
                  activePage.findView(
                      "org.eclipse.ui.views.ContentOutline");
              if (part == null) {
                activePage.showView("org.eclipse.ui.views.ContentOutline");
              }
            } catch (PartInitException e) {
              DesignerPlugin.logError("Failed to popup outline view", e);
              DesignerPlugin.showInternalError(e);
              return;
            }
          }
          if (outlinePage != null) {
            outlinePage.selectModel(model);
            // Showing the view takes focus, so the editor is activated again once the current
            // event is done.
            Display.getCurrent().asyncExec(new Runnable() {
              public void run() {
                activePage.activate(ReportEditor.this);
                }
              });
          }
        }
      }
    } catch (CoreException e) {
      DesignerPlugin.logError("Failed to retrieve marker attribute",
          e);
      DesignerPlugin.showInternalError(e);
    }
  }

  /* @see org.eclipse.ui.part.EditorPart#isDirty */
  public boolean isDirty() {
    // the workbench asks again while it closes, after dispose has let the report go
    return report != null && report.isModified();
  }

  /**
   * Sets the dirty state of the editor.
   * @param isDirty true if the editor has been modified
   */
  public void setDirtyState(boolean isDirty) {
    // The flag is always stored, but PROP_DIRTY fires only when it changes, so repeated command
    // stack notifications with the same state send no events.
    if (report.isModified() != isDirty) {
      report.setModified(isDirty);
      firePropertyChange(IEditorPart.PROP_DIRTY);
    } else {
      report.setModified(isDirty);
    }
  }

  public void init(IEditorSite site, IEditorInput input)
    throws PartInitException {
    // Non-file inputs are rejected because the rest of the editor casts its input to
    // IFileEditorInput or FileEditorInput.
    if (!(input instanceof IFileEditorInput)) {
      throw new PartInitException("Invalid Input: Must be IFileEditorInput");
    }
    super.init(site, input);
    // Each listener registered here is removed again in dispose.
    IWorkbenchWindow window = getSite().getWorkbenchWindow();
    window.getPartService().addPartListener(activationListener);
    window.getShell().addShellListener(activationListener);
    getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
    getCommandStack().addCommandStackListener(this);
    initActions();
  }

  /* @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed */
  public boolean isSaveAsAllowed() {
    return true;
  }

  /* @see com.elsanex.designer.TabbedEditorPart#selectPage */
  public void selectPage(int pageIndex) {
    super.selectPage(pageIndex);
    // The preview refreshes only on switching to it when there are unsaved edits or the report
    // needs compiling or printing.
    if (pageIndex == previewPageIndex && (isDirty() || report.needsCompile()
        || report.needsPrint())
    ) {
      previewPage.refresh();
    }
  }

  /* @see com.elsanex.designer.TabbedEditorPart#getAdapter */
  public Object getAdapter(Class adapter) {
    // Requested types are matched against Class objects looked up by name on first use and cached
    // in static fields shared by every editor; the property sheet and stack inspector pages are
    // new on each call, and the property sheet entry routes edits through the command stack so
    // they can be undone.
    if (adapter == ((propertySheetPageType!=null) ? propertySheetPageType :(propertySheetPageType=loadClass("org.eclipse.ui.views.properties.IPropertySheetPage")))) {
      PropertySheetPage page = new PropertySheetPage();
      page.setRootEntry(GEFPlugin.createUndoablePropertySheetEntry(
          getCommandStack()));
      return page;
    } else if (adapter == ((commandStackType!=null) ? commandStackType : (commandStackType=loadClass("org.eclipse.gef.commands.CommandStack")))) {
      return getCommandStack();
    } else if (adapter == ((actionRegistryType!=null) ? actionRegistryType : (actionRegistryType=loadClass("org.eclipse.gef.ui.actions.ActionRegistry")))) {
      return getActionRegistry();
    } else if (adapter == ((overviewPageType!=null) ? overviewPageType : (overviewPageType=FontStyleTracker.class))) {
      return getOverviewPage();
    } else if (adapter == ((stackInspectorPageType!=null) ? stackInspectorPageType : (stackInspectorPageType=loadClass("org.eclipse.gef.ui.stackview.CommandStackInspectorPage")))) {
      return new CommandStackInspectorPage(getCommandStack());
    } else if (adapter == ((outlinePageType!=null) ? outlinePageType : (outlinePageType=loadClass("org.eclipse.ui.views.contentoutline.IContentOutlinePage")))) {
      return getOutlinePage();
    } else if (designPage != null) {
      return designPage.getAdapter(adapter);
    }
    return Platform.getAdapterManager().getAdapter(this, adapter);
  }

  public KeyHandler getKeyHandler() {
    // Built once: Delete (SWT.DEL, character 127) maps to the delete action and F2 to direct edit,
    // each only if registered at that moment.
    if (keyHandler == null) {
      keyHandler = new KeyHandler();
      IAction action =
          getActionRegistry().getAction(ActionFactory.DELETE.getId());
      if (action != null) {
        keyHandler.put(KeyStroke.getPressed(SWT.DEL, 127, 0), action);
      }
      action =
          getActionRegistry().getAction(GEFActionConstants.DIRECT_EDIT);
      if (action != null) {
        keyHandler.put(KeyStroke.getPressed(SWT.F2, 0), action);
      }
    }
    return keyHandler;
  }

  public void closeEditor(boolean save) {
    getSite().getPage().closeEditor(this, save);
  }

  public void dispose() {
    // Cleared first so a pending activation refresh does nothing; the shell listener is removed
    // only from a live shell, since a disposed widget cannot be used.
    loaded = false;
    if (getEditorInput() != null) {
      ((FileEditorInput)getEditorInput()).getFile().getWorkspace().removeResourceChangeListener(resourceListener);
    }
    IWorkbenchWindow window = getSite().getWorkbenchWindow();
    window.getSelectionService().removeSelectionListener(this);
    window.getPartService().removePartListener(activationListener);
    Shell shell = window.getShell();
    if (shell != null && !shell.isDisposed()) {
      shell.removeShellListener(activationListener);
    }
    getCommandStack().removeCommandStackListener(this);
    getEditDomain().setActiveTool(null);
    getActionRegistry().dispose();
    if (overviewPage != null) {
      overviewPage.dispose();
    }
    // After this the report is null; isDirty allows for that because the workbench may ask again
    // while closing.
    if (report != null) {
      ReportManager.getInstance().disconnectReport(report);
      report = null;
    }
    super.dispose();
  }

  /**
   * Called when the command stack of this editor changes. Updates the
   * associated actions and the dirty state.
   */
  public void commandStackChanged(EventObject event) {
    // Dirty follows the stack's own state, so undoing back to the save location clears it.
    updateActions(stackActionIds);
    setDirtyState(getCommandStack().isDirty());
  }

  /**
   * Registers the editor actions with the action registry.
   */
  public void registerActions() {
    EditorActions.registerActions(this);
  }

  public ActionRegistry getActionRegistry() {
    if (actionRegistry == null) {
      actionRegistry = new ActionRegistry();
    }
    return actionRegistry;
  }

  public CommandStack getCommandStack() {
    return getEditDomain().getCommandStack();
  }

  public DefaultEditDomain getEditDomain() {
    return editDomain;
  }

  public List getPropertyActionIds() {
    return propertyActionIds;
  }

  public List getSelectionActionIds() {
    return selectionActionIds;
  }

  public SelectionSynchronizer getSelectionSynchronizer() {
    if (selectionSynchronizer == null) {
      selectionSynchronizer = new SelectionSynchronizer();
    }
    return selectionSynchronizer;
  }

  public List getStackActionIds() {
    return stackActionIds;
  }

  /**
   * Registers the actions and updates the property and stack actions.
   */
  public void initActions() {
    registerActions();
    updateActions(propertyActionIds);
    updateActions(stackActionIds);
  }

  /**
   * Updates the actions contained in the action registry with the
   * supplied list of action IDs.
   */
  public void updateActions(List actionIds) {
    // IDs with no action, or with an action that is not an UpdateAction, are skipped.
    ActionRegistry registry = getActionRegistry();
    for (Iterator i = actionIds.iterator(); i.hasNext();) {
      IAction action = registry.getAction(i.next());
      if (action instanceof UpdateAction) {
        ((UpdateAction)action).update();
      }
    }
  }

  /**
   * Called when a selection is made in the workbench. Updates the
   * selection actions when this editor is the active editor.
   */
  public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    // Only the active editor refreshes its selection actions, so other open editors ignore
    // workbench selections.
    IWorkbenchPage page = getSite().getWorkbenchWindow().getActivePage();
    if (page == null || this != page.getActiveEditor()) {
      return;
    }
    updateActions(selectionActionIds);
  }

  /**
   * @see org.eclipse.ui.part.EditorPart#firePropertyChange
   */
  public void firePropertyChange(int property) {
    super.firePropertyChange(property);
    updateActions(propertyActionIds);
  }

  /**
   * Returns the root of the content model.
   * @return the content model
   */
  public ReportDesigner getReportModel() {
    return report.getReportSource();
  }

  /**
   * Selects the specified element model in the outline, if it was
   * created, or else in the design page.
   * 
   * @param model the model element to select
   */
  public void selectModel(ReportElementModel model) {
    selectModels(new ReportElementModel[] { model });
  }

  /**
   * Selects the specified element models in the outline, if it was
   * created, or else in the design page. Nothing is selected if any
   * model has no edit part.
   * 
   * @param models the model elements to select
   */
  public void selectModels(ReportElementModel models[]) {
    // Edit parts are found through the viewer's registry keyed by model; any model without a part
    // leaves the current selection unchanged, and an empty array sets an empty selection.
    EditPartViewer viewer =
        (isOutlineCreated() ? (EditPartViewer)getOutlinePage().getViewer()
            : (EditPartViewer)getDesignPage().getViewer());
    EditPart parts[] = new EditPart[models.length];
    Map registry = viewer.getEditPartRegistry();
    for (int i = 0; i < parts.length; i++) {
      parts[i] = (EditPart)registry.get(models[i]);
      if (parts[i] == null) {
        return;
      }
    }
    viewer.setSelection(new StructuredSelection(parts));
  }

  /**
   * Registered on the workspace for the current input file; the visitor descends through unrelated
   * resources (returning true) and stops once it reaches the editor's file.
   */
  class ResourceChangeWatcher
    implements IResourceChangeListener, IResourceDeltaVisitor {

    public void resourceChanged(IResourceChangeEvent event) {
      IResourceDelta delta = event.getDelta();
      try {
        if (delta != null) {
          delta.accept(this);
        }
      } catch (CoreException e) {
        DesignerPlugin.logError("Unexpected exception", e);
      }
    }

    public boolean visit(IResourceDelta delta) {
      if (delta == null
          || !delta.getResource().equals(
              ((FileEditorInput)getEditorInput()).getFile())) {
        return true;
      }
      if (delta.getKind() == IResourceDelta.REMOVED) {
        // Resource events may arrive off the UI thread, so editor changes are posted to the
        // display with asyncExec.
        Display display = getSite().getShell().getDisplay();
        // MOVED_TO tells a move or rename apart from a deletion; a deleted file closes the editor
        // only when there are no unsaved edits, leaving a dirty editor open for checkFileState to
        // offer a save.
        if ((IResourceDelta.MOVED_TO & delta.getFlags()) == 0) {
          // The file was deleted - no longer valid
          display.asyncExec(new Runnable() {
            public void run() {
              if (!isDirty()) {
                closeEditor(false);
              }
            }
          });
        } else {
          // The file was moved or renamed
          final IFile file =
              ResourcesPlugin.getWorkspace().getRoot().getFile(delta.getMovedToPath());
          display.asyncExec(new Runnable() {
            public void run() {
              // A move keeps the report in memory and only points the editor and the listener at
              // the new path.
              setEditorInputInternal(new FileEditorInput(file));
            }
          });
        }
      } else if (delta.getKind() == IResourceDelta.CHANGED) {
        // Nothing to do.
      }
      return false;
    }
  }

  /**
   * Remembers the last activated part and runs checkFileState when this editor is active, either
   * on part activation or, deferred until the event is done, on shell activation.
   */
  private class WindowActivationListener
    extends ShellAdapter
    implements IPartListener {

    private IWorkbenchPart activePart;
    private boolean refreshing;

    public void partActivated(IWorkbenchPart part) {
      activePart = part;
      refreshOnActivation();
    }

    public void partBroughtToTop(IWorkbenchPart part) {
    }

    public void partClosed(IWorkbenchPart part) {
    }

    public void partDeactivated(IWorkbenchPart part) {
    }

    public void partOpened(IWorkbenchPart part) {
    }

    public void shellActivated(ShellEvent event) {
      event.widget.getDisplay().asyncExec(new Runnable() {
        public void run() {
          refreshOnActivation();
        }
      });
    }

    private void refreshOnActivation() {
      // The refreshing guard stops nested checks while checkFileState's modal dialogs can trigger
      // further activation events.
      if (!refreshing && loaded) {
        if (activePart == ReportEditor.this) {
          try {
            refreshing = true;
            checkFileState();
          } finally {
            refreshing = false;
          }
        }
      }
    }
  }
  /**
   * A missing class is turned into NoClassDefFoundError, an Error, so callers such as getAdapter
   * need no checked-exception handling.
   */
  public static Class loadClass(String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
  /**
   * These caches are filled by getAdapter on first use and shared by every instance of the class.
   */
  public static Class propertySheetPageType;
  public static Class commandStackType;
  public static Class actionRegistryType;
  public static Class overviewPageType;
  public static Class stackInspectorPageType;
  public static Class outlinePageType;
}
