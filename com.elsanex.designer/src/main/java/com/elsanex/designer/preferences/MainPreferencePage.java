/*
 * Builds the plugin's top-level preference page, a read-only about-and-license screen with no
 * Defaults or Apply buttons. createContents lays out a two-column grid with the logo image on the
 * left and an info column on the right. createInfoPanel fills that column from the plugin's
 * product name, its version, and the license manager's current license and error message. The page
 * creates its logo image and two cursors when contents are built and releases them in dispose.
 * createLink shares those cursors and the single link opener across every link label it makes.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.License;
import com.elsanex.designer.LicenseManager;
import com.elsanex.designer.LinkOpener;
import com.elsanex.designer.Version;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Main preference page that displays various information about the plugin.
 *
 */
public class MainPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	private IWorkbench workbench;
	/**
	 * Created from the bundled logo in createContents and released in dispose; it stays null if
	 * the image stream cannot be read, which dispose checks for.
	 */
	private Image logoImage;
	
    /**
     * Created once per createContents and shared by every link label; SWT cursors hold native
     * resources, so dispose must release them.
     */
    private Cursor handCursor;
    private Cursor waitCursor;
    
    /**
     * One opener serves every link the page creates, through the mouse-up handler in createLink.
     */
    private LinkOpener linkOpener = new LinkOpener();
	
	/**
	 * Create a new instance. 
	 */
	public MainPreferencePage() {
		// The page only displays information, so there is nothing to restore or apply.
		noDefaultAndApplyButton();
	}
	
	/**
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite parent) {

		Control control = null;
		
		// Display.getCurrent gives the display of the calling thread, so createContents must run
		// on the UI thread for these cursors to get a display.
		this.handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		this.waitCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_WAIT);
		
		Composite pageComposite = new Composite(parent, SWT.NONE);
		// Two columns with no outer margin: the logo in the first column and the info panel in the
		// second.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		pageComposite.setLayout(layout);

		// create the logo
		URL logoUrl = DesignerPlugin.getDefault().find(new Path("icons/logo.png"));
		Label logoLabel = new Label(pageComposite, SWT.NONE);
		try {
			// On IOException the error is logged and the label keeps no image, leaving logoImage
			// null; the rest of the page is still built.
			this.logoImage = new Image(Display.getCurrent(), logoUrl.openStream());
			logoLabel.setImage(this.logoImage );
		} catch (IOException e) {
			DesignerPlugin.logError("Failed to create logo image", e);
		}
		// Keeps the logo at the top of its cell while the cell takes any extra vertical space.
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_VERTICAL);
		logoLabel.setLayoutData(gd);
		
		// info panel
		Composite infoComposite = new Composite(pageComposite, SWT.NONE);
		infoComposite.setLayout(new GridLayout(1, false));
		// FILL_BOTH lets the info column take the remaining width and height of the page.
		gd = new GridData(GridData.FILL_BOTH);
		infoComposite.setLayoutData(gd);
		
        createInfoPanel(infoComposite);
		
		control = pageComposite; 
		
		return control;
	}
	
	/**
	 * Create the contents of the information panel.
	 * @param parent  the parent composite 
	 */
	private void createInfoPanel(Composite parent) {
	    // The license and the manager's error message together decide which rows the license group
	    // shows below.
	    LicenseManager licenseManager = DesignerPlugin.getDefault().getLicenseManager();
	    License license = licenseManager.getLicense();
	    
	    String productName = DesignerPlugin.getDefault().getProductName();
	    Version version = DesignerPlugin.getDefault().getVersion();

		Label infoLabel = new Label(parent, SWT.WRAP);
		
		StringBuffer text = new StringBuffer();
		// The version is appended through its string form, so a product name "Designer" with
		// version 1.2 gives the header "Designer v1.2".
		text.append(productName).append(" ").append("v").append(version).append("\n");
		text.append("\n");
		text.append("(c) Copyright 2003-2004 Example Corp. All rights reserved.\n");
		text.append("\n");
		text.append("ExampleDesigner is a visual report designer for JasperReports,\n");
		text.append("a popular open-source reporting engine.");
		
		infoLabel.setText(text.toString());
		
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		infoLabel.setLayoutData(gd);
		
		// licensing information
		Group licenseInfoGroup = new Group(parent, SWT.NONE);
		licenseInfoGroup.setText("License Information");
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		licenseInfoGroup.setLayoutData(gd);
		// Two columns, so each row is a caption label followed by its read-only value field.
		licenseInfoGroup.setLayout(new GridLayout(2, false));
		
		Label label = new Label(licenseInfoGroup, SWT.NONE);
		label.setText("Type:");
		
		Text text1 = new Text(licenseInfoGroup, SWT.BORDER | SWT.READ_ONLY);
		text1.setText(nullToEmpty(license.getLicenseType()));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		text1.setLayoutData(gd);
		// An evaluation license shows its type in the platform's error text colour.
		if (license.isEvaluation()) {
		    text1.setForeground(JFaceColors.getErrorText(Display.getCurrent()));
		}
		
		// Name, company, email and issue date rows exist only for non-evaluation licenses; an
		// evaluation license gets the Type row and, at most, a Status row.
		if (!license.isEvaluation())   {
    		label = new Label(licenseInfoGroup, SWT.NONE);
    		label.setText("Name:");
    		
    		Text text3 = new Text(licenseInfoGroup, SWT.BORDER | SWT.READ_ONLY);
    		gd = new GridData(GridData.FILL_HORIZONTAL);
    		text3.setLayoutData(gd);
    		if (!license.isEvaluation()) {
    		    text3.setText(nullToEmpty(license.getUserName()));
    		}
    		
    		label = new Label(licenseInfoGroup, SWT.NONE);
    		label.setText("Company:");
    		
    		Text text2 = new Text(licenseInfoGroup, SWT.BORDER | SWT.READ_ONLY);
    		gd = new GridData(GridData.FILL_HORIZONTAL);
    		text2.setLayoutData(gd);
    		if (!license.isEvaluation()) {
    		    text2.setText(nullToEmpty(license.getCompanyOrSite()));
    		}
    
    		label = new Label(licenseInfoGroup, SWT.NONE);
    		label.setText("Email:");
    		
    		Text text4 = new Text(licenseInfoGroup, SWT.BORDER | SWT.READ_ONLY);
    		gd = new GridData(GridData.FILL_HORIZONTAL);
    		text4.setLayoutData(gd);
    		if (!license.isEvaluation()) {
    		    text4.setText(nullToEmpty(license.getEmailOrName()));
    		}
    
    		label = new Label(licenseInfoGroup, SWT.NONE);
    		label.setText("Issue Date:");
    		
    		Text text5 = new Text(licenseInfoGroup, SWT.BORDER | SWT.READ_ONLY);
    		gd = new GridData(GridData.FILL_HORIZONTAL);
    		text5.setLayoutData(gd);
    		if (!license.isEvaluation()) {
	    		// The pattern gives a two-digit day, the full month name in the default locale and
	    		// a four-digit year.
	    		SimpleDateFormat fmt = new SimpleDateFormat("dd MMMM yyyy");
	    		text5.setText(fmt.format(license.getIssueDate()));
    		}
		}
		
		// A Status row appears when the manager reports an error or the license is not evaluation;
		// an evaluation license with no error shows no status at all.
		if (licenseManager.getErrorMessage() != null || !license.isEvaluation()) {
    		label = new Label(licenseInfoGroup, SWT.NONE);
    		label.setText("Status:");
    		
    		Label label2 = new Label(licenseInfoGroup, SWT.WRAP);
    
    		// An error message takes precedence over the valid text, even for a full license, and
    		// is drawn in the error colour.
    		if (licenseManager.getErrorMessage() != null) {
    		    label2.setText(nullToEmpty(licenseManager.getErrorMessage()));
    		    label2.setForeground(JFaceColors.getErrorText(Display.getCurrent()));
    		} else if (!license.isEvaluation()) {
    		    label2.setText("The license is valid");
    		}
		}
		
		label = new Label(parent, SWT.NONE);
		label.setText("For more information visit:");
		
		createLink(parent, "http://www.designer.example", "http://www.designer.example");
		
		label = new Label(parent, SWT.NONE);
		label.setText("For technical support email:");
		
		// The shown text and the opened location are passed separately, so the support address
		// appears bare while the opener receives a mailto location.
		createLink(parent, "support@designer.example", "mailto:support@designer.example");
		
		label = new Label(parent, SWT.WRAP);
		label.setText(
              "This product includes software developed by\n"
			+ "Jordan Sample (http://jasperreports.sourceforge.net).\n"
			+ "\n"
			+ "This product includes software developed by the\n"
			+ "Apache Software Foundation (http://www.apache.org/).\n"
			);
		// FILL_BOTH with VERTICAL_ALIGN_END pushes this notice to the bottom of the info column.
		gd = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_END);
		label.setLayoutData(gd);
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		this.workbench = workbench;
	}

    /**
     * @see org.eclipse.jface.dialogs.DialogPage#dispose()
     */
    public void dispose() {
    	// Each resource is null-checked because createContents may never have run, or loading the
    	// logo may have failed.
    	if (this.logoImage != null) {
    		this.logoImage.dispose();
    	}
       
    	if (this.handCursor != null) {
    		this.handCursor.dispose();
    	}
	   	if (this.waitCursor != null) {
    		this.waitCursor.dispose();
    	}
    }
	
    /**
     * Create a link-styled label that opens the given location when clicked.  
     * @param parent  the parent composite
     * @param text  the link text
     * @param location  the location to open when the linked is clicked
     * @return the label
     */
    private Label createLink(Composite parent, String text, String location) {
        Label link = new Label(parent, SWT.NONE);
        link.setText(text);
        // The platform's active hyperlink colour is what marks the plain label as a link.
        link.setForeground(JFaceColors.getActiveHyperlinkText(Display.getCurrent()));

        // Final copies let the anonymous listeners below capture the location and the label.
        final String url = location;
        final Label label = link;
        
        link.addMouseListener(new MouseListener() {
            public void mouseDoubleClick(MouseEvent e) {
            }

            public void mouseDown(MouseEvent e) {
            }

            // Opening happens on release; the wait cursor shows while openLink runs on the UI
            // thread. Clearing it restores the default cursor, not the hand, until the pointer
            // enters again.
            public void mouseUp(MouseEvent e) {
                label.setCursor(waitCursor);
                linkOpener.openLink(url);
                label.setCursor(null);
            }

        });

        link.addMouseTrackListener(new MouseTrackListener() {
            public void mouseEnter(MouseEvent e) {
                // The hand cursor on entry and the default on exit give the label hyperlink
                // behaviour.
                label.setCursor(handCursor);
            }

            public void mouseExit(MouseEvent e) {
                label.setCursor(null);
            }

            public void mouseHover(MouseEvent e) {
            }

        });

        return link;
    }

    /**
     * Get the string, or the empty string if the given string is null. 
     * @param string  a String
     * @return the same String or the empty string 
     */
    private static String nullToEmpty(String string) {
        // Lets unset license fields show as blank text instead of passing null to the widgets.
        return (string == null) ? "" : string; //$NON-NLS-1$
    }
}
