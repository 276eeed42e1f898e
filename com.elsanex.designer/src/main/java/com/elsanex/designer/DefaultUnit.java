/*
 * Measurement unit that leaves the report's integer pixel values unchanged: formatting prints the
 * number as is, parsing accepts an optional trailing symbol, and scale 1 with offset 0 make any
 * conversion through it an identity.
 */
package com.elsanex.designer;

/**
 * The report's own unit: pixels (typographic points, 72 to the inch), as whole numbers.
 */
public class DefaultUnit implements MeasurementUnit
{
    public String getDisplayName()
    {
        return "Pixels";
    }

    public String getSymbol()
    {
        return "px";
    }

    public String formatValue(int value)
    {
        return Integer.toString(value);
    }

    public int parseValue(String text) throws MeasurementException
    {
        // Null, empty or blank text reads as zero instead of failing.
        if (text == null || text.trim().equals(""))
        {
            return 0;
        }
        text = text.trim();
        // the symbol may follow the number
        if (text.endsWith(getSymbol()))
        {
            // Trimming again allows a space before the symbol, so " 12 px " becomes "12".
            text = text.substring(0, text.length() - getSymbol().length()).trim();
        }
        try
        {
            // Decimals such as "2.5" fail here, since only whole pixels are valid.
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            throw new MeasurementException("'" + text + "' is not a whole number of pixels");
        }
    }

    public double getScale()
    {
        return 1;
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
