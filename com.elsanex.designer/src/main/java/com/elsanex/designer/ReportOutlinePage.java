package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;

/**
 * Outline page of the report editor.
 * Displays the report elements in a tree.
 */
public class ReportOutlinePage extends ContentOutlinePage {

  /**
   * Main editor part.
   */
  private ReportEditor editor;

  private Control control;

  /**
   * Constructor.
   * Creates new outline page for the report.
   * @param masterEditor report editor owning this page
   */
  public ReportOutlinePage(ReportEditor masterEditor) {
    // The tree viewer has no SWT control until createControl runs, so configureViewer and
    // registerViewer must not be called before that.
    super(new TreeViewer());
    this.editor = masterEditor;
  }

  /**
   * Sets up outline page editor actions.
   * @see org.eclipse.gef.ui.parts.ContentOutlinePage#init(IPageSite)
   */
  public void init(IPageSite pageSite) {
    super.init(pageSite);
    // Routes the standard edit commands to the editor's own actions, so undo, cut, paste and the
    // like pressed in the outline act on the same edit domain as the editor.
    ActionRegistry r = editor.getActionRegistry();
    IActionBars bars = pageSite.getActionBars();
    String id = ActionFactory.UNDO.getId();
    bars.setGlobalActionHandler(id, r.getAction(id));
    id = ActionFactory.REDO.getId();
    bars.setGlobalActionHandler(id, r.getAction(id));
    id = ActionFactory.CUT.getId();
    bars.setGlobalActionHandler(id, r.getAction(id));
    id = ActionFactory.COPY.getId();
    bars.setGlobalActionHandler(id, r.getAction(id));
    id = ActionFactory.PASTE.getId();
    bars.setGlobalActionHandler(id, r.getAction(id));
    id = ActionFactory.DELETE.getId();
    bars.setGlobalActionHandler(id, r.getAction(id));

    bars.setGlobalActionHandler("com.elsanex.designer.properties", r.getAction(
        "com.elsanex.designer.properties"));

    bars.setGlobalActionHandler("com.elsanex.designer.queryWizard", r.getAction(
        "com.elsanex.designer.queryWizard"));

    bars.setGlobalActionHandler("com.elsanex.designer.moveUp", r.getAction(
        "com.elsanex.designer.moveUp"));
    bars.setGlobalActionHandler("com.elsanex.designer.moveDown", r.getAction(
        "com.elsanex.designer.moveDown"));

    IToolBarManager toolbar = bars.getToolBarManager();
    // Toolbar items appear in the order they are added, so move down is shown before move up.
    toolbar.add(r.getAction("com.elsanex.designer.moveDown"));
    toolbar.add(r.getAction("com.elsanex.designer.moveUp"));

    // Makes the page site pick up the global handlers registered above.
    bars.updateActionBars();
  }

  /**
   * Configures the outline viewer.  Needs to be carried out
   * <code>after</code> the outline viewer is created.
   */
  public void configureViewer() {
    EditPartViewer viewer = getViewer();
    viewer.setEditDomain(editor.getEditDomain());
    viewer.setEditPartFactory(new ElementEditPartFactory());
    viewer.setKeyHandler(editor.getKeyHandler());

    DesignerContextMenuProvider menuProvider = new DesignerContextMenuProvider(
        viewer,
        editor.getActionRegistry());
    viewer.setContextMenu(menuProvider);
    viewer.addDragSourceListener(new ElementDragSourceListener(getViewer()));
  }

  /**
   * Creates the visual components.
   * @param composite parent composite for the created control
   */
  public void createControl(Composite composite) {
    // Kept so getControl can return it; getControl returns null until this runs.
    control = getViewer().createControl(composite);
    // The edit part factory and edit domain must be set before setContentModel, since setting
    // contents builds the edit parts through the factory.
    configureViewer();
    registerViewer();
    // Seed the viewer with its contents.
    setContentModel(editor.getReportModel());
  }

  /**
   * Disposes the page. Removes the viewer from the
   * SelectionSynchronizer.
   * @see org.eclipse.ui.part.IPage#dispose()
   */
  public void dispose() {
    // Unregistered before super.dispose so the synchronizer stops forwarding selections to a
    // viewer that is being disposed.
    unregisterViewer();
    super.dispose();
  }

  /**
   * Returns the SWT control representing this page.
   * @return the SWT control
   */
  public Control getControl() {
    return control;
  }

  /**
   * Registers the viewer with the SelectionSynchronizer.
   */
  public void registerViewer() {
    editor.getSelectionSynchronizer().addViewer(getViewer());
  }

  /**
   * Removes the viewer from the SelectionSynchronizer.
   */
  public void unregisterViewer() {
    editor.getSelectionSynchronizer().removeViewer(getViewer());
  }

  /**
   * Selects the edit part of the given model, opening the outline and
   * property views if they are not shown yet.
   * @param model the model to select
   */
  public void selectModel(ReportElementModel model) {
    // Nothing happens if the model has no edit part in this outline's tree.
    EditPart part = (EditPart) getViewer().getEditPartRegistry().get(model);
    if (part != null) {
      try {
        // If either view fails to open, the selection below is skipped and the failure is only
        // logged.
        IWorkbenchPage page = DesignerPlugin.getDefault().
            getWorkbench().getActiveWorkbenchWindow().getActivePage();
        if (page.findView(IPageLayout.ID_OUTLINE) == null) {
          page.showView(IPageLayout.ID_OUTLINE);
        }
        if (page.findView(IPageLayout.ID_PROP_SHEET) == null) {
          page.showView(IPageLayout.ID_PROP_SHEET);
        }
        getViewer().select(part);
      }
      catch (PartInitException e) {
        DesignerPlugin.logError("Failed to popup outline view", e);
      }
    }
  }

  /**
   * Sets the content model.  Does nothing if the model is <code>null</code>.
   * @param model the model to be displayed
   */
  public void setContentModel(ReportDesigner model) {
    // A null model leaves whatever contents the viewer already shows.
    if (model != null) {
      getViewer().setContents(new ElementListContainer(model));
    }
  }

  /**
   * Returns the viewer.
   * @return EditPartViewer
   */
  public EditPartViewer getViewer() {
    return super.getViewer();
  }
}
