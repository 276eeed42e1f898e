package com.elsanex.designer;

/**
 * A ruler whose unit is the designer's measurement unit: the rulers are redrawn (refreshRulers)
 * when that unit changes.
 */
public abstract class AbstractRulerGroup extends BandModel {

	/**
	 * The measurement unit of the designer.
	 */
	public abstract MeasurementUnit getDesignerModel();

	/**
	 * The segment of the ruler that holds the guides.
	 */
	public abstract SelectionModel getRulerAction();

	public MeasurementUnit getUnits() {
		// The subclass is asked on every call, so a changed unit shows up without any cached copy.
		return getDesignerModel();
	}

	/**
	 * Redraws the rulers in the current unit.
	 */
	public void refreshRulers() {
		// No unit is stored here; listeners must call getUnits again after this notification.
		fireUnitsChanged();
	}
}
