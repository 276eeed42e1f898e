package com.elsanex.designer;

/**
 * A report group as the groups section holds it: deleting it clears the references of the elements and variables to it (DeleteGroupCommand).
 */
public interface BandChild extends ReportElementModel {
}
