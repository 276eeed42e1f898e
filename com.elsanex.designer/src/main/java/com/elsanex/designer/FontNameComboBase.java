/*
 * Abstract toolbar contribution that hosts a combo box and follows the FontStyleTracker adapter of
 * the active workbench part. It listens to the part service. On each part activation it moves its
 * listener registration from the old tracker to the new one and asks the subclass to refresh the
 * combo items. Combo selections reach the subclass through onComboSelected. fill must run before
 * createControl, because createControl sets the width of the tool item that fill creates.
 * Disposing the combo disposes this item, which unregisters it from the part service and the
 * tracker.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;

public abstract class FontNameComboBase extends ContributionItem implements IPartListener, Refreshable, SelectionListener {
   public static Class targetClass;
   private IPartService partService;
   /**
    * Tracker of the active part; this item is registered as a listener on it while it is set.
    */
   public FontStyleTracker activeTarget;
   /**
    * Set to null by dispose; the selection handlers check for that.
    */
   public Combo combo;
   private ToolItem toolItem;
   /**
    * SWT style bits for the combo; they must be set before createControl to take effect.
    */
   private int comboStyle = 12;
   private String toolTipText;

   public FontNameComboBase(IPartService partService) {
      this.partService = partService;
      partService.addPartListener(this);
   }

   public int computeWidth(Control control) {
      // Preferred width of the control, to which the width of the character "8" is added on win32.
      int i = control.computeSize(-1, -1, true).x;
      if (SWT.getPlatform().equals("win32")) i += FigureUtilities.getTextWidth("8", control.getFont());
      return i;
   }

   public void setComboStyle(int comboStyle) {
      this.comboStyle = comboStyle;
   }

   public void setToolTipText(String toolTipText) {
      this.toolTipText = toolTipText;
   }

   public abstract String[] getItems();

   public Control createControl(Composite parent) {
      combo = new Combo(parent, comboStyle);
      if (toolTipText != null) combo.setToolTipText(toolTipText);
      combo.addSelectionListener(this);
      // When the combo is disposed with its toolbar, this item is disposed too, so its listeners
      // are removed.
      combo.addDisposeListener(new DisposeListener() {
            private final FontNameComboBase owner;

            {
               owner = FontNameComboBase.this;
            }

            public void widgetDisposed(DisposeEvent event) { owner.dispose(); }
         });
      combo.setItems(getItems());
      // toolItem is created by fill, so createControl relies on fill having run first.
      toolItem.setWidth(computeWidth(combo));
      refreshItems();
      return combo;
   }

   /**
    * The tool item is created at the given index with style value 2 and then given the combo as
    * its control.
    */
   public void fill(ToolBar toolBar, int index) { toolItem = new ToolItem(toolBar, 2, index);

      Control control = createControl(toolBar);
      toolItem.setControl(control);
   }

   /**
    * Both listener registrations are removed before combo is cleared.
    */
   public void dispose() {
      partService.removePartListener(this);
      if (activeTarget != null) activeTarget.removeListener(this);
      combo = null;
      super.dispose();
   }

   /**
    * The target class is cached statically on first activation. A part without that
    * adapter gives null, which clears the target.
    */
   public void partActivated(IWorkbenchPart part) { setActiveTarget((FontStyleTracker) part.getAdapter(targetClass == null ? (targetClass = FontStyleTracker.class) : targetClass)); }

   public void partBroughtToTop(IWorkbenchPart part) {}

   public void partClosed(IWorkbenchPart part) {}

   public void partDeactivated(IWorkbenchPart part) {}

   public void partOpened(IWorkbenchPart part) {}

   public void refresh() { refreshItems(); }

   public void setActiveTarget(FontStyleTracker target)
   {
      // The item leaves the previous tracker before switching. It refreshes for the new target,
      // which may be null, before listening to it.
      if (activeTarget != null) activeTarget.removeListener(this);
      activeTarget = target;
      refreshItems();
      if (activeTarget != null) activeTarget.addListener(this);
   }

   public abstract void refreshItems();

   /**
    * Once the combo is null or disposed the event is ignored; otherwise it goes to
    * onComboSelected.
    */
   public final void widgetSelected(SelectionEvent event) {
      if ((combo == null) || (combo.isDisposed())) return;
      onComboSelected();
   }

   /**
    * Default selection, such as Enter in the combo, is handled the same way as a normal selection.
    */
   public final void widgetDefaultSelected(SelectionEvent event) {
      if ((combo == null) || (combo.isDisposed())) return;
      onComboSelected();
   }

   public void handleDispose(DisposeEvent event) { dispose(); }

   public abstract void onComboSelected();

   /**
    * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError.
    */
   public static Class loadClass(String className) { try { return Class.forName(className); }
      catch (ClassNotFoundException exception) { throw new NoClassDefFoundError(exception.getMessage());
      }
   }
}
