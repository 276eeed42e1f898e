/*
 * Shows a wizard page where the user types the data query into a text viewer. The page counts as
 * complete only while the text is not blank, and createQuery turns the final text into a design
 * query.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.design.JRDesignQuery;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class QueryPage extends WizardPage {
	
	private TextViewerManager editor;
	private String initialQuery;
	
	public QueryPage(String query) {
		super("queryEditor");
		editor = new TextViewerManager();
		initialQuery = query;
		setTitle("Specify the SQL query");
		setDescription("Specify the SQL query that will be used to retrieve report data");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		TextViewer viewer = editor.createViewer(parent, initialQuery);
		// Validates again after every edit, so the page's completion state follows the text as it
		// changes.
		viewer.getDocument().addDocumentListener(new IDocumentListener() {
			public void documentAboutToBeChanged(DocumentEvent event) {
			}
			public void documentChanged(DocumentEvent event) {
				setPageComplete(isQueryValid(QueryPage.this));
			}
		});		
		// Sets completion for the initial text, then clears the error that validateQuery shows for
		// blank text. A fresh page therefore opens with no error message but stays incomplete
		// until text is entered.
		setPageComplete(validateQuery());
		setErrorMessage(null);
		setMessage(null);
		setControl(viewer.getTextWidget());
	}

	public String getQueryText() {
		// Reads the viewer's document, so createControl must have run first.
		return editor.getViewer().getDocument().get();
	}

	public JRDesignQuery createQuery() {
		// Only the text is set; the query language keeps the design query's default.
		JRDesignQuery query = new JRDesignQuery();
		query.setText(getQueryText());
		return query;
	}
	
	private boolean validateQuery() {
		// Blank means empty after trimming, so whitespace alone counts as no query.
		if (getQueryText().trim().equals("")) {
			setErrorMessage("Please specify the SQL query");
			return false;
		} else {
			setErrorMessage(null);
			return true;
		}
	}

	public static boolean isQueryValid(QueryPage page) {
		return page.validateQuery();
	}

}
