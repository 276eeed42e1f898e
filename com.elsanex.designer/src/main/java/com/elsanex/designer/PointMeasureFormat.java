package com.elsanex.designer;

/**
 * Lengths in points, the unit of the JasperReports box paddings: DefaultUnit under the name the
 * box dialog uses.
 */
public class PointMeasureFormat extends DefaultUnit {
}
