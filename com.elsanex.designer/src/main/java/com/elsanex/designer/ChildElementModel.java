package com.elsanex.designer;

/**
 * A design-tree node that holds child nodes and is the child of another: the container a band child (a report group) is deleted from, or a node reordered within its container.
 */
public interface ChildElementModel extends ReportElementModel {
}
