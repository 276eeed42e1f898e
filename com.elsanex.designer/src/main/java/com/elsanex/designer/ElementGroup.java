package com.elsanex.designer;

/**
 * A node that holds band elements and element groups (an ElementGroupNode), as the delete policy
 * sees it.
 */
public interface ElementGroup extends ReportElementModel {
}
