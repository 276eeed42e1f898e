/*
 * Shows a dialog for editing a report expression as Java source. Syntax partitioning comes from
 * the JDT text tools, and content assist comes from an ExpressionAssistant built for the given
 * report. createEditor gives the base dialog a TextViewerManager subclass that builds the viewer,
 * maps Ctrl+Space to content assist and adds an Insert entry to the context menu. An extra Insert
 * button in the button bar runs the same operation.
 */
package com.elsanex.designer;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ExpressionEditorDialog extends TextEditorDialog {

    /**
     * Built once per dialog from the report. The anonymous viewer manager reaches it through
     * getAssistant.
     */
    private ExpressionAssistant assistant;

    public ExpressionEditorDialog(Shell parentShell, ReportDesigner report,
            String initialValue) {
        super(parentShell, initialValue);
        assistant = new ExpressionAssistant(report);
        setTitle("Expression Editor");
    }
    
    public TextViewerManager createEditor() {
        return new TextViewerManager() {
            public TextViewer newViewer(Composite parent,
                    int operations, String initialValue) {
                SourceViewer viewer = new SourceViewer(parent, null, operations);
                JavaTextTools textTools
                    = JavaPlugin.getDefault().getJavaTextTools();
                // The partitioner is set on the document and connected to it, so Java partitions
                // exist before the viewer is configured and given the document.
                IDocument document = new Document(initialValue);
                IDocumentPartitioner partitioner
                 = textTools.createDocumentPartitioner();
                document.setDocumentPartitioner(partitioner);
                partitioner.connect(document);
                viewer.configure(new JavaContentAssistConfiguration(
                    textTools, null, getAssistant(ExpressionEditorDialog.this)));
                viewer.setEditable(true);
                viewer.setDocument(document);
                return viewer; 
            }
            public void handleKeyPressed(KeyEvent event) {
                // Only a state of exactly MOD1 passes. Unmodified keys and combinations such as
                // Ctrl+Shift+Space return here without reaching the base handling.
                if (event.stateMask != SWT.MOD1) return;
                if (event.character == ' ') {
                    // CTRL-<space> for content assist
                    getViewer().doOperation(
                        ISourceViewer.CONTENTASSIST_PROPOSALS);
                    return;
                }
                // Other MOD1 keys go on to the base manager's key handling.
                super.handleKeyPressed(event);
            }
            public void installActions() {
                super.installActions();
                // The action is registered under the name that fillContextMenu looks up, so
                // installActions must run before the menu is filled.
                IAction action = new TextOperationAction(getViewer(),
                    ISourceViewer.CONTENTASSIST_PROPOSALS);
                action.setText("Insert...");
                registerAction("ContentAssistProposal", action);
            }
            public void fillContextMenu(IMenuManager menu) {
                super.fillContextMenu(menu);
                menu.add(new Separator("group.generate"));
                menu.appendToGroup("group.generate",
                    getAction("ContentAssistProposal"));
            }
        };
    }

    public void createButtonsForButtonBar(Composite parent) {
        // Created before the base buttons, so Insert comes first in the bar. Id 10 is the value
        // that buttonPressed checks for.
        createButton(parent, 10, "Insert...", false);
        super.createButtonsForButtonBar(parent);
    }

    public void buttonPressed(int buttonId) {
        if (buttonId == 10) {
            // Focus moves back to the text widget before content assist runs, since the clicked
            // button holds focus.
            getTextViewer().getTextWidget().setFocus();
            getTextViewer().doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
        } else {
            super.buttonPressed(buttonId);
        }
    }
    
    public void handleTraverse(TraverseEvent e) {
        // Traversal is cancelled, so keys such as Tab and Return reach the editor as input instead
        // of moving focus or pressing the default button.
        e.doit = false;
    }

    public String getXKey() {
        return "ExpressionEditorDialog.x";
    }

    public String getYKey() {
        return "ExpressionEditorDialog.y";
    }

    public String getWidthKey() {
        return "ExpressionEditorDialog.width";
    }

    public String getHeightKey() {
        return "ExpressionEditorDialog.height";
    }

    /**
     * Static accessor that lets the anonymous viewer manager reach the private assistant.
     */
    public static ExpressionAssistant getAssistant(ExpressionEditorDialog dialog) {
        return dialog.assistant;
    }

}
