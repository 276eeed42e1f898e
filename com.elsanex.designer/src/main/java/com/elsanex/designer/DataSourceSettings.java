package com.elsanex.designer;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Base class for data source settings.
 */
public abstract class DataSourceSettings implements DataSourceDescription {
	
	private String name;
	
	/**
	 * Sets the data source name.
	 * 
	 * @param name the data source name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the data source name.
	 * 
	 * @return the data source name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the indexed preference key.
	 *
	 * @param rootKey the key root
	 * @param index the data source index
	 *
	 * @return the indexed key
	 */
	public String indexedKey(String rootKey, int index) {
		// Produces keys such as datasource.name.3, so each data source index keeps its own keys in
		// one store.
		return rootKey + '.' + index;
	}

	/**
	 * Initializes this data source.
	 *
	 * @param preferenceStore the preference store
	 * @param index the data source index
	 *
	 * @see #saveTo
	 */
	public void loadFrom(IPreferenceStore preferenceStore, int index) {
		// Reads only the name; the type written by saveTo is not read back here.
		setName(preferenceStore.getString(indexedKey("datasource.name", index)));
	}

	/**
	 * Saves this data source.
	 *
	 * @param preferenceStore the preference store
	 * @param index the data source index
	 *
	 * @see #loadFrom
	 */
	public void saveTo(IPreferenceStore preferenceStore, int index) {
		preferenceStore.setValue(indexedKey("datasource.name", index), getName());
		// The type comes from getType, which subclasses supply.
		preferenceStore.setValue(indexedKey("datasource.type", index), getType());
	}

	/**
	 * Resets the settings for the specified data source index.
	 *
	 * @param preferenceStore the preference store
	 * @param index the data source index
	 */
	public void removeFrom(IPreferenceStore preferenceStore, int index) {
		// Clears only the name and type keys; subclasses with more keys need to reset those too.
		preferenceStore.setToDefault(indexedKey("datasource.name", index));
		preferenceStore.setToDefault(indexedKey("datasource.type", index));
	}
}
