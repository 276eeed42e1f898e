/*
 * Registry of four measurement units in a fixed order, whose positions are the indexes used by
 * getUnits and indexOf. It also holds the current unit, backed by a preference store. The
 * constructor sets the preference default to the first unit's name. getCurrentUnits reads the
 * preference on its first call and caches the result, and setCurrentUnits writes changes back.
 */
package com.elsanex.designer;

import org.eclipse.jface.preference.IPreferenceStore;

public class UnitsRegistry {

	private static final String defaultUnitsKey = "general.defaultUnits";
	/**
	 * Shared instances; indexOf compares by identity, so only these exact objects are found.
	 */
	public static final MeasurementUnit defaultUnit = new DefaultUnit();
	public static final MeasurementUnit millimeterUnit = new MillimeterUnit();
	public static final MeasurementUnit centimeterUnit = new CentimeterUnit();
	public static final MeasurementUnit inchUnit = new InchUnit();
	private MeasurementUnit unitsList[];
	private String unitNames[];
	private MeasurementUnit currentUnits;
	private IPreferenceStore preferenceStore;

	public UnitsRegistry(IPreferenceStore preferenceStore)
	{
		this.preferenceStore = preferenceStore;
		unitsList = (new MeasurementUnit[] {
			defaultUnit, millimeterUnit, centimeterUnit, inchUnit
		});
		unitNames = new String[unitsList.length];
		for(int i = 0; i < unitsList.length; i++)
			unitNames[i] = unitsList[i].getName();

		// Only sets the default, so a value the user has stored still takes precedence.
		preferenceStore.setDefault("general.defaultUnits", unitsList[0].getName());
	}

	public String[] getUnitNames()
	{
		// Same order as unitsList, so a name's position in this array is its unit index.
		return unitNames;
	}

	public MeasurementUnit findUnits(String title)
	{
		// Exact, case-sensitive match on getName, returning null when no unit matches.
		for(int i = 0; i < unitsList.length; i++)
			if(unitsList[i].getName().equals(title))
				return unitsList[i];

		return null;
	}

	public MeasurementUnit getUnits(int index)
	{
		// Valid indexes are 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
		return unitsList[index];
	}

	public int indexOf(MeasurementUnit ruler)
	{
		// Identity comparison, so an equal but distinct unit object is rejected with a
		// RuntimeException.
		for(int i = 0; i < unitsList.length; i++)
			if(unitsList[i] == ruler)
				return i;

		throw new RuntimeException((new StringBuffer()).append("Unregistered units: ").append(ruler.getName()).toString());
	}

	public MeasurementUnit getCurrentUnits()
	{
		if(currentUnits == null)
		{
			currentUnits = findUnits(preferenceStore.getString("general.defaultUnits"));
			// A missing or unknown stored name falls back to the first unit.
			if(currentUnits == null)
				currentUnits = unitsList[0];
		}
		return currentUnits;
	}

	public void setCurrentUnits(MeasurementUnit units)
	{
		currentUnits = units;
		preferenceStore.setValue("general.defaultUnits", units.getName());
		// the open reports show their lengths and rulers in the new units
		ReportManager.getInstance().unitsChanged();
	}
}
