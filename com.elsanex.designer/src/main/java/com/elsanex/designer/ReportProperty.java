package com.elsanex.designer;

/**
 * A report parameter as the outline drag sees it (a ParameterNode).
 */
public interface ReportProperty extends ReportElementModel {
}
