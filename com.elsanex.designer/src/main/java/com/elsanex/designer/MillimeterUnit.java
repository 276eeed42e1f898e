package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Millimeter measurement unit, shown as whole millimeters.
 */
public class MillimeterUnit implements MeasurementUnit
{
    /**
     * Follows the default locale and is not thread safe, so each unit has its own.
     */
    private DecimalFormat format = new DecimalFormat();

    public MillimeterUnit()
    {
        // At most one decimal is shown, e.g. 12.5 rather than 12.47.
        format.setMaximumFractionDigits(1);
        format.setMinimumIntegerDigits(1);
    }

    public String getDisplayName()
    {
        return "Millimeters";
    }

    public String getSymbol()
    {
        return "mm";
    }

    public String formatValue(int value)
    {
        // The pixel value goes through the points-to-millimeters conversion.
        return format.format(UnitConverter.pointsToMillimeters(value));
    }

    public int parseValue(String text) throws MeasurementException
    {
        // Null or blank text reads as 0 instead of throwing, so an emptied cell gives a zero
        // length.
        if (text == null || text.trim().equals(""))
        {
            return 0;
        }
        try
        {
            // Text that starts with a number parses up to where it stops, e.g. "30mm" reads as 30.
            return Math.round(format.parse(text.trim()).floatValue() * UnitConverter.POINTS_PER_INCH
                    / UnitConverter.MM_PER_INCH);
        }
        catch (ParseException e)
        {
            // Text that does not start with a number ends here, with the parse error kept as the
            // cause.
            throw new MeasurementException(e);
        }
    }

    public double getScale()
    {
        // points in one millimeter
        return UnitConverter.POINTS_PER_INCH / UnitConverter.MM_PER_INCH;
    }

    public double getOffset()
    {
        return 0;
    }

    public int getPrecision()
    {
        return 10;
    }
}
