package com.elsanex.designer;

/**
 * Measurement unit interface.
 */
public interface MeasurementUnit {

    /**
     * Returns the unit display name.
     *
     * @return the unit display name
     */
    public String getDisplayName();

    /**
     * Returns the unit symbol.
     *
     * @return the unit symbol
     */
    public String getSymbol();

    /**
     * Returns the value formatted using the current unit.
     *
     * @param value the value in pixels
     *
     * @return the value formatted using the current unit, without the symbol
     */
    public String formatValue(int value);

    /**
     * Converts the specified string into a value in pixels.
     *
     * @param value the value to decode, which optionally can contain the symbol
     *
     * @return the value in pixels
     *
     * @throws InvalidUnitException if the value can't be parsed
     */
    public int parseValue(String value) throws InvalidUnitException;

    /**
     * Returns the scale.
     *
     * @return the scale
     */
    public double getScale();

    /**
     * Returns the offset.
     *
     * @return the offset
     */
    public double getOffset();

    /**
     * Returns the precision.
     *
     * @return the precision
     */
    public int getPrecision();
}
