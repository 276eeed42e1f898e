package com.elsanex.designer;

import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRFiller;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * A data source based on the JasperReport {@link JREmptyDataSource} record count.
 */
public class EmptyDataSource extends DataSourceSettings {
	
	/**
	 * Preference key of the record count.
	 */
	private static final String COUNT_KEY = "datasource.count"; //$NON-NLS-1$
	
	/**
	 * The number of records in the empty data source.
	 */
	private int dataSourceCount;

	public EmptyDataSource() {
		super();
	}
		
	/**
	 * Gets the record count for the data source.
	 */
	public int getCount() {
		return this.dataSourceCount;
	}
	
	/**
	 * Sets the record count for the data source.
	 */
	public void setCount(int count) {
		this.dataSourceCount = count;
	}
	
	public JasperPrint fillReport(JasperReport report, Map parameters) throws DesignerException {		
		try {
			// Produces dataSourceCount records with no fields; a count of 0 fills with no records.
			return JRFiller.fillReport(report, parameters, new JREmptyDataSource(this.dataSourceCount));
		} catch (JRException e) {
			throw new DesignerException(e);
		}
	}
	
	public DataSourceDescription copy() {
		EmptyDataSource copy = new EmptyDataSource();
		copy.setName(getName());
		// The field is copied directly, matching setCount, which does no checking.
		copy.dataSourceCount = this.dataSourceCount;
		return copy;
	}
	
	public int getType() {
		// The kind code 1 is also passed in as kind to the preference methods.
		return 1;
	}

	public String getLabel() {
		return "Empty Data Source"; //$NON-NLS-1$ 
	}
	
	public boolean isActive() {
		return false;
	}

	public void loadFrom(IPreferenceStore store, int kind) {
		super.loadFrom(store, kind);
		// IPreferenceStore.getInt returns 0 for a missing key, so an unsaved count loads as 0.
		setCount(store.getInt(indexedKey(COUNT_KEY, kind)));			
	}
	
	public void saveTo(IPreferenceStore store, int kind) {
		super.saveTo(store, kind);
		store.setValue(indexedKey(COUNT_KEY, kind), getCount());
	}

	public void removeFrom(IPreferenceStore store, int kind) {
		super.removeFrom(store, kind);
		// Resets only this class's key; the superclass call handles its own keys.
		store.setToDefault(indexedKey(COUNT_KEY, kind));
	}
		
	public void dispose() {
		// nothing to do
	}
}
