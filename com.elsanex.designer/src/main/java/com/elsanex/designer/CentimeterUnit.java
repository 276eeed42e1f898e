/*
 * Centimeter MeasurementUnit: formatValue and parseValue convert between the designer's integer
 * measures and one-decimal centimeter text through UnitConverter, while the other getters return
 * constants or forward to each other.
 */
package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Centimeter measurement unit.
 *
 */
public class CentimeterUnit implements MeasurementUnit
{
    private DecimalFormat format = new DecimalFormat();
    
    
    
    public CentimeterUnit()
    {
        super();
        
        // configure the format
        format.setMaximumFractionDigits(1);
        // With both fraction limits at one and at least one integer digit, 3 prints as "3.0" and
        // 0.5 as "0.5" in locales using a period.
        format.setMinimumFractionDigits(1);
        format.setMinimumIntegerDigits(1);
    }
    
    
    
    public String getUnitName()
    {
        return "Centimeters";
    }

    public String getAbbreviation()
    {
        return "cm";
    }

    public String formatValue(int value)
    {
        return format.format(UnitConverter.toCentimeters(value));
    }

    public int parseValue(String text) throws MeasurementException
    {
        // Null or blank text parses as 0 instead of failing; text DecimalFormat cannot parse
        // becomes a MeasurementException wrapping the ParseException.
        if (text == null)
        {
            return 0;
        }
        
        text = text.trim();
        if (text.equals(""))
        {
            return 0;
        }
        
        try
        {
            return UnitConverter.fromCentimeters(format.parse(text).floatValue());
        }
        catch (ParseException e1)
        {
            throw new MeasurementException(e1);
        }
    }

    
    public double getPointsPerUnit()
    {
        return 28.34645652770996;
    }

    public double getScaleFactor()
    {
        return 28.34645652770996;
    }

    public int getDefaultDecimalPlaces()
    {
        return 10;
    }

    /**
     * This getter and the next three only forward to getUnitName, getAbbreviation, getScaleFactor
     * and getDefaultDecimalPlaces.
     */
    public String getDisplayName()
    {
        return getUnitName();
    }

    public String getSymbol()
    {
        return getAbbreviation();
    }

    public double getScale()
    {
        return getScaleFactor();
    }

    public double getOffset()
    {
        return 0;
    }

    public int getPrecision()
    {
        return getDefaultDecimalPlaces();
    }
}
