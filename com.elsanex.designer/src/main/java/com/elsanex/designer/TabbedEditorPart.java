package com.elsanex.designer;

import java.util.ArrayList;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * An editor part with multiple pages shown as tabs
 */
public abstract class TabbedEditorPart extends EditorPart {


    private CTabFolder tabFolder;
    /**
     * Holds only EditorPage pages, not control pages, so dispose knows which pages need their
     * listener removed.
     */
    private ArrayList pages = new ArrayList(3);
    private ISelectionChangedListener selectionListener;


    /**
     * Created once and reused, so every remove call passes the same instance that was added.
     */
    private ISelectionChangedListener getSelectionListener() {
        if (selectionListener == null) {
            selectionListener = new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent event) {
                    onSelectionChanged(event);
                }
            };
        }
        return selectionListener;
    }


    /**
     * Propagate selection changes from the current active page.
     */
    public void onSelectionChanged(SelectionChangedEvent event) {
        // Events from pages that are not on screen are dropped, so the site reports only the
        // visible page's selection.
        if (event.getSource() == getActivePage2()) {
            DesignerSelectionProvider provider = (DesignerSelectionProvider) getSite().getSelectionProvider();
            provider.fireSelectionChanged(event);
        }
    }


    /**
     * Add a control page to the tabbed view.
     */
    public int addControlPage(Control control) {
        createTabItem(control);
        // New tabs are appended, so the new page is always the last index.
        return getPageCount() - 1;
    }


    /**
     * Add an EditorPart page to the tabbed view.
     */
    public int addPage(EditorPage page) {
        page.addSelectionChangedListener(getSelectionListener());
        pages.add(page);
        Control control = (Control) page.getControl();
        CTabItem tabItem = createTabItem(control);
        // The tab data marks the tab as an editor page. getPage2 uses it to tell editor pages from
        // plain control pages.
        tabItem.setData(page);
        return getPageCount() - 1;
    }


    /**
     * Create the tab folder; selecting a tab selects the matching page.
     */
    private CTabFolder createTabFolder(Composite parent) {
        final CTabFolder folder = new CTabFolder(parent, SWT.FLAT | SWT.BOTTOM);
        folder.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // Tab order and page index are the same, so the tab's position is the page index.
                int newPageIndex = folder.indexOf((CTabItem) event.item);
                selectPage(newPageIndex);
            }
        });
        return folder;
    }


    /**
     * Create a tab item with the given control.
     */
    private CTabItem createTabItem(Control control) {
        CTabItem tabItem = new CTabItem(getTabFolder(), SWT.NONE);
        tabItem.setControl(control);
        return tabItem;
    }


    /**
     * Method that an implementor must override to create the actual pages.
     * During this method, pages can be added to the tabbed view.
     * @see #addPage(EditorPage)
     * @see #addControlPage(org.eclipse.swt.widgets.Control)
     */
    public abstract void createPages();


    /**
     * Called by the framework to create the controls.
     */
    public final void createPartControl(Composite parent) {
        // The folder must exist before createPages, because adding a page creates a tab in it.
        tabFolder = createTabFolder(parent);
        // create the pages and display the contents
        createPages();
        // make sure that a page is active
        int currentPage = getSelectedIndex();
        // If no tab ended up selected, the first one is. The assertion fails if createPages added
        // no page.
        if (currentPage == -1) {
            setActivePageIndex(0);
        }
    }


    public void dispose() {
        for (int i = 0; i < pages.size(); i++) {
            EditorPage page = (EditorPage) pages.get(i);
            page.removeSelectionChangedListener(getSelectionListener());
        }
        pages.clear();
    }


    /**
     * Returns the currently selected tab
     */
    public EditorPage getActivePage2() {
        // getSelectedIndex is -1 before the folder exists, after it is disposed, or when no tab is
        // selected.
        int activeIndex = getSelectedIndex();
        if (activeIndex != -1) {
            return getPage2(activeIndex);
        }
        return null;
    }


    /**
     * Returns the index of the currently selected tab
     */
    public int getSelectedIndex() {
        CTabFolder folder = getTabFolder();
        if (folder != null && ! folder.isDisposed()) {
            return folder.getSelectionIndex();
        }
        return -1;
    }


    /**
     * Returns the composite which contains and manages the tab items.
     */
    public Composite getTabContainer() {
        return tabFolder;
    }


    /**
     * Returns the control at the given page index.
     */
    public Control getPageControl(int pageIndex) {
        // SWT throws for an index outside the folder's range. The same holds for every method that
        // calls getTabItem.
        return getTabItem(pageIndex).getControl();
    }


    /**
     * Returns the editor page at the given index, or null if the tab holds no editor page
     */
    public EditorPage getPage2(int pageIndex) {
        CTabItem tabItem = getTabItem(pageIndex);
        if (tabItem != null) {
            Object data = tabItem.getData();
            if (data instanceof EditorPage) {
                return (EditorPage) data;
            }
        }
        return null;
    }


    private CTabItem getTabItem(int pageIndex) {
        return getTabFolder().getItem(pageIndex);
    }


    /**
     * Returns the number of pages in this multi-page editor.
     * Pages are indexed from 0 to <code>getPageCount()-1</code>.
     */
    public int getPageCount() {
        CTabFolder folder = getTabFolder();
        if (folder != null && ! folder.isDisposed()) {
            return folder.getItemCount();
        }
        return 0;
    }


    /**
     * Returns the image displayed on the tab item at the given index.
     */
    public Image getPageImage(int pageIndex) {
        CTabItem tabItem = getTabItem(pageIndex);
        return tabItem.getImage();
    }


    /**
     * Returns the tab title for the given page index.
     */
    public String getPageTitle(int pageIndex) {
        CTabItem tabItem = getTabItem(pageIndex);
        return tabItem.getText();
    }


    /**
     * Returns the tab folder holding the pages
     */
    private CTabFolder getTabFolder() {
        return tabFolder;
    }


    /**
     * Notify clients that this part's properties have changed.
     */
    public void firePageChanged(int pageIndex) {
        // The page index is passed on as the property id.
        firePropertyChange(pageIndex);
    }


    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        setSite(site);
        setInput(input);
        // onSelectionChanged and selectPage cast the site's provider to DesignerSelectionProvider,
        // so this must be the provider set.
        DesignerSelectionProvider selectionProvider = new DesignerSelectionProvider(this);
        site.setSelectionProvider(selectionProvider);
    }


    /**
     * Selects the page controlled by this composite.
     */
    public void selectPage(int pageIndex) {
        Control control = getPageControl(pageIndex);
        if (control != null) {
            control.setVisible(true);
        }
        this.setFocus();
        // fire a selection change event
        EditorPage editorPage = getPage2(pageIndex);
        if (editorPage != null) {
            // The new page's current selection is sent even though it did not change, so listeners
            // catch up with the page switch.
            SelectionChangedEvent event = new SelectionChangedEvent(editorPage, editorPage.getSelection());
            DesignerSelectionProvider selectionProvider = (DesignerSelectionProvider) getSite().getSelectionProvider();
            selectionProvider.fireSelectionChanged(event);
        }
    }


    /**
     * Removes the page from this multi-page composite.
     */
    public void removePage(int pageIndex){
        // Disposing the tab moves every later page down by one index.
        Assert.isTrue(pageIndex >= 0 && pageIndex < getPageCount());
        EditorPage page = getPage2(pageIndex);
        getTabItem(pageIndex).dispose();
        if (page != null) {
            pages.remove(page);
            page.removeSelectionChangedListener(getSelectionListener());
        }
    }


    /**
     * Sets the given page index to be active. The page index must be in range.
     * Page indices relate to the order in which pages were added
     * to the composite.
     */
    public void setActivePageIndex(int pageIndex) {
        Assert.isTrue(pageIndex >= 0 && pageIndex < getPageCount());
        CTabFolder folder = getTabFolder();
        // CTabFolder does not notify its selection listeners for a selection set in code, so
        // selectPage is not called from here.
        folder.setSelection(pageIndex);
    }


    /**
     * Sets the control for the given page index.
     */
    public void setPageControl(int pageIndex, Control control) {
        CTabItem tabItem = getTabItem(pageIndex);
        tabItem.setControl(control);
    }


    /**
     * @see IWorkbenchPart#setFocus()
     */
    public void setFocus() {
        int pageIndex = getSelectedIndex();
        if (pageIndex != -1) {
            setFocusOnPage(pageIndex);
        }
    }


    /**
     * Set focus on a page
     */
    private void setFocusOnPage(int pageIndex) {
        // Out-of-range indices are ignored instead of asserted.
        if (pageIndex < 0 || pageIndex >= getPageCount()) {
            return;
        }
        EditorPage editorPage = getPage2(pageIndex);
        if (editorPage != null) {
            editorPage.setFocus();
        }
        else {
            Control control = getPageControl(pageIndex);
            if (control != null) {
                control.setFocus();
            }
        }
    }


    /**
     * Sets the image for the given page index.
     */
    public void setPageImage(int pageIndex, Image image){
        CTabItem tabItem = getTabItem(pageIndex);
        tabItem.setImage(image);
    }


    /**
     * Sets the tab title.
     */
    public void setPageTitle(int pageIndex, String title){
        CTabItem tabItem = getTabItem(pageIndex);
        tabItem.setText(title);
    }
}
