package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A length property: the value is the text of a length in pixels formatted in the current
 * measurement unit (ReportDesigner.formatMeasure / parseMeasure). The validator accepts only
 * texts that read in that unit and are not below the minimum.
 */
public class MeasurementPropertyDescriptor extends TextPropertyDescriptor {

	/**
	 * The smallest accepted length in pixels, or null for no minimum.
	 */
	private Integer minimum;

	public MeasurementPropertyDescriptor(Object id, String displayName) {
		// Calls the Integer constructor with null, so no minimum applies.
		this(id, displayName, (Integer) null);
	}

	public MeasurementPropertyDescriptor(Object id, String displayName, int minimum) {
		this(id, displayName, new Integer(minimum));
	}

	public MeasurementPropertyDescriptor(Object id, String displayName, Integer minimum) {
		super(id, displayName);
		this.minimum = minimum;
		setValidator(new ICellEditorValidator() {
			public String isValid(Object value) {
				// The cast assumes the cell editor hands over text.
				return validate((String) value);
			}
		});
		setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				// Appends the current unit's symbol, e.g. "12" shows as "12 mm" while millimeters
				// are current.
				return element == null ? "" : element + " " + getUnits().getSymbol();
			}
		});
	}

	/**
	 * Looked up on every call, so a change of the current unit applies to the next validation and
	 * label.
	 */
	private static MeasurementUnit getUnits() {
		return DesignerPlugin.getDefault().getUnitsRegistry().getCurrentUnits();
	}

	/**
	 * Returns the error message for the text, or null when it is a valid length.
	 */
	public String validate(String text) {
		MeasurementUnit units = getUnits();
		int value;
		try {
			value = units.parseValue(text);
		} catch (InvalidUnitException e) {
			return "'" + text + "' is not a length in " + units.getDisplayName().toLowerCase();
		}
		// The comparison is in pixels, before any formatting.
		if (minimum != null && value < minimum.intValue()) {
			return getDisplayName() + " must be at least " + units.formatValue(minimum.intValue()) + " "
					+ units.getSymbol();
		}
		return null;
	}
}
