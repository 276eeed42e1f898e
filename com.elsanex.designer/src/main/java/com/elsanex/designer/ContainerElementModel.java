package com.elsanex.designer;

/**
 * A design-tree node whose children can be reordered.
 */
public interface ContainerElementModel extends ReportElementModel {
}
