/*
 * Fills a JasperReports report from an XML file and keeps the settings for that file in an Eclipse
 * preference store. fillReport opens the file named by fileName, builds a JRXmlDataSource with or
 * without selectExpression, and hands it to JRFiller. loadFrom, saveTo and removeFrom handle the
 * base settings through the superclass first, then this class's two indexed keys, so the data
 * sources stored at different indexes keep separate entries.
 */
package com.elsanex.designer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.engine.fill.JRFiller;

import org.eclipse.jface.preference.IPreferenceStore;

public class XmlDataSource extends DataSourceSettings {
	
	private static final String FILE_KEY = "datasource.file";
	private static final String SELECT_KEY = "datasource.select";

	private String fileName;
	private String selectExpression;
	
	public JasperPrint fillReport(JasperReport jasperReport, Map parameters)
	throws DesignerException {
		InputStream instream = null;
		try {
			// The file is opened again on each fill, so a change to fileName takes effect on the
			// next fill.
			instream = new BufferedInputStream(new FileInputStream(fileName));
			// A null, empty or whitespace-only select expression, such as "  ", uses the
			// constructor without an expression; any other value is passed on as given.
			return JRFiller.fillReport(jasperReport, parameters,
					selectExpression == null || selectExpression.trim().equals(
							"") ? new JRXmlDataSource(instream)
							: new JRXmlDataSource(instream, selectExpression));
		} catch (JRException e) {
			// Fill and file errors are both rethrown as DesignerException, so callers handle
			// a single type.
			throw new DesignerException(e);
		} catch (IOException e) {
			throw new DesignerException(e);
		} finally {
			// The stream is closed whether the fill succeeds or throws, and a failure to close is
			// ignored so it cannot replace the result or the original exception.
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {}
			}
		}
	}

	public DataSourceDescription copy() {
		XmlDataSource copy = new XmlDataSource();
		copy.setName(getName());
		copy.fileName = this.fileName;
		copy.selectExpression = this.selectExpression;
		return copy;
	}

	public boolean isActive() {
		return false;
	}

	public int getType() {
		return 4;
	}

	public String getLabel() {
		return "XML Data Source";
	}

	public void loadFrom(IPreferenceStore store, int index) {
		super.loadFrom(store, index);
		setFileName(store.getString(indexedKey(FILE_KEY, index)));
		setSelectExpression(store.getString(indexedKey(SELECT_KEY, index)));
	}

	public void saveTo(IPreferenceStore store, int index) {
		super.saveTo(store, index);
		store.setValue(indexedKey(FILE_KEY, index), getFileName());
		store.setValue(indexedKey(SELECT_KEY, index), getSelectExpression());
	}

	public void removeFrom(IPreferenceStore store, int index) {
		super.removeFrom(store, index);
		// Both keys are reset to their defaults, so a later loadFrom at this index reads the
		// store's default values.
		store.setToDefault(indexedKey(FILE_KEY, index));
		store.setToDefault(indexedKey(SELECT_KEY, index));
	}

	/**
	 * <em>No setup</em> needed for an XML Data Source.
	 * 
	 * @see com.elsanex.designer.DataSourceSettings#prepare()
	 */
	public void dispose() {}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSelectExpression() {
		return selectExpression;
	}

	public void setSelectExpression(String selectExpression) {
		this.selectExpression = selectExpression;
	}

}
