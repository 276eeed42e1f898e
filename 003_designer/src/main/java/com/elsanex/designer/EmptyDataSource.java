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
public class EmptyDataSource extends AbstractDataSource {
	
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
	
	public JasperPrint fill(JasperReport report, Map parameters) throws DesignerException {		
		try {
			// Produces dataSourceCount records with no fields; a count of 0 fills with no records.
			return JRFiller.fillReport(report, parameters, new JREmptyDataSource(this.dataSourceCount));
		} catch (JRException e) {
			throw new DesignerException(e);
		}
	}
	
	public DataSourceChoice copy() {
		EmptyDataSource copy = new EmptyDataSource();
		copy.setName(getName());
		// The field is copied directly, matching setCount, which does no checking.
		copy.dataSourceCount = this.dataSourceCount;
		return copy;
	}
	
	public int getKind() {
		// The kind code 1 is also passed in as kind to the preference methods.
		return 1;
	}

	public String getDisplayName() {
		return "Empty Data Source"; //$NON-NLS-1$ 
	}
	
	public boolean isRequired() {
		return false;
	}

	public void loadPreferences(IPreferenceStore store, int kind) {
		super.loadPreferences(store, kind);
		// IPreferenceStore.getInt returns 0 for a missing key, so an unsaved count loads as 0.
		setCount(store.getInt(getPreferenceKey(COUNT_KEY, kind)));			
	}
	
	public void savePreferences(IPreferenceStore store, int kind) {
		super.savePreferences(store, kind);
		store.setValue(getPreferenceKey(COUNT_KEY, kind), getCount());
	}

	public void resetPreferences(IPreferenceStore store, int kind) {
		super.resetPreferences(store, kind);
		// Resets only this class's key; the superclass call handles its own keys.
		store.setToDefault(getPreferenceKey(COUNT_KEY, kind));
	}
		
	public void reset() {
		// nothing to do
	}
}
