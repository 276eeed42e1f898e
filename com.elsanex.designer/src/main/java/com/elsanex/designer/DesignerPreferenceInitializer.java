package com.elsanex.designer;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * Sets the default preferences of the designer (DesignerPlugin.initializeDefaultPreferences),
 * which the runtime no longer asks the plug-in class for.
 */
public class DesignerPreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		DesignerPlugin plugin = DesignerPlugin.getDefault();
		// The defaults are defined in the plug-in class; this initializer only hands the plug-in
		// its own preference store.
		plugin.initializeDefaultPreferences(plugin.getPreferenceStore());
	}
}
