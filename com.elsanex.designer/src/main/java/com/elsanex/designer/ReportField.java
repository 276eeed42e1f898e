package com.elsanex.designer;

/**
 * A report field as the outline drag sees it (a FieldModel).
 */
public interface ReportField extends ReportElementModel {
}
