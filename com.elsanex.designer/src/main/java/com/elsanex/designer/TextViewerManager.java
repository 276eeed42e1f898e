package com.elsanex.designer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.DefaultUndoManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Class used to manage a TextViewer object.
 * 
 * This is just some boiler-plate code to handle clipboard operations (Cut,
 * Copy, and Paste), plus Undo, Redo and Select All. It handles a context menu
 * or keypresses (Ctrl-A, Ctrl-Y, Ctrl-Z). It also handles updating the menu
 * items if applicable.
 */
public class TextViewerManager {
    private TextViewer viewer;
    private Map actions = new HashMap(10);

    private List actionIds = new ArrayList();

    /**
     * Creates the TextViewer in the parent, and sets a Document with the given
     * initial content to the TextViewer.
     * 
     * @param parent
     *            the parent Control (usually a Composite)
     * @param initialContent
     *            the initial content of the Document
     * @return a TextViewer, not null.
     */
    public TextViewer createViewer(Composite parent, String initialContent) {
        viewer = newViewer(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL, initialContent);

        IDocument doc = viewer.getDocument();
        viewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent e) {
                updateActions();
            }
        });
        doc.addDocumentListener(new IDocumentListener() {
            public void documentAboutToBeChanged(DocumentEvent anEvent) {
            }

            public void documentChanged(DocumentEvent anEvent) {
                updateUndoRedo();
            }
        });
        StyledText style = viewer.getTextWidget();
        style.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                handleKeyPressed(e);
            }
        });

        DefaultUndoManager manager = new DefaultUndoManager(100);
        viewer.setUndoManager(manager);
        viewer.activatePlugins();
        installActions();
        return viewer;
    }

    /**
     * Creates a new TextViewer and sets a new Document with an initial string.
     * Override this to change the style of the TextViewer that is created by
     * this manager.
     * 
     * @param parent
     *            parent widget
     * @param styles
     *            the SWT style bits
     * @param initialContent
     *            the initial content
     */
    public TextViewer newViewer(Composite parent, int styles, String initialContent) {
        TextViewer viewer = new TextViewer(parent, styles);
        IDocument doc = new Document(initialContent);
        viewer.setEditable(true);
        viewer.setDocument(doc);
        return viewer;
    }

    /**
     * Returns the viewer that has been created thus far.
     * 
     * @return the viewer, may be null.
     */
    public TextViewer getViewer() {
        return viewer;
    }

    /**
     * Performs Select All, Redo or Undo for Ctrl-A, Ctrl-Y and Ctrl-Z.
     * 
     * @param e
     *            the key event
     */
    public void handleKeyPressed(KeyEvent e) {
        if (e.stateMask != SWT.MOD1) {
            return;
        }
        switch (e.character) {
        case '\u0001':
            viewer.doOperation(ITextOperationTarget.SELECT_ALL);
            break;
        case '\u0019':
            viewer.doOperation(ITextOperationTarget.REDO);
            break;
        case '\u001a':
            viewer.doOperation(ITextOperationTarget.UNDO);
            break;
        }
    }

    /**
     * Creates the Undo, Redo, Cut, Copy, Paste and Select All actions and
     * registers them. Creates the Context Menu for the viewer.
     */
    public void installActions() {
        TextOperationAction action = null;

        action = new TextOperationAction(viewer, ITextOperationTarget.UNDO);
        action.setText("Undo");
        registerAction(ITextEditorActionConstants.UNDO, action);

        action = new TextOperationAction(viewer, ITextOperationTarget.REDO);
        action.setText("Redo");
        registerAction(ITextEditorActionConstants.REDO, action);

        action = new TextOperationAction(viewer, ITextOperationTarget.CUT);
        action.setText("Cut");
        registerAction(ITextEditorActionConstants.CUT, action);

        action = new TextOperationAction(viewer, ITextOperationTarget.COPY);
        action.setText("Copy");
        registerAction(ITextEditorActionConstants.COPY, action);

        action = new TextOperationAction(viewer, ITextOperationTarget.PASTE);
        action.setText("Paste");
        registerAction(ITextEditorActionConstants.PASTE, action);

        action = new TextOperationAction(viewer, ITextOperationTarget.SELECT_ALL);
        action.setText("Select All");
        registerAction(ITextEditorActionConstants.SELECT_ALL, action);

        actionIds.add(ITextEditorActionConstants.CUT);
        actionIds.add(ITextEditorActionConstants.COPY);
        actionIds.add(ITextEditorActionConstants.PASTE);

        MenuManager manager = new MenuManager(null, null);
        manager.setRemoveAllWhenShown(true);
        manager.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager mgr) {
                fillContextMenu(mgr);
            }
        });
        StyledText text = viewer.getTextWidget();
        Menu menu = manager.createContextMenu(text);
        text.setMenu(menu);
    }

    /**
     * Fills the context menu with the registered actions.
     * 
     * @param smenu
     *            the menu to fill
     */
    public void fillContextMenu(IMenuManager smenu) {
        smenu.add(new GroupMarker("group.undo"));
        smenu.appendToGroup("group.undo", getAction(ITextEditorActionConstants.UNDO));
        smenu.appendToGroup("group.undo", getAction(ITextEditorActionConstants.REDO));
        smenu.add(new Separator("group.edit"));
        smenu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.CUT));
        smenu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.COPY));
        smenu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.PASTE));
        smenu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.SELECT_ALL));
    }

    /**
     * Updates the selection-dependent actions (Cut, Copy, Paste).
     */
    public void updateActions() {
        for (Iterator i = actionIds.iterator(); i.hasNext();) {
            String actionId = (String) i.next();
            updateAction(actionId);
        }
    }

    /**
     * Updates a managed action if it supports updating.
     */
    public void updateAction(String actionId) {
        IAction action = getAction(actionId);
        if (action instanceof IUpdate) {
            ((IUpdate) action).update();
        }
    }

    /** Accessor */
    public IAction getAction(String actionId) {
        return (IAction) actions.get(actionId);
    }

    /** Accessor */
    public void registerAction(String id, IAction action) {
        this.actions.put(id, action);
    }

    /**
     * Updates the Undo and Redo actions.
     */
    public void updateUndoRedo() {
        updateAction(ITextEditorActionConstants.UNDO);
        updateAction(ITextEditorActionConstants.REDO);
    }

}
