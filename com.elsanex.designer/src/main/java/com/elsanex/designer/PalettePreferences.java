/*
 * Keeps the flyout palette's dock side, width and state in the plugin's preference store, so the
 * GEF flyout palette reads and writes them through the FlyoutPreferences calls. One shared
 * instance is created on the first getInstance call. Its constructor registers a default for each
 * key, so each getter returns that default until the matching setter stores a value.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.jface.preference.IPreferenceStore;

public class PalettePreferences
		implements
			FlyoutPaletteComposite.FlyoutPreferences {

	private static final String DOCK_LOCATION_KEY = "Dock location";
	private static final String PALETTE_SIZE_KEY = "Palette Size";
	private static final String PALETTE_STATE_KEY = "Palette state";

	/**
	 * Width used until setPaletteWidth stores one; the store returns a saved value ahead of this
	 * default.
	 */
	private static final int DEFAULT_PALETTE_SIZE = 85;

	private static PalettePreferences instance = null;

	/**
	 * Lazily creates the single instance on first use from the plugin's preference store; every
	 * later call returns that same object.
	 */
	public static PalettePreferences getInstance() {
		if (instance == null) {
			instance = new PalettePreferences(DesignerPlugin.getDefault()
					.getPreferenceStore());
		}

		return instance;
	}

	private IPreferenceStore store;

	private PalettePreferences(IPreferenceStore store) {
		this.store = store;
		// setDefault changes only the fallback value, so a width, side or state the user has
		// already saved is kept.
		store.setDefault(PALETTE_SIZE_KEY, DEFAULT_PALETTE_SIZE);
		store.setDefault(DOCK_LOCATION_KEY, PositionConstants.EAST);
		// Default palette state: pinned open
		store.setDefault(PALETTE_STATE_KEY, 4);
	}

	public int getDockLocation() {
		return store.getInt(DOCK_LOCATION_KEY);
	}

	public int getPaletteState() {
		return store.getInt(PALETTE_STATE_KEY);
	}

	public int getPaletteWidth() {
		return store.getInt(PALETTE_SIZE_KEY);
	}

	public void setDockLocation(int location) {
		store.setValue(DOCK_LOCATION_KEY, location);
	}

	public void setPaletteState(int state) {
		store.setValue(PALETTE_STATE_KEY, state);
	}

	public void setPaletteWidth(int width) {
		store.setValue(PALETTE_SIZE_KEY, width);
	}

}
