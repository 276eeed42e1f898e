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
    public int parseValue(String value) throws MeasurementException;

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

    /**
     * Returns the unit display name.
     */
    public default String getName() {
        return getDisplayName();
    }

    /**
     * Returns the label shown next to a value in this unit.
     */
    public default String getLabel() {
        return getDisplayName();
    }

    /**
     * Returns the unit symbol.
     */
    public default String getSuffix() {
        return getSymbol();
    }

    /**
     * Returns the value (in pixels) formatted in this unit.
     */
    public default String format(int value) {
        return formatValue(value);
    }

    /**
     * Converts the specified string into a value in pixels.
     */
    public default int parse(String value) throws MeasurementException {
        return parseValue(value);
    }

    /**
     * Returns the length of one unit in pixels along a horizontal ruler.
     */
    public default double getHorizontalUnitSize() {
        return getScale();
    }

    /**
     * Returns the length of one unit in pixels along a vertical ruler.
     */
    public default double getVerticalUnitSize() {
        return getScale();
    }

    /**
     * Returns the number of ticks a unit is divided into on a ruler.
     */
    public default int getDivisions() {
        return getPrecision();
    }
}
