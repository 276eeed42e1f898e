/*
 * Checks how the designer's measurement units turn a length kept in pixels into text and back, and
 * how they refuse text that is not a length. unitsFormatAndParsePixels works on the static units
 * of UnitsRegistry. wrongUnitTextIsRefused builds registries on a fresh preference store, then
 * validates width texts through the unit that the running plug-in currently uses.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Test;

public class ReportUnitsTest {

	/**
	 * Passes only if parseValue throws InvalidUnitException. A normal return reaches fail, whose
	 * AssertionError is not caught here, so the test fails and names the unit and the text.
	 */
	private static void assertRejected(MeasurementUnit unit, String text) {
		try {
			unit.parseValue(text);
			fail(unit.getName() + " read '" + text + "'");
		} catch (InvalidUnitException e) {
			// the text is no length in this unit
		}
	}

	/** Lengths are kept in pixels (points, 72 to the inch) and shown and read in each unit. */
	@Test
	public void unitsFormatAndParsePixels() throws Exception {
		MeasurementUnit pixels = UnitsRegistry.defaultUnit;
		assertEquals("100", pixels.format(100));
		assertEquals(100, pixels.parse(" 100 px"));
		// Empty text reads as 0, but a decimal is refused in pixels.
		assertEquals(0, pixels.parse(""));
		assertRejected(pixels, "12cm");
		assertRejected(pixels, "1.5");

		MeasurementUnit cm = UnitsRegistry.centimeterUnit;
		assertEquals("3.5", cm.format(100));
		// 3.5 cm is 99.2 points and 2 cm is 56.7 points, so parse rounds to the nearest pixel.
		// Going the other way, 100 pixels is 3.53 cm, which format shows as 3.5.
		assertEquals(99, cm.parse("3.5"));
		assertEquals(57, cm.parse("2 cm"));
		assertRejected(cm, "cm");

		MeasurementUnit mm = UnitsRegistry.millimeterUnit;
		// 72 pixels is exactly 25.4 mm, but millimetres are shown without decimals, so the text is
		// 25.
		assertEquals("25", mm.format(72));
		assertEquals(72, mm.parse("25.4"));
		assertRejected(mm, "abc");

		MeasurementUnit inch = UnitsRegistry.inchUnit;
		assertEquals("1.00", inch.format(72));
		assertEquals(108, inch.parse("1.5in"));
		assertRejected(inch, "in");

		assertEquals(72 / 2.54, cm.getHorizontalUnitSize(), 0.001);
		assertEquals(72, inch.getVerticalUnitSize(), 0);
		assertEquals(8, inch.getDivisions());
	}

	/** An unknown unit name in the preferences gives pixels; a length text that does not read is refused. */
	@Test
	public void wrongUnitTextIsRefused() throws Exception {
		PreferenceStore store = new PreferenceStore();
		UnitsRegistry registry = new UnitsRegistry(store);
		assertEquals("Pixels", registry.getCurrentUnits().getName());
		// An unknown unit name in the store yields pixels rather than null.
		store.setValue("general.defaultUnits", "Furlongs");
		assertNull(registry.findUnits("Furlongs"));
		assertEquals(UnitsRegistry.defaultUnit, new UnitsRegistry(store).getCurrentUnits());

		MeasurementPropertyDescriptor width = new MeasurementPropertyDescriptor("width", "Width", 1);
		// The expected messages are built from the unit in use, so they hold whichever unit the
		// preferences select.
		MeasurementUnit units = DesignerPlugin.getDefault().getUnitsRegistry().getCurrentUnits();
		assertNull(width.validate(units.format(10)));
		assertEquals("Width must be at least " + units.format(1) + " " + units.getSymbol(), width.validate(units.format(0)));
		assertEquals("'abc' is not a length in " + units.getDisplayName().toLowerCase(), width.validate("abc"));
	}
}
