package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.LicenseInfo;
import com.elsanex.designer.LicenseManager;
import com.elsanex.designer.LinkFactory;
import com.elsanex.designer.ProductVersion;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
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
 * Root page to contain general information only, no actual preferences.
 */
public class MainPreferencePage extends PreferencePage
		implements IWorkbenchPreferencePage {
	
	private IWorkbench workbench;
	private Image logoImage;
	private LinkFactory linkFactory = new LinkFactory();
	
	public MainPreferencePage() {
		// This page shows information only, so it has no Defaults or Apply buttons.
		noDefaultAndApplyButton();
	}
	
	/* (non-Javadoc)
	 * Method declared on PreferencePage.
	 */
    public Control createContents(Composite parent) {
    	Composite composite = new Composite(parent, SWT.NONE);
    	
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		
		Label logo = new Label(composite, SWT.NONE);
		URL url = DesignerPlugin.getInstance().find(new Path("icons/logo.png"));
		if (url != null) {
			try {
				// The image belongs to this page and is disposed in dispose; if the icon or stream
				// is missing, the logo label is left empty.
				logoImage = new Image(Display.getCurrent(), url.openStream());
				logo.setImage(logoImage);
			} catch (IOException e) {
				DesignerPlugin.logError("Failed to create logo image", e);
			}
		}
		GridData logoData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_VERTICAL);
		logo.setLayoutData(logoData);
		
        Composite contentComposite = new Composite(composite, SWT.NONE);
        contentComposite.setLayout(new GridLayout(1, false));
        contentComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		createAboutContents(contentComposite);
	    return composite;
    }

    private void createAboutContents(Composite composite) {
		LicenseManager licenseManager = DesignerPlugin.getInstance().getLicenseManager();
		// The license object is used without a null check, so getLicense must return an object.
		LicenseInfo licenseInfo = licenseManager.getLicense();
		String productName = DesignerPlugin.getInstance().getProductName();
		ProductVersion version = DesignerPlugin.getInstance().getVersion();
		
        Label productLabel = new Label(composite, SWT.WRAP);
        productLabel.setText(productName + " " + "v" + version + "\n"
        	+ "\n"
        	+ "(c) Copyright 2003-2004 ReportCraft Inc. All rights reserved.\n"
        	+ "\n"
        	+ "ReportCraft is a visual report designer for JasperReports,\n"
        	+ "a popular open-source reporting engine.");
        productLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		Group licenseGroup = new Group(composite, 0);
		licenseGroup.setText("License Information");
		licenseGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		licenseGroup.setLayout(new GridLayout(2, false));
		Label typeLabel = new Label(licenseGroup, SWT.NONE);
		typeLabel.setText("Type:");
		Text typeValue = new Text(licenseGroup, SWT.BORDER | SWT.READ_ONLY);
		typeValue.setText(emptyIfNull(licenseInfo.getType()));
		GridData valueData = new GridData(GridData.FILL_HORIZONTAL);
		typeValue.setLayoutData(valueData);
		// Evaluation licenses show their type in the error color as a warning.
		if (licenseInfo.isEvaluation()) {
			typeValue.setForeground(JFaceColors.getErrorText(Display.getCurrent()));
		}
		
		Label nameLabel = new Label(licenseGroup, SWT.NONE);
		nameLabel.setText("Name:");
		Text nameValue = new Text(licenseGroup, SWT.BORDER | SWT.READ_ONLY);
		valueData = new GridData(GridData.FILL_HORIZONTAL);
		nameValue.setLayoutData(valueData);
		nameValue.setText(emptyIfNull(licenseInfo.getName()));
		
		Label companyLabel = new Label(licenseGroup, SWT.NONE);
		companyLabel.setText("Company:");
		Text companyValue = new Text(licenseGroup, SWT.BORDER | SWT.READ_ONLY);
		valueData = new GridData(GridData.FILL_HORIZONTAL);
		companyValue.setLayoutData(valueData);
		companyValue.setText(emptyIfNull(licenseInfo.getCompany()));
		
		Label emailLabel = new Label(licenseGroup, SWT.NONE);
		emailLabel.setText("Email:");
		Text emailValue = new Text(licenseGroup, SWT.BORDER | SWT.READ_ONLY);
		valueData = new GridData(GridData.FILL_HORIZONTAL);
		emailValue.setLayoutData(valueData);
		emailValue.setText(emptyIfNull(licenseInfo.getEmail()));
		
		SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
		Label dateLabel = new Label(licenseGroup, SWT.NONE);
		dateLabel.setText("Issue date:");
		Text dateValue = new Text(licenseGroup, SWT.BORDER | SWT.READ_ONLY);
		valueData = new GridData(GridData.FILL_HORIZONTAL);
		dateValue.setLayoutData(valueData);
		if (licenseInfo.getIssueDate() != null) {
			dateValue.setText(df.format(licenseInfo.getIssueDate()));
		}
		
		// The expiry row is added only when the license has an expiry date; without one, the grid
		// simply has one pair fewer.
		Date expiryDate = licenseInfo.getExpiryDate();
		if (expiryDate != null) {
			dateLabel = new Label(licenseGroup, SWT.NONE);
			dateLabel.setText("Expiry date:");
			dateValue = new Text(licenseGroup, SWT.BORDER | SWT.READ_ONLY);
			valueData = new GridData(GridData.FILL_HORIZONTAL);
			dateValue.setLayoutData(valueData);
			dateValue.setText(df.format(expiryDate));
		}
		
		Label statusLabel = new Label(licenseGroup, SWT.NONE);
		statusLabel.setText("Status:");
		// This reuses the variable for the value cell; the label in the first column is already in
		// place.
		statusLabel = new Label(licenseGroup, SWT.WRAP);
		if (licenseManager.getLicenseError() != null) {
			statusLabel.setText(emptyIfNull(licenseManager.getLicenseError()));
			statusLabel.setForeground(JFaceColors.getErrorText(Display.getCurrent()));
		}
		else {
			statusLabel.setText("License is valid");
		}
		
		new Label(composite, 0).setText("For more information visit:");
		linkFactory.createLink(composite, "http://www.reportcraft.example", 
			"http://www.reportcraft.example");
		
		new Label(composite, 0).setText("For technical support email:");
		linkFactory.createLink(composite, "support@reportcraft.example",
			"mailto:support@reportcraft.example");
		
		Label attribution = new Label(composite, SWT.WRAP);
		attribution.setText(
			"This product includes software developed by\n" +
			"Alex Example (http://jasperreports.sourceforge.net).\n" +
			"\n" +
			"This product includes software developed by the\n" +
			"Apache Software Foundation (http://www.apache.org/).\n"
		);
		// VERTICAL_ALIGN_END together with FILL_BOTH places the attribution at the bottom of the
		// remaining space.
		GridData attribData = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_END);
		attribution.setLayoutData(attribData);
    }

	/* (non-Javadoc)
	 * Method declared on IWorkbenchPreferencePage.
	 */
	public void init(IWorkbench workbench) {
		this.workbench = workbench;
	}
	
	/**
	 * The superclass dispose is not called.
	 */
	public void dispose() {
		if (logoImage != null) {
			logoImage.dispose();
		}
	}
	
	/**
	 * SWT Text.setText rejects null, so missing license fields show as empty.
	 */
	private static String emptyIfNull(String s) {
		return (s == null ? "" : s);
	}

}
