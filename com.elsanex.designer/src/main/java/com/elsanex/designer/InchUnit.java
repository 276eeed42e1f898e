package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Inch measurement unit, shown with two decimals.
 */
public class InchUnit implements MeasurementUnit
{
    /**
     * Follows the default locale and is not thread safe, so each unit has its own.
     */
    private DecimalFormat format = new DecimalFormat();

    /**
     * Always two decimals and at least one integer digit, so half an inch shows as 0.50, not .5.
     */
    public InchUnit()
    {
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
        format.setMinimumIntegerDigits(1);
    }

    public String getDisplayName()
    {
        return "Inches";
    }

    public String getSymbol()
    {
        return "in";
    }

    /**
     * The value is in points and is converted to inches before formatting.
     */
    public String formatValue(int value)
    {
        return format.format(UnitConverter.pointsToInches(value));
    }

    public int parseValue(String text) throws MeasurementException
    {
        // Blank or null text means zero, not an error.
        if (text == null || text.trim().equals(""))
        {
            return 0;
        }
        try
        {
            // Text that starts with a number parses up to where it stops, e.g. "2in" reads as 2.
            return UnitConverter.inchesToPoints(format.parse(text.trim()).floatValue());
        }
        catch (ParseException e)
        {
            throw new MeasurementException(e);
        }
    }

    public double getScale()
    {
        // One inch on screen spans this many points.
        return UnitConverter.POINTS_PER_INCH;
    }

    public double getOffset()
    {
        return 0;
    }

    public int getPrecision()
    {
        return 8;
    }
}
